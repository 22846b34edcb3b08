/*
 * Hosts one ad in a full-screen, title-less activity and ties the ad to the activity's lifecycle.
 * onCreate reads slotName, requestId and wasPrecached from the launch extras; precached ads go to
 * PrecacheTask, others are looked up in the static pendingAds map and loaded through AdManager
 * with a ListenerAdapter wrapping the slot's callback. Pause, resume and back are forwarded to ads
 * that are ClosableAd, and onDestroy destroys the ad and unregisters the screen receiver. A saved
 * adWasShown flag makes a recreated activity finish instead of loading again.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meldelix.sdk.R;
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

public class ZMobileAdActivity extends Activity {
    private static String TAG = ZMobileAdActivity.class.getSimpleName();
    /**
     * Keyed by slot name; each SlotInfo supplies the callback, params and config that onCreate
     * uses to load the ad.
     */
    static Map pendingAds = new HashMap();
    View progressView;
    /**
     * Set in showProgress; onDestroy unregisters it only when non-null and then clears it.
     */
    private BroadcastReceiver screenReceiver;
    AdCallback callback;
    Ad currentAd;
    boolean resumed;

    public ZMobileAdActivity() {
        resumed = false;
    }

    final AdCallback createCallback(String slotName, String requestId, AdCallback adcallback) {
        return new ListenerAdapter(this, slotName, requestId, adcallback);
    }

    /**
     * The progress layout becomes the whole content view, and screen-off and user-present
     * broadcasts go to a new ScreenOffReceiver; onCreate calls this once per loaded ad.
     */
    final void showProgress() {
        progressView = getLayoutInflater().inflate(R.layout.progress, null);
        progressView.setVisibility(View.VISIBLE);
        setContentView(progressView);
        IntentFilter intentfilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        intentfilter.addAction("android.intent.action.USER_PRESENT");
        screenReceiver = new ScreenOffReceiver(this);
        registerReceiver(screenReceiver, intentfilter);
    }

    /**
     * Incentivized creatives first get W2EActivityStarted; onAdShown then fires at most once, for
     * full-screen ads or interstitials, so a non-full-screen, non-interstitial, non-incentivized
     * ad gets nothing.
     */
    static void notifyAdStarted(Ad ad) {
        AdListener adlistener = ad.getListener();
        if (isIncentivized(ad, AdType.Incentivized) && adlistener != null) {
            adlistener.onNotification(ad, AdNotification.W2EActivityStarted);
        }
        if (ad.isFullScreen()) {
            if (adlistener != null) {
                adlistener.onAdShown(ad);
            }
        } else if ((ad instanceof InterstitialAd) && adlistener != null) {
            adlistener.onAdShown(ad);
        }
    }

    static boolean isIncentivized(Ad ad, AdType type) {
        return ad != null && ad.getAdData() != null && ad.getAdData().getCreative() != null && ad.getAdData().getCreative().getType() == type;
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
            }
        }
    }

    static View clearProgressView(ZMobileAdActivity activity) {
        activity.progressView = null;
        return null;
    }

    /**
     * Without a call to super, back never finishes the activity here; it only closes a ClosableAd
     * and is ignored for other ads.
     */
    @Override
    public void onBackPressed() {
        if (currentAd != null) {
            if (currentAd instanceof ClosableAd) {
                ((ClosableAd) currentAd).close();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean adWasShown;
        super.onCreate(bundle);
        // Uses no title bar, the fullscreen flag, and the music stream so the volume keys control
        // ad audio.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Bundle extras = getIntent().getExtras();
        adWasShown = false;
        if (bundle != null && bundle.getBoolean("adWasShown")) {
            adWasShown = true;
        }
        // A recreated activity that had saved state, or a launch without extras, ends at once
        // without loading.
        if (adWasShown || extras == null) {
            finishAd();
        } else {
            String slotName = extras.getString("slotName");
            String requestId = extras.getString("requestId");
            if (extras.getBoolean("wasPrecached")) {
                (new PrecacheTask(this, slotName, requestId)).execute();
                return;
            }
            // A missing SlotInfo or a null ad from loadAd both fall through to the UNKNOWN error
            // report below.
            SlotInfo slotinfo = (SlotInfo) pendingAds.get(slotName);
            if (slotinfo != null) {
                callback = slotinfo.callback;
                Ad ad = AdManager.getInstance().loadAd(slotName, slotinfo.params, createCallback(slotName, requestId, callback), this, slotinfo.config, requestId);
                if (ad != null) {
                    currentAd = ad;
                    showProgress();
                    notifyAdStarted(ad);
                    return;
                }
            }
            AdErrorReporter.reportError(slotName, AdErrorCode.UNKNOWN, requestId);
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
        bundle.putBoolean("adWasShown", true);
    }

    @Override
    protected void onUserLeaveHint() {
        boolean closeAd = false;
        super.onUserLeaveHint();
        // Only an ad attached to a parent view is considered. Example: on API 14, a
        // non-third-party ad playing video is closed; on API 10 the same ad stays unless
        // isDismissedOnLeave is true.
        if (currentAd != null && currentAd.getParent() != null) {
            Ad ad = currentAd;
            boolean thirdParty = ad != null && ad.getAdData() != null && ad.getAdData().getNetwork() != null && AdProvider.ThirdParty == ad.getAdData().getNetwork().getProvider();
            // Third-party ads are left running when the user leaves
            if (!thirdParty && (Build.VERSION.SDK_INT < 11 && currentAd.isDismissedOnLeave() || Build.VERSION.SDK_INT >= 11 && (currentAd.isPlayingVideo() || currentAd.isDismissedOnLeave()))) {
                closeAd = true;
            }
        }
        if (closeAd) {
            // The callback hears onAdClosed before finishAd destroys the ad.
            if (callback != null) {
                callback.onAdClosed(currentAd);
            }
            finishAd();
        }
    }
}
