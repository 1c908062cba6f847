package m2w.mts.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.stub.AdServer;

/** Ad loading and promos, through AdController and AdLoadTask against the ad server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

	private final AdServer server = new AdServer();
	private final PausedExecutorService executor = new PausedExecutorService();
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		AdSettings.baseUrl = server.start();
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
			names += pair.portrait.entry.getFileName() + pair.landscape.entry.getFileName();
		}
		return names;
	}

	private static void tap(final AdImage image, final float x, final float y) {
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void skipsInstalledAppsUpToTheLimit() {
		assertEquals("a.pnga.pngb.pngb.png", names(load()));
		final PackageInfo info = new PackageInfo();
		info.packageName = "m2w.mts.installed";
		shadowOf(activity.getPackageManager()).installPackage(info);
		assertEquals("b.pngb.pngc.pngc.png", names(load()));
	}

	@Test
	public void imagesAreFetchedOnceAndTheConfigIsKept() {
		load();
		load();
		assertEquals(2, server.hits("adtoolcfg"));
		assertEquals(1, server.hits("popup/d/a.png"));
		assertEquals(1, server.hits("popup/n/b.png"));
		server.stop();
		final AdManager manager = load();
		assertEquals("a.pnga.pngb.pngb.png", names(manager));
		assertTrue(manager.ready);
	}

	@Test
	public void loadingFinishesWithoutServer() {
		server.stop();
		final AdManager manager = load();
		assertTrue(manager.adPairs.isEmpty());
		AdController.showRewardAd();
		idle();
		assertNull(AdController.shown);
	}

	@Test
	public void promoShowsAfterTheRunsOpensItsLinkAndCloses() {
		final AdManager manager = load();
		AdController.showInterstitial();
		idle();
		assertNull(AdController.shown);
		AdController.reportScore(120);
		AdController.showInterstitial();
		idle();
		final AdImage promo = AdController.shown;
		assertSame(manager.adPairs.get(0).portrait, promo);
		assertSame(activity.findViewById(android.R.id.content), promo.getParent());

		tap(promo, 1, promo.deleteIcon.getHeight() + 1);
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=m2w.mts.promoa&gensub=" + AdSettings.baseUrl
				+ "&srcpack=m2w.mts.duaxe", intent.getDataString());
		tap(promo, promo.image.getWidth() - 1, 1);
		assertNull(promo.getParent());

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
