/*
 * Checks three rules of a run on a newly launched app. First, GameData2.init reapplies bought
 * upgrade tiers to the static tuning values. Second, recordHighscore keeps three parallel rows of
 * ten (score, distance, character) sorted best first. Third, Flags times a flight from each start.
 * The tests write static state directly, so the first one puts back the six values it changes
 * before it returns.
 */
package m2w.mts.duaxe.achievement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Boost;
import m2w.mts.duaxe.entity.Enemies;
import m2w.mts.duaxe.entity.MagnetPowerUp;
import m2w.mts.engine.graphics.AnimatedSprite;
import m2w.mts.stub.Device;

/** The rules a run rests on: tiers, highscores and the flight. */
@RunWith(RobolectricTestRunner.class)
public class RunRulesTest {

	@Before
	public void launch() {
		new Device(); // the app, its preferences loaded
		// coinsEarned is static, so a count left by an earlier test would otherwise carry into
		// this one.
		GameData2.coinsEarned = 0;
	}

	@Test
	public void boughtTiersTakeEffectAgainWhenProgressIsLoaded() {
		float[] before = { MagnetPowerUp.spawnChance, Controller.duration, Enemies.spawnRate, Flags.duration,
				Boost.spawnChance, Boost.boostScore };
		// One magnet tier, two flight tiers and three bonus tiers, which is why the tiers read
		// back as 1, 2 and 3 in that order.
		GameData2.upgradeMagnet();
		GameData2.upgradeFlight();
		GameData2.upgradeFlight();
		for (int i = 0; i < 3; i++)
			GameData2.upgradeBonus();
		java.util.Arrays.fill(GameData2.upgradeTiers, 0); // as in a new process
		GameData2.init();
		assertArrayEquals(new int[] { 1, 2, 3 }, GameData2.upgradeTiers);
		// Compared exactly (delta 0), in the same order as the snapshot taken above.
		assertArrayEquals(new float[] { 0.3f, 10, 0.6f, 10, 0.6f, 5000 }, new float[] { MagnetPowerUp.spawnChance,
				Controller.duration, Enemies.spawnRate, Flags.duration, Boost.spawnChance, Boost.boostScore }, 0);
		MagnetPowerUp.spawnChance = before[0];
		Controller.duration = before[1];
		Enemies.spawnRate = before[2];
		Flags.duration = before[3];
		Boost.spawnChance = before[4];
		Boost.boostScore = before[5];
	}

	@Test
	public void highscoresStayBestFirstWithTheirDistanceAndCharacter() {
		// Scores 100 to 1000 at distances 1 to 10 with character i % 4; each beats all before it,
		// so each call answers true.
		for (int i = 1; i <= 10; i++)
			assertTrue(GameData2.recordHighscore(100 * i, i, i % 4));
		assertFalse(GameData2.recordHighscore(50, 99, 1)); // below all ten: left out
		assertFalse(GameData2.recordHighscore(1000, 11, 2)); // a tie is no new best
		assertFalse(GameData2.recordHighscore(550, 12, 3));
		// 1000 and 550 were both entered though their calls gave false, so the answer means a new
		// best only. The tie sits after the older 1000, and 200 and 100 fell off the bottom.
		assertArrayEquals(new int[] { 1000, 1000, 900, 800, 700, 600, 550, 500, 400, 300 }, GameData2.highscores[0]);
		assertArrayEquals(new int[] { 10, 11, 9, 8, 7, 6, 12, 5, 4, 3 }, GameData2.highscores[1]);
		// Characters travel with their scores: 10 % 4 = 2 for the first 1000, the given 2 for the
		// tie, the given 3 for 550.
		assertArrayEquals(new int[] { 2, 2, 1, 0, 3, 2, 3, 1, 0, 3 }, GameData2.highscores[2]);
	}

	@Test
	public void flightLastsItsTimeFromEachPickupAndLandsBeforeCollisionsReturn() {
		Flags flight = new Flags();
		Flags.flyAnimation = new AnimatedSprite(new Texture(1, 1, Pixmap.Format.RGBA8888), null, new Vector2(), false);
		Flags.start();
		flight.update(1);
		assertTrue(Flags.collisionsDisabled && Flags.ambient);
		assertEquals(Flags.jumpHeight, Flags.flySpeed, 0);
		assertEquals(Flags.jumpHeight, Flags.targetPhase, 0);
		// Flight time restarts from this second start. Ambient still holds at 1 + duration - 0.5 s
		// after the first start, past where the first start alone would end, and ends at 1 +
		// duration.
		Flags.start(); // a second pickup on the way
		flight.update(Flags.duration - 0.5f);
		assertTrue(Flags.ambient);
		flight.update(0.5f);
		assertFalse(Flags.ambient);
		assertTrue(Flags.collisionsDisabled && Flags.jumpHeight > 0); // still coming down
		flight.update(1);
		assertFalse(Flags.collisionsDisabled);
		assertEquals(0, Flags.flySpeed, 0);
		Flags.start();
		flight.update(1);
		flight.reset(); // a crash or a new run clears it at once
		assertFalse(Flags.collisionsDisabled || Flags.ambient);
		assertEquals(0, Flags.jumpHeight + Flags.flySpeed + Flags.targetPhase, 0);
		// An update after reset does not bring a flight back.
		flight.update(Flags.duration);
		assertEquals(0, Flags.jumpHeight, 0);
	}
}
