/*
 * Base for the Robolectric tests. Before each test it prepares a device FlowerGame can start on,
 * and it gives helpers to change that device, place game files and watch the engine. The engine's
 * calls are read back from a temporary log file whose path goes into the ue3.engine.log system
 * property. The other ue3.engine properties are cleared so that a value set by one test doesn't
 * reach the next. Tests change the device with freeSpaceMb and online before startGame, which runs
 * the activity through resume and drains the main looper.
 */
package com.meldelix.inis.edentogreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A device as FlowerGame needs it: Google services installed, external storage mounted with free
 * space, online; the engine stand-in writes its calls to a file of this test's.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	protected static final String PKG = "com.meldelix.inis.edentogreen";
	/**
	 * A new file for each test, named in ue3.engine.log and deleted when the JVM exits.
	 */
	protected File engineLog;
	protected Application app;

	@Before
	public void device() throws IOException {
		app = RuntimeEnvironment.getApplication();
		engineLog = File.createTempFile("engine", ".log");
		engineLog.deleteOnExit();
		System.setProperty("ue3.engine.log", engineLog.getPath());
		System.clearProperty("ue3.engine.init");
		System.clearProperty("ue3.engine.egl");
		System.clearProperty("ue3.engine.shipping");
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// The GSF package must be present or FlowerGame's create throws
		// UnsupportedOperationException.
		shadowOf(app.getPackageManager()).installPackage(gsf);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		freeSpaceMb(4096);
		online(true);
		// Reset so each test starts only from the products and purchases it adds itself.
		BillingService.reset();
	}

	protected void freeSpaceMb(int mb) {
		// Converts megabytes into blocks of BLOCK_SIZE bytes, registered as total, free and
		// available alike; if BLOCK_SIZE is 4096, one MB is 256 blocks and 100 MB is 25600. The
		// integer division assumes BLOCK_SIZE divides 1 MiB.
		int blocks = mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
	}

	protected void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detailed = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// Only Wi-Fi follows the flag; mobile always stays disconnected, so offline means no
		// network at all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	/** A file under the game's folder on external storage. */
	protected static File storage(String path) {
		// The folder the game unzips into and copies SD1 and DM1 into, not where the OBB lies.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/" + PKG + "/" + path);
	}

	/** Puts the game data of src/main/obb (what FileManifest.xml lists) in place, as unzipped. */
	protected static void installGameData() throws IOException {
		for (String name : new String[] { "static_data1_en_US", "Manifest_Android_DXT" }) {
			File target = storage("FlowerGame/StaticData/" + name);
			target.getParentFile().mkdirs();
			// REPLACE_EXISTING lets a test reinstall over files written earlier; the source path
			// is relative to the working directory.
			Files.copy(new File("src/main/obb/FlowerGame/StaticData/" + name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	protected static void write(File file, String text) throws IOException {
		// Creates the parent folders, so any path under storage() can be written directly.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	protected List<String> engineCalls() throws IOException {
		// One line per engine call in the order made; read afresh on each call so it holds every
		// call up to now.
		return Files.readAllLines(engineLog.toPath());
	}

	protected static void idle() {
		// Runs the tasks already queued on the main looper without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** FlowerGame started as the launcher starts it, through onResume. */
	protected static FlowerGame startGame() {
		// setup() runs create, start, resume and makes the activity visible; idle then runs
		// whatever those posted.
		ActivityController<FlowerGame> controller = Robolectric.buildActivity(FlowerGame.class).setup();
		idle();
		return controller.get();
	}
}
