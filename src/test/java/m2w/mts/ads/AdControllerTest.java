/*
 * Checks AdController against a local AdServer. setUp points AdSettings.baseUrl at the server and
 * holds AsyncTasks in a paused executor, so each test decides when loading runs. load drives one
 * AdLoadTask to its end and returns the resulting AdManager. Some tests play the whole game on a
 * Device; the rest call AdController directly.
 */
package m2w.mts.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Display;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.stub.AdServer;
import m2w.mts.stub.Device;

/**
 * Ad loading and promos against the ad server stand-in: through the game on the stand-in Device,
 * and the rules of AdController and AdLoadTask on their own.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

	private final AdServer server = new AdServer();
	private final PausedExecutorService executor = new PausedExecutorService();
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		AdSettings.baseUrl = server.start();
		// Without this the AsyncTask would run on its own; once queued, it waits for runAll.
		ShadowPausedAsyncTask.overrideExecutor(executor);
		activity = Robolectric.buildActivity(MainActivity.class).get();
	}

	@After
	public void tearDown() {
		server.stop();
		executor.shutdown();
	}

	/** Runs the AdLoadTask that start() queues, to its end. */
	private AdManager load() {
		AdController.init(activity);
		AdController.start();
		// start() must have queued exactly one task. Idling the main looper then delivers its
		// result on that thread.
		assertEquals(1, executor.runAll());
		idle();
		return AdController.manager;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String names(final AdManager manager) {
		String names = "";
		for (AdPair pair : manager.adPairs) {
			// Portrait name then landscape name for each pair, so two pairs read like
			// a.pnga.pngb.pngb.png.
			names += pair.portrait.entry.getFileName() + pair.landscape.entry.getFileName();
		}
		return names;
	}

	@Test
	public void skipsInstalledAppsUpToTheLimit() {
		assertEquals("a.pnga.pngb.pngb.png", names(load()));
		final PackageInfo info = new PackageInfo();
		info.packageName = "m2w.mts.installed";
		// With that package installed the list reads b, c instead of a, b, still two pairs.
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals("b.pngb.pngc.pngc.png", names(load()));
	}

	@Test
	public void imagesAreFetchedOnceAndTheConfigIsKept() {
		load();
		load();
		// The config is requested on every load, while each image is downloaded only once.
		assertEquals(2, server.hits("adtoolcfg"));
		assertEquals(1, server.hits("popup/d/a.png"));
		assertEquals(1, server.hits("popup/n/b.png"));
		server.stop();
		// With the server gone, a third load still yields both pairs and reports ready.
		final AdManager manager = load();
		assertEquals("a.pnga.pngb.pngb.png", names(manager));
		assertTrue(manager.ready);
	}

	/** A promo's delete strip and image fit the display, the screen and the image either way up. */
	@Test
	public void promosFitTheScreenInEitherOrientation() {
		assertFits(load());
		// Switches the device to an 800x480 landscape display before loading again.
		RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
		assertFits(load());
	}

	private void assertFits(final AdManager manager) {
		final Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(2, manager.adPairs.size());
		for (AdPair pair : manager.adPairs) {
			for (AdImage promo : new AdImage[] {pair.landscape, pair.portrait}) {
				assertTrue(promo.image.getWidth() <= display.getWidth());
				assertTrue(promo.deleteIcon.getHeight() + promo.image.getHeight() <= display.getHeight());
			}
		}
	}

	@Test
	public void loadingFinishesWithoutServer() {
		server.stop();
		final AdManager manager = load();
		assertTrue(manager.adPairs.isEmpty());
		AdController.showRewardAd();
		idle();
		// With no pairs, a reward request shows nothing.
		assertNull(AdController.shown);
	}

	@Test
	public void promoShowsWhenARunIsLeftOpensItsLinkAndCloses() {
		GameData.cameraLeft = 5; // a new process starts with the camera at 0
		final Device device = new Device();
		assertEquals(1, executor.runAll()); // the ads that MainActivity starts loading
		// Taps use the game's 480x800 coordinates, y up. The loop then waits up to 3000 frames for
		// nextState 3.
		device.frames(120).tap(240, 420).frames(250).tilt(1); // Play, then off the road
		for (int i = 0; i < 3000 && !Integer.valueOf(3).equals(Device.get(device.screen(), "nextState")); i++)
			device.frame();
		device.tilt(0).frames(40).back(); // Back on the game-over screen
		final AdImage promo = (AdImage) device.ad();
		assertSame(AdController.manager.adPairs.get(0).portrait, promo);

		final int[] at = new int[2];
		promo.getLocationInWindow(at);
		// getLocationInWindow counts y down from the top. Flipping it gives the promo's top edge
		// in y-up coordinates, so top - height + 1 lies just inside its bottom edge.
		final int top = Device.HEIGHT - 1 - at[1]; // in the game's coordinates, y up
		device.tap(at[0] + 1, top - promo.getHeight() + 1);
		final Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=m2w.mts.promoa&gensub=" + AdSettings.baseUrl
				+ "&srcpack=m2w.mts.duaxe", intent.getDataString());
		device.tap(at[0] + promo.getWidth() - 1, top - 1); // the delete icon
		assertNull(device.ad());
	}

	@Test
	public void interstitialsComeAfterTheFirstCountOfRunsThenEverySecondCount() {
		final AdManager manager = load();
		// No run has been reported yet, so no interstitial shows.
		AdController.showInterstitial();
		idle();
		assertNull(AdController.shown);
		AdController.reportScore(120);
		AdController.showInterstitial();
		idle();
		assertSame(manager.adPairs.get(0).portrait, AdController.shown);
		AdController.dismissAd();
		// After the first interstitial, one more run is not enough; a second run shows the next
		// pair.
		AdController.reportScore(50);
		AdController.showInterstitial();
		idle();
		assertNull(AdController.shown);
		AdController.reportScore(70);
		AdController.showInterstitial();
		idle();
		assertSame(manager.adPairs.get(1).portrait, AdController.shown);
	}
}
