/*
 * Game activity that links native game code to Android services: native code calls the
 * JavaCallback_ methods to query and buy in-app products, read transactions, and back up or
 * restore account credentials, while lifecycle callbacks set up push registration, billing and
 * Chartboost. Before the game starts, postStartup checks the downloaded resource files against the
 * sizes listed in the FileManifest.xml asset. If any file is missing or the wrong size, it checks
 * free storage and hands off to FntDownloaderActivity. copyHostDataToContentsDir copies
 * language-specific static data and a texture-format-specific manifest into versioned cache files
 * on external storage.
 */
package com.meldelix.inis.edentogreen;

import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.android.gcm.GCMRegistrar;
import com.beldara.UE3.UE3JavaApp;
import com.beldara.UE3.DialogType;
import com.beldara.UE3.ShowDialogRunnable;
import com.meldelix.inis.edentogreen.billing.util.BillingHelper;
import com.meldelix.inis.edentogreen.billing.util.ConsumeFinishedListener;
import com.meldelix.inis.edentogreen.billing.util.DebugSwitch;
import com.meldelix.inis.edentogreen.billing.util.ProductDetails;
import com.meldelix.inis.edentogreen.billing.util.Purchase;
import com.meldelix.inis.edentogreen.billing.util.PurchaseFinishedListener;
import com.meldelix.inis.edentogreen.billing.util.QueryInventoryFinishedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/** @brief FlowerGame JavaAppクラス
 *
 */
public class FlowerGame extends UE3JavaApp {
	
	/** @name Billingに関するメンバ変数宣言始まり
	 * @{ */
	PurchaseResult purchaseResult = PurchaseResult.NONE;
	
	/// Billing
	BillingHelper billingHelper;                                            ///< BillingHelperインスタンスへのポインタ
	/**
	 * Set true by JavaCallback_QueryProductsPriceGP before the query is posted to the UI thread.
	 */
	boolean queryingProducts = false;                                       ///< プロダクト(商品)の問い合わせ中は true
	/**
	 * Read by JavaCallback_GetProductsPriceGP; while this is null, every price lookup returns
	 * null.
	 */
	List productDetails = null;                                         ///< プロダクトの詳細情報
	/**
	 * Holds Purchase objects read by index in JavaCallback_GetTransactionDataGP; while this is
	 * null, JavaCallback_GetNumTransactionGP reports 0.
	 */
	List transactions = null;                                           ///< 消費されていないトランザクション
	/**
	 * The listener objects are built with this activity when the instance is constructed, so they
	 * exist before onCreate creates billingHelper.
	 */
	QueryInventoryFinishedListener gotInventoryListener = new QueryInventoryFinishedHandler(this);
	PurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedHandler(this);   ///< 決済完了時のリスナー
	ConsumeFinishedListener consumeFinishedListener = new ConsumeFinishedHandler(this);
	/** @} */
	
	
	/// Backup & Restore
	String accountEmail;
	/**
	 * Loaded from the PrefMP preferences in onCreate, as an empty string when absent, and returned
	 * to native code by the getters below.
	 */
	String accountPassword;
	/**
	 * Created in onCreate; the backup and restore callbacks use it, so they must not run before
	 * onCreate.
	 */
	private BackupManager backupManager;
	
	/// FntDownloader
	private boolean dataLoaded = false;
	/**
	 * Maps each manifest path to its expected byte length; parseFileManifest builds it and
	 * checkAllFileSize and postStartup read it.
	 */
	private HashMap fileSizes = null;
	/**
	 * Value of the manifest's expansionsize attribute, passed to the downloader activity as
	 * ExpansionSize.
	 */
	private long expansionSize = 0;
	
	/// GCM
	private final BroadcastReceiver displayMessageReceiver = new DisplayMessageReceiver(this);
	
	/// Chartboost
	Chartboost chartboost;
	/**
	 * Handed to Chartboost in onCreate to receive its events.
	 */
	private ChartboostDelegate chartboostDelegate = new ChartboostEventDelegate(this);

