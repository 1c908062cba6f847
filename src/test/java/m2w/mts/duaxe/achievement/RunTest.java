/*
 * Plays GameScreen2 through the launched app. tapPlay waits for the menu and taps Play, play waits
 * for the hero to reach the road, crash tilts the hero off it and waits for the game-over screen,
 * and coinsAhead lays the run's coins in the hero's way. The tests drive taps, Back, background
 * pauses and relaunches, and read GameData2's statics and the screen's fields. The states seen are
 * 5 after Play, 0 the ready banner, 1 running, 2 paused, 4 crashing, 3 game over and 6 after a
 * continue.
 */
package m2w.mts.duaxe.achievement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Boost;
import m2w.mts.duaxe.entity.Bubble;
import m2w.mts.duaxe.entity.BubbleField;
import m2w.mts.duaxe.entity.CloudPool;
import m2w.mts.duaxe.entity.EnemyManager;
import m2w.mts.duaxe.entity.Hero;
import m2w.mts.screen.GameScreen;
import m2w.mts.stub.Device;

/**
 * A run of GameScreen2 as a player plays it: MainActivity on the stand-in Device, taps and Back in
 * the game's 480x800 coordinates, touch and tilt.
 */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

	private Device d;
	/**
	 * Set by tapPlay to the screen that the Play tap opens.
	 */
	private GameScreen2 g;

	@Before
	public void launch() {
		d = new Device();
		GameData2.coinsEarned = 0; // a new process starts without it, and with the camera at 0
		GameData.cameraLeft = 5;
	}

	/** Frames until done holds, at most 5000. */
	private void until(BooleanSupplier done) {
		// The cap is 5000 frames, 80 s of game time at 16 ms a frame; a condition never met then
		// fails at the next assertion instead of hanging.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++)
			d.frame();
	}

	/** Play, once the menu is up. */
	private void tapPlay() {
		// The Play tap is sent only once the menu is a PlayScreen whose counter has reached 2.
		until(() -> d.screen() instanceof PlayScreen && ((GameScreen) d.screen()).counter == 2);
		d.tap(240, 420);
		// Throws ClassCastException if the tap did not open a GameScreen2.
		g = (GameScreen2) d.screen();
	}

	/** Play, then frames until the hero is on the road (state 1). */
	private void play() {
		tapPlay();
		until(() -> g.nextState == 1);
	}

	/** Tilted off the road: the crash (4), then the game-over screen (3) once it has eased in. */
	private void crash() {
		d.tilt(1);
		// The tilt is kept until the state leaves 1, then cleared so that later frames are not
		// steered; state 4 confirms it was a crash and not another exit.
		until(() -> g.nextState != 1);
		d.tilt(0);
		assertEquals(4, g.nextState);
		until(() -> g.nextState == 3);
		// transitionTime is private and read by reflection; one more frame is drawn past 0.5
		// before the callers tap.
		until(() -> (Float) Device.get(g, "transitionTime") >= 0.5f);
		d.frame();
	}

	/** The run's coins, in a row in front of the hero. */
	private Bubble[] coinsAhead() {
		Bubble[] coins = (Bubble[]) Device.get(BubbleField.class, "bubbles");
		// Coins go half a unit apart from 2 units ahead: i = 0 at hero y - 2, i = 1 at y - 2.5, i
		// = 2 at y - 3. Ahead is toward smaller y, as every placement here assumes.
		for (int i = 0; i < BubbleField.activeCount; i++)
			coins[i].respawn(0, g.hero.position.y - 2 - i / 2f);
		return coins;
	}

	/** Coins banked, being counted and still to count. */
	private int coinsAndScore() {
		// This sum stays the same while the score is counted into coinsEarned and coinsEarned into
		// coins, so a total taken after the crash is what the bank must hold at the end.
		return GameData2.coins + GameData2.coinsEarned + g.hero.score;
	}

	@Test
	public void runPassesACarCollectsACoinCrashesAndCountsItsScoreIntoCoins() {
		tapPlay();
		assertFalse(GameScreen.music.isPlaying()); // the menu's music stops for the run
		assertEquals(5, g.nextState);
		until(() -> g.nextState != 5);
		assertEquals(0, g.nextState); // the ready banner
		until(() -> g.nextState != 0);
		assertEquals(1, g.nextState);
		until(() -> EnemyManager.activeHead.next.next != null); // the first car
		EnemyManager.activeHead.next.setPosition(2, g.hero.position.y - 1); // a car in the next lane
		Bubble coin = coinsAhead()[0];
		// Held low on the screen for 60 frames, about a second, in which the car beside is
		// expected to count a combo and the first coin to pop.
		d.hold(240, 100, 60);
		assertTrue(g.hero.velocity.y < Hero.upperLimit); // the touch speeds the hero up
		assertEquals(1, g.hero.combo);
		assertTrue(coin.popped && !coin.active && g.hero.score > 0);
		crash();
		assertEquals((int) GameScreen2.distance, GameData2.highscores[0][0]);
		assertTrue(GameData2.bestRecord);
		assertEquals(1, GameData2.carRuns[GameData.level]);
		int total = coinsAndScore();
		// Counting is seen in two steps: coinsEarned grows while score is still above 0, and only
		// when score reaches 0 is everything in coins.
		until(() -> GameData2.coinsEarned > 0);
		assertTrue(g.hero.score > 0); // counted, not banked yet
		until(() -> g.hero.score == 0);
		assertEquals(total, GameData2.coins);
		assertEquals(0, GameData2.coinsEarned);
	}

	@Test
	public void pausedButtonBackAndTheBackgroundPauseTheRunUntilResumeOrRestart() {
		play();
		d.tap(30, 775); // Paused
		assertEquals(2, g.nextState);
		float y = g.hero.position.y;
		d.frames(40).tap(340, 560); // Resume
		until(() -> g.nextState != 2);
		assertEquals(y, g.hero.position.y, 0);
		assertEquals(1, g.nextState);
		d.back();
		assertEquals(2, g.nextState);
		d.back();
		until(() -> g.nextState != 2);
		assertEquals(1, g.nextState);
		d.pause();
		assertEquals(2, g.nextState);
		// Coming back from the background does not undo its pause: the run stays in state 2 until
		// a button is tapped.
		d.resume().frames(40);
		assertEquals(2, g.nextState);
		d.tap(120, 450); // Restart
		assertEquals(0, g.nextState);
		assertEquals(0, GameScreen2.distance, 0);
		assertEquals(16, BubbleField.activeCount); // with its first coins
		until(() -> g.nextState == 1);
		d.tap(30, 775).frames(40).tap(270, 330); // Paused, Menu
		assertTrue(d.screen() instanceof PlayScreen);
	}

	@Test
	public void saveMeContinuesTheRunForAThousandCoinsOrWithAHelmet() {
		GameData2.recordHighscore(1000000, 0, 0); // a best that these runs do not beat
		play();
		crash();
		// With no coins and no helmet, SAVE ME shows the paid offer, not the free one.
		d.tap(200, 340); // SAVE ME
		assertTrue(g.gameOverShown && !g.freeRetryOffered); // no helmet: 1000 coins
		d.tap(240, 172); // NO THANKS
		assertFalse(g.gameOverShown);
		GameData2.addCoins(1000);
		float distance = GameScreen2.distance;
		// Paying 1000 coins continues the same run through state 6 and leaves retriesLeft at 1,
		// which the next crash uses up.
		d.tap(200, 340).tap(335, 260); // SAVE ME, Les Go
		assertEquals(6, g.nextState);
		assertEquals(1000, GameData2.coinsSpent);
		assertEquals(1, GameData2.retriesLeft);
		until(() -> g.nextState != 6);
		assertEquals(1, g.nextState);
		assertTrue(GameScreen2.distance > distance); // the same run goes on
		crash();
		assertEquals(0, GameData2.retriesLeft); // the helmet was used when it ended
		d.tap(250, 170); // LATER on the rate prompt
		GameData2.retriesLeft = 1;
		d.tap(200, 340);
		assertTrue(g.freeRetryOffered);
		GameData2.coins = 10;
		g.hero.score = 1000; // still to count, more than the bank
		d.tap(340, 260); // IM BACK: the score is taken back, down to an empty bank
		assertTrue(GameData2.coins >= 0);
		assertEquals(6, g.nextState);
		until(() -> g.nextState != 6);
		assertEquals(1, g.nextState);
		assertEquals(1, GameData2.retriesLeft);
		// retriesLeft drops to 0 and retried clears.
		d.back().frames(40).tap(120, 450); // Restart on the pause overlay ends the continued run
		assertEquals(0, GameData2.retriesLeft);
		assertFalse(g.retried);
	}

	@Test
	public void gameOverOpensTheShopRatesRestartsAndGoesToTheMenuBankingTheScore() {
		play();
		coinsAhead();
		crash();
		assertTrue(g.fallDistance >= 1);
		// The same total is expected after Restart here and after Menu below.
		int total = coinsAndScore() + (int) g.fallDistance; // what Back banks
		d.tap(360, 700); // the shop, over the game-over screen
		assertTrue(g.gameOverPending);
		// Back closes the shop but leaves its inStore flag set, and gameOverPending is cleared.
		d.tap(320, 700).back(); // its coin store, then Back closes the shop
		assertTrue(ShopScreen.inStore && !g.gameOverPending);
		d.tap(340, 265); // Restart
		assertEquals(total, GameData2.coins);
		assertEquals(0, g.nextState);
		until(() -> g.nextState == 1);
		coinsAhead();
		crash();
		// Opened from game over again, the shop starts on its list although inStore was left true.
		d.tap(360, 700); // the shop opens on its list
		assertTrue(g.gameOverPending && !ShopScreen.inStore);
		d.tap(320, 700).back();
		total = coinsAndScore() + (int) g.fallDistance;
		g.retried = true; // as after a continued run: the rate prompt
		d.tap(360, 255); // RATE
		// RATE starts an activity whose data is the market URI of this package, and clears
		// retried.
		assertEquals("market://details?id=m2w.mts.duaxe",
				shadowOf(d.activity).getNextStartedActivity().getDataString());
		assertFalse(g.retried);
		d.tap(250, 175); // Menu
		assertTrue(d.screen() instanceof PlayScreen);
		assertEquals(total, GameData2.coins);
		until(() -> ((GameScreen) d.screen()).counter == 2);
		d.tap(130, 300); // Shop, from the menu: on its list
		assertFalse(ShopScreen.inStore);
	}

	@Test
	public void flightMagnetAndBonusTakeEffectWhenTakenAndEnd() {
		play();
		float y = g.hero.position.y;
		// The pickups lie 2, 4 and 6 units ahead, so they are taken in that order: the enemies
		// pickup that starts a flight, then the magnet, then the boost.
		g.enemies.setPosition(0, y - 2);
		g.enemies.active = true;
		g.magnet.setPosition(0, y - 4);
		g.magnet.active = true;
		g.boost.setPosition(0, y - 6);
		g.boost.active = true;
		Bubble coin = ((Bubble[]) Device.get(BubbleField.class, "bubbles"))[0];
		coin.respawn(2.4f, y - 12); // out of the hero's reach, in the magnet's
		until(() -> !g.enemies.active);
		assertTrue(Flags.collisionsDisabled && Flags.ambient);
		until(() -> !g.magnet.active);
		assertTrue(Controller.magnetActive);
		float distance = GameScreen2.distance;
		until(() -> !g.boost.active);
		assertTrue(GameScreen2.distance >= distance + Boost.boostScore);
		assertEquals(3, GameData2.itemsCollected);
		assertTrue(AchievementScreen.unlocked[12]); // all three kinds taken
		d.frames(30);
		assertTrue(coin.popped);
		// CloudPool's private visible flag is set while the hero flies and cleared one frame after
		// landing.
		assertTrue(Flags.jumpHeight > 0 && (Boolean) Device.get(CloudPool.class, "visible"));
		until(() -> !Controller.magnetActive);
		assertEquals(0.5f, GameData.unitQuad[2].x, 0);
		until(() -> Flags.jumpHeight == 0);
		assertFalse(Flags.collisionsDisabled || Flags.ambient || Flags.flySpeed > 0);
		d.frame();
		assertFalse((Boolean) Device.get(CloudPool.class, "visible"));
		assertEquals(1, g.nextState);
	}

	@Test
	public void scoreLeftToCountOutlastsTheAppsEnd() {
		play();
		coinsAhead();
		crash();
		// The total is taken before counting starts. Part of it is counted but not banked when the
		// app is sent away, and relaunch must bring all of it back from saved data.
		int total = coinsAndScore();
		until(() -> GameData2.coinsEarned > 0);
		assertTrue(g.hero.score > 0);
		d.pause(); // in the background mid-count, then ended
		GameData2.coins = 0; // a new process starts without it in memory
		d.relaunch();
		assertEquals(total, GameData2.coins);
	}
}
