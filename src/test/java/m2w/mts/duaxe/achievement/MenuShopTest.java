/*
 * Drives the real MainActivity on a Device frame by frame and checks screens, purchases,
 * achievements and saved progress. A Robolectric shadow replaces SpriteBatch's sized region draw
 * with a record of (region, y), so tests can assert what was drawn. Before each test the game's
 * batch is swapped and static shop state and tuning values are saved. Afterwards they are put
 * back, because the game keeps them in statics that outlive a test.
 */
package m2w.mts.duaxe.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Boost;
import m2w.mts.duaxe.entity.Enemies;
import m2w.mts.duaxe.entity.MagnetPowerUp;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.screen.GameScreen;
import m2w.mts.stub.Device;

/**
 * Start screen, menu, shop, scores and achievements, progress kept: MainActivity on the stand-in
 * Device, driven by taps, drags and Back in the game's 480x800 coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MenuShopTest.Drawn.class)
public class MenuShopTest {

	/** Records the regions the game draws (region, y) instead of drawing them. */
	@Implements(value = SpriteBatch.class, isInAndroidSdk = false)
	public static class Drawn {
		/**
		 * Static, so it collects across tests; each check clears it first and then reads one
		 * frame's calls.
		 */
		static final List<Object[]> calls = new ArrayList<>();

		@Implementation
		public void draw(TextureRegion region, float x, float y, float width, float height) {
			calls.add(new Object[] { region, y });
		}

		/** The heights at which region was drawn since the list was cleared. */
		static List<Float> at(TextureRegion region) {
			List<Float> ys = new ArrayList<>();
			// Matches by identity, so only that exact region object counts.
			for (Object[] call : calls)
				if (call[0] == region)
					ys.add((Float) call[1]);
			return ys;
		}
	}

	/**
	 * Cost of each of the three tiers for the magnet, flight and bonus rows, in buy's row order.
	 */
	private static final int[][] PRICES = { { 500, 5000, 20000 }, { 1000, 10000, 50000 }, { 300, 3000, 15000 } };
	private Device d;
	private float[] tuning;
	private m2w.mts.engine.graphics.SpriteBatch batch;

	@Before
	public void launch() {
		d = new Device();
		batch = GameScreen.batch;
		GameScreen.batch = new m2w.mts.engine.graphics.SpriteBatch(); // one that Drawn records
		// A new process starts without these, which no start of the app resets.
		ShopScreen.loaded = ShopScreen.inStore = false;
		ShopScreen.scrollOffset = GameData2.coinsEarned = 0;
		// Buying tiers changes these statics. GameData.level is stored here as a float and cast
		// back in restore.
		tuning = new float[] { MagnetPowerUp.spawnChance, Controller.duration, Enemies.spawnRate, Flags.duration,
				Boost.spawnChance, Boost.boostScore, GameData.level };
	}

	/** Gives the batch, the bought tiers' effects and the character back to the other tests. */
	@After
	public void restore() {
		GameScreen.batch = batch;
		MagnetPowerUp.spawnChance = tuning[0];
		Controller.duration = tuning[1];
		Enemies.spawnRate = tuning[2];
		Flags.duration = tuning[3];
		Boost.spawnChance = tuning[4];
		Boost.boostScore = tuning[5];
		GameData.level = (int) tuning[6];
	}

	/** Frames until done holds: the start screen and the menu take a few frames to load. */
	private void until(BooleanSupplier done) {
		// Capped at 5000 frames, so a screen that never arrives fails the assertions instead of
		// hanging.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++)
			d.frame();
	}

	private void menu() {
		// The menu counts as ready once PlayScreen's counter reaches 2.
		until(() -> d.screen() instanceof PlayScreen && ((GameScreen) d.screen()).counter == 2);
	}

	private void shop() {
		menu();
		d.tap(130, 300).frames(3);
	}

	/** Magnet, flight and bonus slots of the shop list. */
	private void buy(int row) {
		// Rows are 130 apart: row 0 at y 400, row 1 at 270, row 2 at 140.
		d.tap(240, 400 - 130 * row);
	}

	private void drag(float from, float to) {
		// The frames between events let the game see the press, the move and the release
		// separately, so it reads them as a drag and not a tap.
		d.touch(MotionEvent.ACTION_DOWN, 100, from);
		d.frames(2);
		d.touch(MotionEvent.ACTION_MOVE, 100, to);
		d.frame();
		d.touch(MotionEvent.ACTION_UP, 100, to);
		d.frames(2);
	}

	private void scoresList() {
		// From the shop: Back to the menu, open AchievementScreen at (350, 300), then the tap at
		// (340, 110) that brings up the scores list.
		d.back().frames(3).tap(350, 300).frames(3).tap(340, 110);
	}

	@Test
	public void startScreenLoadsUnderTheOverlayThenTheMenuHidesIt() {
		d.frame();
		// After one frame actGameScreen is current and the loading overlay still shows.
		assertTrue(d.screen() instanceof actGameScreen);
		assertEquals(View.VISIBLE, MainActivity.loadingView.getVisibility());
		menu();
		assertTrue(d.screen() instanceof PlayScreen);
		assertEquals(View.GONE, MainActivity.loadingView.getVisibility());
		assertTrue(GameScreen.music.isPlaying());
	}

	@Test
	public void menuOpensShopAndScoresSwitchesSoundAndPlaysTheChosenCharacter() {
		shop();
		assertTrue(d.screen() instanceof ShopScreen);
		d.back().frames(3).tap(350, 300).frames(3);
		assertTrue(d.screen() instanceof AchievementScreen);
		d.back().frames(3);
		assertTrue(d.screen() instanceof PlayScreen);
		// Sound then music off; the asserts check both settings and that the music stopped.
		d.tap(355, 55).tap(435, 55);
		assertFalse(SoundManager.isSoundEnabled() || SoundManager.isMusicEnabled() || GameScreen.music.isPlaying());
		d.tap(300, 170).tap(240, 420); // the third character, then Play
		GameScreen2 run = (GameScreen2) d.screen();
		// Waits for the run to leave state 5 before the rider's texture is read by reflection.
		until(() -> run.nextState != 5);
		assertSame(Assets.getTexture(GameData.characterImages[2]), Device.get(run.tether, "texture")); // the rider
	}

	@Test
	public void getCoinOpensTheStoreAndBackLeavesItThenTheShop() {
		shop();
		buy(0); // no coins: the dialog
		d.tap(330, 352); // GET COIN
		// GET COIN closes the no-coins dialog and opens the store.
		assertTrue(ShopScreen.inStore && !ShopScreen.showingNoCoins);
		Drawn.calls.clear();
		d.frame();
		// In one recorded frame, each pack button's region is drawn exactly once.
		for (int i = 1; i <= 6; i++) // the six coin packs
			assertEquals(1, Drawn.at((TextureRegion) Device.get(Device.get(ShopScreen.class, "coinPackButton" + i), "region")).size());
		d.tap(320, 700); // STORE closes the store, and opens it again
		assertFalse(ShopScreen.inStore);
		d.tap(320, 700).back();
		assertFalse(ShopScreen.inStore);
		assertTrue(d.screen() instanceof ShopScreen);
		d.back();
		assertTrue(d.screen() instanceof PlayScreen);
		// Nothing was bought along the way: tier and coins spent are both still 0.
		assertEquals(0, GameData2.upgradeTiers[0] + GameData2.coinsSpent);
	}

	@Test
	public void unlockedAchievementShowsAsAPopupAndInTheList() {
		shop();
		GameData2.coins = 1500;
		Drawn.calls.clear();
		buy(0); // unlocks 26 (an upgrade) and, with 1100 coins left, 29 (1000 coins kept)
		// The purchase frame already draws the unlock banner and icons[0].
		assertFalse(Drawn.at(AchievementScreen.unlockedBanner).isEmpty());
		assertFalse(Drawn.at(AchievementScreen.icons[0]).isEmpty());
		d.frames(400); // two popups of 2.5 s
		Drawn.calls.clear();
		d.frame();
		// Once both popups are over, the banner is no longer drawn.
		assertTrue(Drawn.at(AchievementScreen.unlockedBanner).isEmpty());
		scoresList();
		for (int i = 0; i < 6; i++)
			drag(150, 750);
		d.frames(30);
		Drawn.calls.clear();
		d.frame();
		// The list's end shows 28 to 31, 120 apart; only 29 is unlocked.
		assertEquals(Arrays.asList(500F), Drawn.at(AchievementScreen.frameAlt));
		assertEquals(Arrays.asList(620F, 380F, 260F), Drawn.at(AchievementScreen.frame));
	}

	@Test
	public void backLeavesTheAppAndProgressIsKeptOnTheNextStart() {
		menu();
		d.tap(355, 55).tap(435, 55); // sound and music off
		GameData2.addCoins(1600);
		// Coins: 1600 - 1000 + 200 = 800 after the helmet, then 800 - 500 + 100 = 400 after the
		// magnet, which is the 400 checked after relaunch.
		d.tap(130, 300).frames(3).tap(240, 560); // a helmet: 1000, and 200 for the first one
		buy(0); // 500, and 100 for the first upgrade
		GameData2.recordHighscore(900, 300, 2);
		GameData2.recordLevel(2);
		// Back from the shop reaches the menu, and a second Back finishes the activity.
		d.back().frames(3).back();
		assertTrue(d.activity.isFinishing() && MainActivity.shouldExit);
		// A new process starts without them in memory.
		GameData2.coins = GameData2.retriesLeft = GameData2.upgradeTiers[0] = GameData2.carRuns[2] = 0;
		GameData2.highscores[0][0] = 0;
		AchievementScreen.unlocked[26] = AchievementScreen.unlocked[27] = false;
		SoundManager.setSoundEnabled(true);
		SoundManager.setMusicEnabled(true);
		// Everything zeroed above must come back from saved data for the asserts below to pass.
		d.relaunch();
		menu();
		assertTrue(d.screen() instanceof PlayScreen);
		assertEquals(400, GameData2.coins);
		assertEquals(1, GameData2.retriesLeft);
		assertEquals(1, GameData2.upgradeTiers[0]);
		assertEquals(1, GameData2.carRuns[2]);
		assertEquals(900, GameData2.highscores[0][0]);
		assertTrue(AchievementScreen.unlocked[26] && AchievementScreen.unlocked[27]);
		assertFalse(SoundManager.isSoundEnabled() || SoundManager.isMusicEnabled() || GameScreen.music.isPlaying());
	}

	@Test
	public void eachTierCostsItsPriceUpToFullAndTheRichAndAllUpgradedAchievementsFollow() {
		shop();
		for (int row = 0; row < 3; row++) {
			for (int tier = 0; tier < 3; tier++) {
				// spent and rewards are per purchase: rewards sums the reward of every achievement
				// this purchase newly unlocks.
				int price = PRICES[row][tier], spent = GameData2.coinsSpent, rewards = 0;
				// One coin short: the no-coins dialog opens and the tier stays.
				GameData2.coins = price - 1;
				buy(row);
				assertTrue(ShopScreen.showingNoCoins);
				assertEquals(tier, GameData2.upgradeTiers[row]);
				d.tap(140, 242); // CANCEL
				boolean[] before = AchievementScreen.unlocked.clone();
				// With exactly the price, coins after paying equal only the rewards just granted.
				// Example: row 0 spends 500, 5000 and 20000, so coinsSpent reaches 25500 on its
				// third tier and achievement 31 unlocks there.
				GameData2.coins = price;
				buy(row);
				for (int i = 0; i < before.length; i++)
					if (before[i] != AchievementScreen.unlocked[i])
						rewards += AchievementScreen.achievements[i].reward;
				assertFalse(ShopScreen.showingNoCoins);
				assertEquals(tier + 1, GameData2.upgradeTiers[row]);
				// the slot shows the next tier's price (none when full)
				assertEquals(tier < 2 ? PRICES[row][tier + 1] : 0, ((ShopItem) Device.get(ShopScreen.shopSlots[1][row], "item")).cost);
				assertEquals(rewards, GameData2.coins);
				assertEquals(spent + price, GameData2.coinsSpent);
				assertEquals(GameData2.coinsSpent >= 10000, AchievementScreen.unlocked[31]);
				// Achievement 28 unlocks only with the last tier of the last row.
				assertEquals(row == 2 && tier == 2, AchievementScreen.unlocked[28]);
			}
			GameData2.coins = 99999;
			// A full row ignores the tap, so 99999 stays and no dialog opens.
			buy(row); // full: nothing more to buy
			assertEquals(99999, GameData2.coins);
			assertFalse(ShopScreen.showingNoCoins);
		}
	}

	@Test
	public void listsScrollOnlyWithinTheirBounds() {
		shop();
		GameData2.coins = 500;
		// A drag of 300 clamps at 50, the most the list can scroll, and the purchase under the
		// finger is not made.
		drag(400, 700); // from the magnet's slot: a drag, not a purchase
		assertEquals(50, ShopScreen.scrollOffset, 0); // the list is 50 taller than its view
		assertEquals(0, GameData2.upgradeTiers[0]);
		// Dragging back down returns to 0 and no further.
		drag(700, 100);
		assertEquals(0, ShopScreen.scrollOffset, 0);
		scoresList();
		AchievementScreen scores = (AchievementScreen) d.screen();
		drag(700, 150); // pulled past the top, it eases back
		d.frames(30);
		assertEquals(0, scores.scrollOffset, 0);
	}

	@Test
	public void achievementProgressFollowsTheCountsUpToTheTarget() {
		menu();
		GameData2.recordHighscore(100, 7500, 0);
		GameData2.saveRound();
		GameData2.recordLevel(0);
		GameData2.recordLevel(1);
		GameData2.onItemCollected();
		GameData2.addPurchased(12000);
		d.tap(350, 300).frames(3);
		AchievementView[] views = (AchievementView[]) Device.get(AchievementScreen.class, "views");
		// Pairs of achievement index and expected progress. 31 shows 10000 although 12000 was
		// purchased, since progress stops at the target.
		int[][] expected = { { 5, 7 }, { 6, 2 }, { 7, 2 }, { 13, 1 }, { 21, 1 }, { 22, 1 }, { 23, 0 }, { 31, 10000 } };
		for (int[] e : expected)
			assertEquals("achievement " + e[0], e[1], Device.get(views[e[0]].progress, "value"));
	}
}