	public FlowerGame() {
		// obbRelativePath is later used to build the static data and manifest paths in
		// copyHostDataToContentsDir.
		obbRelativePath = "Android/data/com.meldelix.inis.edentogreen";
		packageName = "com.meldelix.inis.edentogreen";
	}
	

	
	/**
	 * Returns the byte length of a file or, for a directory, the recursive sum of everything
	 * inside it; an unlistable directory adds 0, and so does a path that does not exist. Example:
	 * a directory with files of 10 and 20 bytes and a subdirectory holding 5 bytes gives 35.
	 */
	private long computeSize(File f) {
		long size = 0;
		if (f == null) {
			DebugLog.log(f.getName() + " is not found");
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					size += computeSize(files[i]);
				}
			}
		} else {
			size = f.length();
		}
		
		return size;
	}
	
	
	/**
	 * Copies source into target with one transferTo call and returns whether it finished; any
	 * IOException is printed and yields false. The input opens before the output, so a missing
	 * source leaves target untouched, and try-with-resources closes both channels on every path.
	 */
	private static boolean copyFile(File source, File target) {
		
		try (FileChannel in = new FileInputStream(source).getChannel();
				FileChannel out = new FileOutputStream(target).getChannel()) {
			
			in.transferTo(0, in.size(), out);
			
			return true;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
	}
	
	
	/**
	 * Deletes a file, or deletes a directory after its contents are removed depth-first, because
	 * File.delete removes only empty directories; failed deletions are ignored.
	 */
	private void deleteRecursive(File f) {
		if (f == null) {
			DebugLog.log(f.getName() + " is not found");
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					deleteRecursive(files[i]);
				}
			}
			f.delete();
		} else {
			f.delete();
		}
	}
	
	
	// Push
	public static void onGcmRegistered(String pszRegistrationId) {
		DebugLog.log("====FNT Push : FlowerGame.onRegisteredGCM  RegistrationId=" + pszRegistrationId);
		// Stores the id in the shared static gcmRegistrationId; onCreate also calls this directly
		// when an id is already cached.
		gcmRegistrationId = pszRegistrationId;
	}
	
	
	public static void onGcmUnregistered(String pszRegistrationId) {
		// Only logs; the stored registration id is left unchanged.
		DebugLog.log("====FNT Push : FlowerGame.onUnegisteredGCM  RegistrationId=" + pszRegistrationId);
	}
	
	
	/**
	 * Rebuilds fileSizes from the FileManifest.xml asset. A start tag with expansionsize sets
	 * expansionSize; any other start tag must carry size and path, so a tag with path="a/b.upk"
	 * size="1024" maps a/b.upk to 1024. A parse or number error, including a tag with neither
	 * attribute, is logged and stops reading, and the entries read so far are kept.
	 */
	private void parseFileManifest() {
		fileSizes = new HashMap();
		int type;
		
		try {
			XmlPullParser xpp = Xml.newPullParser();
			InputStream input = getResources().getAssets().open("FileManifest.xml");
			xpp.setInput(new InputStreamReader(input));

			for (type = xpp.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xpp.next()) {
				if (type == XmlPullParser.START_TAG) {
					String tmpbuf;
					if ((tmpbuf = xpp.getAttributeValue(null, "expansionsize")) != null) {
						expansionSize = Long.parseLong(tmpbuf);
					} else {
						long length = Long.parseLong(xpp.getAttributeValue(null, "size"));
						fileSizes.put(xpp.getAttributeValue(null, "path"), length);
						
					}
				}
			}
			input.close();
		} catch (Exception e) {
			DebugLog.logException("[ParseFileManifestXml] ERROR : xml Parse Error.", e);
		}
	}
	
	
	/**
	 * Returns true only if every manifest entry exists under the STORAGE_ROOT path with exactly
	 * the listed length, stopping at the first missing or mismatched file; an empty manifest gives
	 * true. Example: an entry a.dat=100 with a 99-byte file on disk fails. parseFileManifest must
	 * run first, because fileSizes starts null.
	 */
	private boolean checkAllFileSize() {
		File file;
		long size;

		String rootPath = getRootPath("STORAGE_ROOT");
        for (Map.Entry entry : (Set<Map.Entry>)fileSizes.entrySet()) {
            // Manifest keys are concatenated to rootPath with no separator added.
            String filename = rootPath + (String)entry.getKey();
            Long length = (Long)entry.getValue();
            size = length.longValue();
            file = new File(filename);
            if (!file.exists()) {
            	DebugLog.log("CheckAllFileSize() : file.exists false [file=" + (String)entry.getKey() + "]");
            	return false;
            }
            if (file.length() != size) {
            	DebugLog.log("CheckAllFileSize() : file size not equal [file=" + (String)entry.getKey() + ": size=" + file.length() + ": xmlValue=" + size + "]");
            	return false;
            }
        }
        
		return true;
	}
	
	
	///
	/// Called from Native
	///

	/// Billing & In-App Purchase
	/** @brief 価格、タイトル、通貨(ローカル)の問い合わせ
	 *  @param productIds 問い合わせる商品IDの配列
	 *  @return 常に true を返す.
	 *
	 */
	public boolean JavaCallback_QueryProductsPriceGP(String[] productIds) {
		// The flag is already true when this returns, because it is set on the calling thread
		// before the query is posted.
		queryingProducts = true;
		runOnUiThread(new QueryProductsPriceRunnable(this, productIds));
		return true;
	}

	/** @brief 購入済みアイテムの消費
	 *  @param signature 署名情報
	 *  @return 常に true を返す.
	 *
	 */
	public boolean JavaCallback_ConsumePurchaseGP(String purchaseData, String signature) {
		// The consume is posted to the UI thread, so true only means it was queued.
		runOnUiThread(new ConsumePurchaseRunnable(this, purchaseData, signature));
		return true;
	}

	/** @brief 商品購入(決済)の要求
	 *  @return 常に true を返す.
	 *
	 */
	public boolean JavaCallback_RequestPurchaseGP(String productId) {
		DebugLog.log("====FNT Billing : request purchase [" + productId + "]");

		// Reset so that a poll through JavaCallback_GetPurchaseResultGP does not return the
		// outcome of an earlier purchase.
		purchaseResult = PurchaseResult.NONE;
		
		// Starts the purchase of an inapp product with an empty payload. The outcome arrives
		// through purchaseFinishedListener, and onActivityResult forwards the purchase screen's
		// result to billingHelper.
		billingHelper.launchPurchaseFlow(
				this,
				productId,
				"inapp",
				purchaseFinishedListener,
				""
				);
		
		return true;
	}

	/** @brief 決済結果の取得
	 *  @return 決済結果(PurchaseResult の序数).
	 *
	 */
	public int JavaCallback_GetPurchaseResultGP() {
		// Native code receives the ordinal, so the order of the PurchaseResult constants is part
		// of the contract with native code.
		return purchaseResult.ordinal();
	}

	/** @brief トランザクションの数を取得
	 *  @return トランザクションの数
	 *
	 */
	public int JavaCallback_GetNumTransactionGP() {
		return transactions == null
				? 0 : transactions.size();
	}

	/** @brief トランザクションの情報を取得
	 *  @param index トランザクションのインデックス
	 *  @param key 取得する情報の種類
	 *  @return 指定された情報. 不明なキーなら空文字列.
	 *
	 */
	public String JavaCallback_GetTransactionDataGP(int index, int key)
	{
		// Any key other than 0 to 2 returns the empty string. No range check is made, so index
		// must be below the count from JavaCallback_GetNumTransactionGP.
		String resultString = "";
		
		switch (key) {
		case 0:		// Key_OrderId
			resultString = ((Purchase)transactions.get(index)).getOrderId();
			break;
		case 1:	// kProductIdentifer
			resultString = ((Purchase)transactions.get(index)).getProductId();
			break;
		case 2:	// kTransactionState
			resultString = ((Purchase)transactions.get(index)).getPurchaseState();
			break;
		default:
			break;
		}
		
		return resultString;
	}
	
	/**
	 * @brief: 商品情報の取得
	 * @return ResultString
	 * 			0=Price,
	 * 			1=Title,
	 * 			2=Currency
	 */
	public String[] JavaCallback_GetProductsPriceGP(String productId) {
		// Linear search for the first detail whose product id matches; it returns price, title and
		// currency in that order, or null when details are not loaded or the id is unknown.
		// productId must not be null, because equals is called on it.
		if (productDetails != null) {
			for (int i=0; i<productDetails.size(); i++) {
				if (productId.equals(((ProductDetails)productDetails.get(i)).getProductId())) {
					String ResultString[] =  {
							((ProductDetails)productDetails.get(i)).getPrice(),
							((ProductDetails)productDetails.get(i)).getTitle(),
							((ProductDetails)productDetails.get(i)).getCurrency()
					};
					return ResultString;
				}
			}
		}
		
		DebugLog.log("====FNT Billing : JavaCallback_GetProductsPriceGP  (ERROR)  Can't find Price. productId=" + productId);
		return null;
	}

	/** @brief: 何もせず true を返す.
	 **/
	public boolean JavaCallback_InitZG(String siteId, int i) {
		return true;
	}

	
	/** @brief: 何もせず true を返す.
	 **/
	public boolean JavaCallback_AuthenticateAnonymousZG() {
		return true;
	}

	
	/** @brief: 何もせず true を返す.
	 **/
	public boolean JavaCallback_AuthenticateWithSocialNetworkZG(int argc, String argv1, String argv2, String argv3) {
		return true;
	} 
	
	
	/** @brief: Backup/Restore用の関数 .
	 **/
	 public void JavaCallback_DataBackup(String mailaddr, String password) {
		// The credentials go into PrefMP, the file FntBackupAgentHelper registers for backup, so
		// the dataChanged call afterwards schedules them for the next backup pass; commit writes
		// synchronously before that request.
		SharedPreferences pref = getSharedPreferences("PrefMP", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("PrefKeyMail", mailaddr);
   		editor.putString("PrefKeyPass", password);
   		editor.commit();

   		backupManager.dataChanged();
   		DebugLog.log(" ------------> [BackupManager] dataChanged!  " + mailaddr);
	}
	 
	 
	 /** @brief: Backup/Restore用の関数 .
	 **/
	 public void JavaCallback_DataRestore() {
			// The restore runs asynchronously, and BackupRestoreObserver receives its progress and
			// result.
			backupManager.requestRestore(new BackupRestoreObserver(this));
	}
	 
	 
	 public String JavaCallback_GetAccountEmail() {
		 // Holds the value loaded in onCreate; JavaCallback_DataBackup does not update this field.
		 return accountEmail;
	}
	 
	 
	 public String JavaCallback_GetAccountPassword() {
		 return accountPassword;
	}
	 
	 
	 
	@Override
	protected final void showNetworkWarning() {
		// When either connection is up, this only logs; with neither Wi-Fi nor mobile data, a
		// connection error dialog is posted to the UI thread.
		if ((wifiConnected == true) || (mobileConnected == true)) {
			DebugLog.log(">>>>>>>>>>>>>>>>>>>>>>>>> Wifi: "+wifiConnected+" Mobile: "+mobileConnected);
		} else {
			DebugLog.log("[FlowerGame onResume] Show network warning");

			// Shipping builds get only the retry button; other builds also get an Ignore button.
			if (shippingBuild) {
				runOnUiThread(new ShowDialogRunnable(this,
						getString(R.string.app_name),
						getString(R.string.network_error),
						getString(R.string.retry),
						"",
						"",
						DialogType.CONNECTIONERROR));
			} else {
				runOnUiThread(new ShowDialogRunnable(this,
					getString(R.string.app_name),
					getString(R.string.network_error),
					getString(R.string.retry),
					"Ignore",
					"",
					DialogType.CONNECTIONERROR));
			}
		}
	}

	
	@Override
	public final void postStartup() {
		DebugLog.log("[Extension Downloader] invoke PostStartup");
		// Once an earlier call has verified the data, startup is handed straight to the base
		// class.
		if (dataLoaded) {
			super.postStartup();
			DebugLog.log("[Extension Downloader] data was loaded. -> game start");
			return;
		}
		
		DebugLog.log("[Extension Downloader] >>> check resource data");
		DebugLog.log("[Extension Downloader] invoke CheckDownloadedResource");
		// The storage root is created if missing, so the size check and a later download have a
		// directory to work in.
		File fDir = new File(getRootPath("STORAGE_ROOT"));
		File exDir = null;
		if (!fDir.exists()) {
			DebugLog.log("make root dir");
			fDir.mkdirs();
		}
		
		parseFileManifest();
		// When every file matches, DeferredInitRunnable is posted to the handler instead of
		// calling the base startup here.
		if (checkAllFileSize()) {
			DebugLog.log("Check All File OK!!");
			dataLoaded = true;
			handler.post(new DeferredInitRunnable(this));
			DebugLog.log("[Extension Downloader] data was loaded.");
			return;
		}

		// 空き容量と必要容量(MB)を比較する
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Each block value is cast to double before multiplying, which avoids int overflow on
		// large storage.
		double sdAvailSize = (double)stat.getAvailableBlocks() * (double)stat.getBlockSize();
		// The space needed starts at a fixed 800 MiB (838,860,800 bytes) and is reduced by what
		// already sits in the storage root and the obb directory. Example: 300 MiB in the root and
		// 100 MiB in obb leave 400 MiB that must be free.
		double needSize = 800 * 1024 * 1024;
		double mb = 1024.0 * 1024.0;
		double sdAvailSizeMb = sdAvailSize / mb;
		
		needSize -= computeSize(fDir);
		exDir = new File(getRootPath("EXTERNAL_ROOT") + "Android/obb/" + getPackageName());
		needSize -= computeSize(exDir);
		double needSizeMb = needSize / mb;
		DebugLog.log("SQMK : sdcard free space=[" + sdAvailSizeMb + "MB] needSize=[" + needSizeMb + "MB]");
		
		// When free space is short, LowMemoryRunnable is posted and the downloader is not started.
		if (sdAvailSizeMb < needSizeMb) {
			handler.post(new LowMemoryRunnable(this));
			return;
		}
		
		DebugLog.log("[Extension Downloader] ===> start DownloadActivity");
		// The downloader activity receives the manifest entry count, the expansion size and the
		// build type as extras.
		Intent intFnt = new Intent(getApplicationContext(), FntDownloaderActivity.class);
		intFnt.putExtra("ItemCount", fileSizes.size());
		intFnt.putExtra("ExpansionSize", expansionSize);
		intFnt.putExtra("ShippingBuild", shippingBuild);
		startActivity(intFnt);
		// This task is then moved to the back, leaving the downloader activity in front; a false
		// return is only logged.
		if (!moveTaskToBack(true)) {
			DebugLog.log("#################### moveTaskToBack is failed");
		}
	}
	
	
	@Override
	public final void copyHostDataToContentsDir() {
		DebugLog.log("FlowerGame::CopyHostDataToContentsDir");

		// 言語設定状況を確認
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The last language_country code seen is kept in the default preferences. A stored code
        // that differs from the current locale marks the language as changed, and a missing code
        // counts as unchanged.
        String lang = pref.getString("USER_LANGUAGE_KEY", null);

        // 言語設定が変更されているかどうか
        boolean isChangedLang = false;
        String curLang = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        if (lang != null && !lang.equals(curLang)) {
            isChangedLang = true;
        }
        // The current code is stored on every call, so a given change is detected only once.
        pref.edit()
        	.putString("USER_LANGUAGE_KEY", curLang)
        	.commit();

        DebugLog.log("============> LANG CODE: " + curLang);


        // コンテンツディレクトリ内にファイルがすでに存在するかどうか
        String dstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + obbRelativePath + "/";
        // The cache file name carries the static data version reported by native code, so a new
        // version means a new path and forces a copy.
        dstPath += "FlowerGame/SD" + NativeCallback_GetCachedStaticDataVersion();
        DebugLog.log("[CopyStaticDataToContentsDir] dstPath: " + dstPath);

        File dstFile = new File(dstPath);
        // Copying is skipped only when the language is unchanged and the versioned cache file
        // exists; everything in the else branch, including the manifest step, runs only otherwise.
        if (isChangedLang == false && dstFile.exists() == true)
        {
                DebugLog.log("[CopyStaticDataToContentsDir] cached static data file exists.");
        }
        else
        {
            // 言語に応じたstatic_dataを取得する
            String staticDataName = "static_data1_" + curLang;
            String staticDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + obbRelativePath + "/";
            staticDataPath += "FlowerGame/StaticData/" + staticDataName;
            File srcFile = new File(staticDataPath);
            // Falls back to the en_US static data when no file exists for the current locale; for
            // example, ja_JP without static_data1_ja_JP copies static_data1_en_US.
            if (!srcFile.exists() == true)
            {
                staticDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + obbRelativePath + "/";
                staticDataPath += "FlowerGame/StaticData/static_data1_en_US";
                srcFile = new File(staticDataPath);
                DebugLog.log("=========> static_data was not found. copy default file(en_US): " + staticDataPath);
            }

            // 言語設定が変更されていたらキャッシュファイルを削除
            if (isChangedLang == true)
            {
                    // On a language change, the existing cache path is deleted before copying,
                    // including any directory at that path.
                    deleteRecursive(dstFile);
            }

            // キャッシュデータファイルをコピー
            if (copyFile(srcFile, dstFile))
            {
                DebugLog.log("=========> copy static_data to external contents directory.");
            }


            // コンテンツディレクトリ内にDLFManifestファイルが存在するかどうか
            dstPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + obbRelativePath + "/";
            // The manifest cache is versioned as well, and an existing file for this version is
            // kept as it is.
            dstPath += "FlowerGame/DM" + NativeCallback_GetCachedDLFManifestVersion();
            DebugLog.log("[CopyDLFManifest] dstPath: " + dstPath);

            dstFile = new File(dstPath);
            if (dstFile.exists()) {
                DebugLog.log("[CopyDLFManifest] cached DLFManifest file exists.");
            } else {
                // テクスチャフォーマットを取得
                String textureFormat = NativeCallback_GetTextureFormat();
                DebugLog.log("[CopyDLFManifest] Got TextureFormat: " + textureFormat);

                // テクスチャフォーマットに対応したDLFManifestファイルを取得
                String manifestPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + obbRelativePath + "/";
                // The source manifest is chosen by the texture format string that native code
                // reports; if that file is missing, nothing is copied and only a log line is
                // written.
                manifestPath += "FlowerGame/StaticData/Manifest_Android" + textureFormat;

                srcFile = new File(manifestPath);
                if (srcFile.exists()) {
                    if (copyFile(srcFile, dstFile)) {
                        DebugLog.log("=========> copy DLFManifest to external contents directory.");
                    }
                } else {
                    DebugLog.log("=========> DLFManifest was not found: " + manifestPath);
                }
            }
        }

	}
	
	/*	アプリの初期化時に一度だけ呼ばれる
	 * 	@brief: Event Handler of onCreate
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The shipping flag is read before super.onCreate, so DebugLog and the billing debug
		// switch are configured before the base class runs; logging is on only in non-shipping
		// builds.
		shippingBuild = NativeCallback_IsShippingBuild();
		loggingEnabled = !shippingBuild;
		DebugLog.setLoggingEnabled(loggingEnabled);
		DebugSwitch.setEnabled(loggingEnabled);
		DebugLog.log("==== onCreate ====");
		
		super.onCreate(savedInstanceState);

		// The error display images and their delays are set after super.onCreate: two frames with
		// a delay of 2000 each.
		iconResource = R.drawable.display_error_bg;
		iconCount = 2;
		iconResources[0] = R.drawable.display_error_bgl;
		iconResources[1] = R.drawable.display_error_bgb;
		iconDelays[0] = 2000;
		iconDelays[1] = 2000;
		
		// BckupAgentとのコネクタ作成
		backupManager = new BackupManager(this);    
        // Reads back the credentials saved by JavaCallback_DataBackup; missing keys become empty
        // strings.
        SharedPreferences prefs = getSharedPreferences("PrefMP", Context.MODE_PRIVATE);
        accountEmail = prefs.getString("PrefKeyMail", "");
        accountPassword = prefs.getString("PrefKeyPass", "");
        if (accountEmail != "" && accountPassword != "") {
        	DebugLog.log("[Backup/Restore] ===> SharedPrefs: [Mail] " + accountEmail + " [PW] ****");
		} else {
			DebugLog.log("[Backup/Restore] ===> SharedPrefs: not found.");
		}
        
        
        /// Push用のベースチェック
        int sdkVersion = Build.VERSION.SDK_INT;
        // A device below API level 8 or without the com.google.android.gsf package makes onCreate
        // throw UnsupportedOperationException, which ends start-up.
        if (sdkVersion < 8) {
        	throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + sdkVersion + ")");
        }
        
        PackageManager pm = getPackageManager();
        try {
        	pm.getPackageInfo("com.google.android.gsf", 0);
        } catch (PackageManager.NameNotFoundException e) {
        	throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
        }
        
        GCMRegistrar.checkDevice(this);
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver(displayMessageReceiver, new IntentFilter("com.meldelix.inis.edentogreen.DISPLAY_MESSAGE"));
        
        String registrationId = GCMRegistrar.getRegistrationId(this);
        // An empty id means the device is not yet registered, so registration starts and the id
        // arrives later. Otherwise the cached id is stored through onGcmRegistered, and the
        // server-registered flag is set if it is not already.
        if (registrationId.equals("")) {
        	// Not yet registered on GSM.
        	DebugLog.log("====FNT Push : Can't Get RegistrationId from GCM. Start GCMRegistrar.register().");
        	GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
        	// Already registered on GSM.
        	DebugLog.log("====FNT Push : Succeed get RegistrationId from GCM. RegistrationId=" + registrationId);
        	onGcmRegistered(registrationId);
        	
        	if (GCMRegistrar.isRegisteredOnServer(this)) {
        		// Already registered on Server.
        		DebugLog.log("====FNT Push : Already registered on Server.");
        	} else {
        		DebugLog.log("====FNT Push : Not yet registered on Server. Start GCMRegistrar.setRegisteredOnServer().");
        		GCMRegistrar.setRegisteredOnServer(this, true);
        	}
        }
		
		/// Billing System
		DebugLog.log("====FNT Billing : Creating IAB helper.");
		billingHelper = new BillingHelper(this, "");
		DebugLog.log("====FNT Billing : Starting setup.");
		// Setup is asynchronous, and BillingSetupListener receives its result.
		billingHelper.startSetup(new BillingSetupListener(this));
		
		/// Chartboost Init
        DebugLog.log("====FNT Chartboost : Init Start");
        // Chartboost is set up last; onStart, onStop, onDestroy and onBackPressed all forward to
        // this instance.
        chartboost = Chartboost.sharedChartboost();
        chartboost.onCreate(this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE", chartboostDelegate);
        chartboost.startSession();
        DebugLog.log("====FNT Chartboost : Init End");

	}
	
	
	/*	終了時に一度だけ呼び出される
	 *	@brief: Event handler of destroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(displayMessageReceiver);
		DebugLog.log("====FNT Billing : Destroying helper.");
		// The helper is released and the field cleared, so it is not reused after destruction.
		if (billingHelper != null) billingHelper.dispose();
		billingHelper = null;
		
		chartboost.onDestroy(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Network state is checked on every resume, so the dialog can reappear each time the app
		// returns to the foreground.
		showNetworkWarning();
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.log("====FNT Billing : onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// billingHelper sees the result first; only results it does not handle reach the base
		// class.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			DebugLog.log("====FNT Billing : onActivityResult handled by IABUtil.");
		}
	}
	
	
	@Override
    protected void onStart() {
        super.onStart();
        chartboost.onStart(this);
    }
	
	
	@Override
    protected void onStop() {
        super.onStop();
        chartboost.onStop(this);
    }
	
	
	@Override
	public void onBackPressed() {
		// When Chartboost handles the back press, the event is not passed on to the base class.
		if (!chartboost.onBackPressed()) {
			super.onBackPressed();
		}
	}
			
} // class FlowerGame
