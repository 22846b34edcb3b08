package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.meldelix.sdk.R;
import com.meldelix.sdk.mobileads.model.AdConfig;
import com.meldelix.sdk.mobileads.model.AdNotification;
import com.meldelix.sdk.mobileads.model.AdProvider;
import com.meldelix.sdk.mobileads.model.AdType;
import com.meldelix.sdk.mobileads.reporting.AdErrorCode;
import com.meldelix.sdk.mobileads.reporting.AdErrorReporter;
import com.meldelix.sdk.mobileads.ads.Ad;
import com.meldelix.sdk.mobileads.ads.AdListener;
import com.meldelix.sdk.mobileads.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen host for a single ad. The slot's callback, params and config come from pendingAds,
 * keyed by slot name.
 */
public class ZMobileAdActivity extends Activity {
    private static String TAG = ZMobileAdActivity.class.getSimpleName();
    /**
     * Shared by all instances and read by slot name in onCreate. This class never removes entries.
     */
    static Map pendingAds = new HashMap();
    View progressView;
    private BroadcastReceiver screenReceiver;
    AdCallback callback;
    Ad currentAd;
    boolean resumed;

    public ZMobileAdActivity() {
        resumed = false;
    }

    final AdCallback createCallback(String s, String s1, AdCallback adcallback) {
        return new ListenerAdapter(this, s, s1, adcallback);
    }

    final void showProgress() {
        progressView = getLayoutInflater().inflate(R.layout.progress, null);
        progressView.setVisibility(View.VISIBLE);
        setContentView(progressView);
        // SCREEN_OFF and USER_PRESENT are watched while the ad is up; onDestroy unregisters the
        // receiver.
        IntentFilter intentfilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        intentfilter.addAction("android.intent.action.USER_PRESENT");
        screenReceiver = new ScreenOffReceiver(this, (byte) 0);
        registerReceiver(screenReceiver, intentfilter);
    }

    static void notifyAdStarted(Ad ad) {
        AdListener adlistener = ad.getListener();
        // Incentivized ads get the started notification before onAdShown.
        boolean flag = isIncentivized(ad, AdType.Incentivized);
        if (flag && adlistener != null) {
            adlistener.onNotification(ad, AdNotification.W2EActivityStarted);
        }
        // onAdShown fires only for full-screen ads and interstitials.
        if (ad.isFullScreen()) {
            if (adlistener != null) {
                adlistener.onAdShown(ad);
            }
        } else if ((ad instanceof InterstitialAd) && adlistener != null) {
            adlistener.onAdShown(ad);
        }
    }

    static boolean isIncentivized(Ad ad, AdType AdType) {
        boolean flag = false;
        if (ad != null && ad.getAdData() != null && ad.getAdData().getCreative() != null && ad.getAdData().getCreative().getType() == AdType) {
            flag = true;
        }
        return flag;
    }

    final void finishAd() {
        if (currentAd != null) {
            currentAd.destroy();
        }
        finish();
    }

    final void resumeAd() {
        if (currentAd != null) {
            if (currentAd instanceof ClosableAd) {
                ((ClosableAd) currentAd).resume();
            } else {
                String tag = TAG;
            }
        }
    }

    /**
     * Clears the activity's progress view and always returns null.
     */
    static View access$1200(ZMobileAdActivity activity) {
        activity.progressView = null;
        return null;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing unless the ad is a ClosableAd.
        if (currentAd != null) {
            if (currentAd instanceof ClosableAd) {
                ((ClosableAd) currentAd).close();
            } else {
                String tag = TAG;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean flag;
        super.onCreate(bundle);
        // Uses no title bar (1), the fullscreen flag (1024), and the music stream (3) so the
        // volume keys control ad audio.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setVolumeControlStream(3);
        Bundle bundle1 = getIntent().getExtras();
        flag = false;
        // A recreated activity finishes instead of showing the ad a second time.
        if (bundle != null && bundle.getBoolean("adWasShown")) {
            flag = true;
        }
        if (flag || bundle1 == null) {
            finishAd();
        } else {
            String s = bundle1.getString("slotName");
            String s1 = bundle1.getString("requestId");
            // Precached ads are handed to PrecacheTask and skip the pending-slot lookup.
            if (bundle1.getBoolean("wasPrecached")) {
                (new PrecacheTask(this, s, s1)).execute(new Void[0]);
                return;
            }
            SlotInfo slotinfo = (SlotInfo) pendingAds.get(s);
            if (slotinfo != null) {
                callback = slotinfo.callback;
                Map map = slotinfo.params;
                AdCallback adcallback = callback;
                AdConfig adconfig = slotinfo.config;
                Ad ad = AdManager.getInstance().loadAd(s, map, createCallback(s, s1, adcallback), this, adconfig, s1);
                if (ad != null) {
                    currentAd = ad;
                    showProgress();
                    notifyAdStarted(ad);
                    return;
                }
            }
            // A missing slot or a failed load is reported as UNKNOWN and the activity finishes.
            AdErrorReporter.reportError(s, AdErrorCode.UNKNOWN, s1);
            finishAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentAd != null) {
            currentAd.destroy();
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (currentAd != null) {
            if (currentAd instanceof ClosableAd) {
                ((ClosableAd) currentAd).pause();
            } else {
                String tag = TAG;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        resumeAd();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Any saved state marks the ad as shown, which onCreate checks after recreation.
        bundle.putBoolean("adWasShown", true);
    }

    @Override
    protected void onUserLeaveHint() {
        boolean flag = false;
        super.onUserLeaveHint();
        // The ad closes when it is not third-party and is dismissed on leave. On API 11 and later,
        // a playing video also closes it. The callback hears onAdClosed before the activity
        // finishes.
        if (currentAd != null && currentAd.getParent() != null) {
            Ad ad = currentAd;
            boolean flag1;
            if (ad != null && ad.getAdData() != null && ad.getAdData().getNetwork() != null && AdProvider.ThirdParty == ad.getAdData().getNetwork().getProvider()) {
                flag1 = true;
            } else {
                flag1 = false;
            }
            // Third-party ads are left running when the user leaves
            if (!flag1 && (Build.VERSION.SDK_INT < 11 && currentAd.isDismissedOnLeave() || Build.VERSION.SDK_INT >= 11 && (currentAd.isPlayingVideo() || currentAd.isDismissedOnLeave()))) {
                flag = true;
            }
        }
        if (flag) {
            if (callback != null) {
                callback.onAdClosed(currentAd);
            }
            finishAd();
        }
    }
}
