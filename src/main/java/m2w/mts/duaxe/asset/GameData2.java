/*
 * Keeps the player's progress in static fields and mirrors them in one libGDX Preferences store.
 * init must run first: it opens the store that every save and settings method uses, fills the
 * fields and the AchievementScreen.unlocked flags, and reapplies the bought upgrades to the
 * gameplay classes. Each mutator changes its field and then calls save, which rewrites every key
 * and flushes. After any call the store therefore matches the fields. Arrays are stored one key
 * per element, as the key prefix followed by the index.
 */
package m2w.mts.duaxe.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import m2w.mts.duaxe.achievement.AchievementScreen;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Boost;
import m2w.mts.duaxe.entity.Enemies;
import m2w.mts.duaxe.entity.MagnetPowerUp;
import m2w.mts.framework.audio.SoundManager;

/**
 * The saved progress, kept in libGDX Preferences. init loads it, and every change writes all of
 * it back.
 */
public final class GameData2
{
  public static int coins = 0;
  /**
   * Coins counted on the game-over screen and not yet banked; addCoins banks them.
   */
  public static int coinsEarned = 0;
  /**
   * This is the running total passed to addPurchased; coins itself is not lowered here.
   */
  public static int coinsSpent = 0;
  /**
   * Helmets: each one continues a run once.
   */
  public static int retriesLeft = 0;
  /**
   * The bought tier of magnet, flight and bonus, 0 to 3.
   */
  public static int[] upgradeTiers = new int[3];
  /**
   * Runs per character, indexed like carNames and incremented by recordLevel.
   */
  public static int[] carRuns = new int[4];
  /**
   * Rows: score, distance, character index into carNames; best score first.
   */
  public static int[][] highscores = new int[3][10];
  public static final String[] carNames = new String[]
  {
    "Biker",
    "Cat Girl",
    "Fat",
    "Savage"
  };
  /**
   * Set on every recordHighscore call and never written to the store.
   */
  public static boolean bestRecord = false;
  public static float totalDistance = 0;
  public static int itemsUsed = 0;
  public static int itemsCollected = 0;
  public static boolean[] collectedTypes = new boolean[3];
  public static boolean helpEnabled = true;
  public static boolean tutorialShown = false;
  public static boolean extendedStart = false;

  /**
   * Distance of the last run seen by recordHighscore, held until saveRound adds it; it is not
   * stored, so it is lost on restart.
   */
  private static int lastDistance = 0;
  /**
   * Null until init runs; every save and settings call needs it.
   */
  private static Preferences prefs;

  /**
   * Loads every value before AchievementScreen is touched, since its tables read these values when
   * the class loads.
   */
  public static void init()
  {
    prefs = Gdx.app.getPreferences("duaxe");
    coins = prefs.getInteger("coins", 0);
    coinsSpent = prefs.getInteger("coinsSpent", 0);
    retriesLeft = prefs.getInteger("retriesLeft", 0);
    totalDistance = prefs.getFloat("totalDistance", 0);
    itemsUsed = prefs.getInteger("itemsUsed", 0);
    itemsCollected = prefs.getInteger("itemsCollected", 0);
    helpEnabled = prefs.getBoolean("helpEnabled", true);
    // The tiers are kept under the prefix "selectedIndexes", so the keys are selectedIndexes0 to
    // selectedIndexes2.
    readInts("selectedIndexes", upgradeTiers);
    readInts("carRuns", carRuns);
    for (int r = 0; r < highscores.length; r++)
    {
      // Row r puts an underscore before the column, so row 1 column 4 is stored as highscores1_4.
      readInts("highscores" + r + "_", highscores[r]);
    }
    for (int i = 0; i < collectedTypes.length; i++)
    {
      collectedTypes[i] = prefs.getBoolean("collectedTypes" + i, false);
    }
    // The flags are filled in place, and the array's length decides how many keys are read.
    for (int i = 0; i < AchievementScreen.unlocked.length; i++)
    {
      AchievementScreen.unlocked[i] = prefs.getBoolean("unlocked" + i, false);
    }
    // The bought tiers take effect again, with the values their purchase actions set.
    int magnetTier = upgradeTiers[0], flightTier = upgradeTiers[1], bonusTier = upgradeTiers[2];
    // Example: magnet tier 1 gives spawnChance 0.3 and duration 10, tier 2 gives 0.6 and 10, and
    // tier 3 or higher gives 0.6 and 15. Tier 0 leaves the initial values, which for Controller is
    // a duration of 5.
    if (magnetTier > 0)
    {
      MagnetPowerUp.spawnChance = magnetTier > 1 ? 0.6f : 0.3f;
      Controller.duration = magnetTier > 2 ? 15 : 10;
    }
    if (flightTier > 0)
    {
      // The flight tier sets the chance used by Enemies.advance and the flight length in the same
      // steps.
      Enemies.spawnRate = flightTier > 1 ? 0.6f : 0.3f;
      Flags.duration = flightTier > 2 ? 15 : 10;
    }
    if (bonusTier > 0)
    {
      Boost.spawnChance = bonusTier > 1 ? 0.6f : 0.3f;
      // Bonus tier 1 gives 0.3 and 1000, tier 2 gives 0.6 and 1000, and tier 3 gives 0.6 and 5000.
      Boost.boostScore = bonusTier > 2 ? 5000 : 1000;
    }
  }

  /**
   * Fills values in place from the keys key plus index, using 0 for a missing key; the array's
   * length sets how many keys are read.
   */
  private static void readInts(String key, int[] values)
  {
    for (int i = 0; i < values.length; i++)
    {
      values[i] = prefs.getInteger(key + i, 0);
    }
  }

  /**
   * Mirror of readInts, using the same key scheme.
   */
  private static void writeInts(String key, int[] values)
  {
    for (int i = 0; i < values.length; i++)
    {
      prefs.putInteger(key + i, values[i]);
    }
  }

  /**
   * Writes every persisted field, not only the one that changed. Keys written only by other
   * methods, such as the sound switches, "record" and "scroll", keep what was last put.
   */
  private static void save()
  {
    prefs.putInteger("coins", coins);
    prefs.putInteger("coinsSpent", coinsSpent);
    prefs.putInteger("retriesLeft", retriesLeft);
    prefs.putFloat("totalDistance", totalDistance);
    prefs.putInteger("itemsUsed", itemsUsed);
    prefs.putInteger("itemsCollected", itemsCollected);
    prefs.putBoolean("helpEnabled", helpEnabled);
    writeInts("selectedIndexes", upgradeTiers);
    writeInts("carRuns", carRuns);
    for (int r = 0; r < highscores.length; r++)
    {
      writeInts("highscores" + r + "_", highscores[r]);
    }
    for (int i = 0; i < collectedTypes.length; i++)
    {
      prefs.putBoolean("collectedTypes" + i, collectedTypes[i]);
    }
    for (int i = 0; i < AchievementScreen.unlocked.length; i++)
    {
      prefs.putBoolean("unlocked" + i, AchievementScreen.unlocked[i]);
    }
    // Until this flush the puts are held only in memory.
    prefs.flush();
  }

  /**
   * Banks n together with the coins counted so far on the game-over screen. The balance stays at 0
   * or above.
   */
  public static void addCoins(float n)
  {
    // Example: with coins 100, n 25.9 and coinsEarned 40, the balance becomes 165, because the
    // cast drops the fraction. A negative total is clamped to 0.
    coins = Math.max(0, coins + (int) n + coinsEarned);
    // Cleared here so the same pending coins cannot be banked twice.
    coinsEarned = 0;
    save();
  }

  public static void addPurchased(int n)
  {
    coinsSpent += n;
    save();
  }

  public static void upgradeMagnet()
  {
    // init treats any tier above 2 like tier 3.
    upgradeTiers[0]++;
    save();
  }

  public static void upgradeFlight()
  {
    upgradeTiers[1]++;
    save();
  }

  public static void upgradeBonus()
  {
    upgradeTiers[2]++;
    save();
  }

  /**
   * Uses a helmet.
   */
  public static void useRetry()
  {
    retriesLeft--;
    save();
  }

  public static void saveUpgrades()
  {
    save();
  }

  /**
   * Counts a run for the character.
   */
  public static void recordLevel(int level)
  {
    // level indexes carNames; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
    carRuns[level]++;
    save();
  }

  /**
   * Adds the distance of the run last entered by recordHighscore to totalDistance.
   */
  public static void saveRound()
  {
    // lastDistance is not cleared, so each call adds it again.
    totalDistance += lastDistance;
    save();
  }

  /**
   * Enters the run into highscores, which stay sorted best first, and answers whether its score
   * beats the best one. A score no higher than every entry is left out.
   */
  public static boolean recordHighscore(int score, int distance, int level)
  {
    // The score is compared with the best entry before insertion, so a tie with the best is not a
    // new record.
    bestRecord = score > highscores[0][0];
    lastDistance = distance;
    int n = highscores[0].length;
    int i = n;
    // Walks up from the bottom while the score beats the entry above, leaving i at the slot the
    // score takes; a tie stays below the existing entry. Example: row 0 holding 900, 500, 300 and
    // then zeros, with a score of 400, stops at i = 2.
    while (i > 0 && score > highscores[0][i - 1])
    {
      i--;
    }
    // i == n means the score beat no entry, not even the last one, so the run is dropped.
    if (i < n)
    {
      // Shifts all three rows down together from the bottom so each column stays one run; the last
      // entry falls off.
      for (int j = n - 1; j > i; j--)
      {
        for (int r = 0; r < highscores.length; r++)
        {
          highscores[r][j] = highscores[r][j - 1];
        }
      }
      highscores[0][i] = score;
      highscores[1][i] = distance;
      highscores[2][i] = level;
    }
    // Saved whether or not the run was entered.
    save();
    return bestRecord;
  }

  /**
   * Counts a collected item.
   */
  public static void onItemCollected()
  {
    itemsCollected++;
    save();
  }

  /**
   * The help has been shown in full once; it is not shown again.
   */
  public static void onHelpFinished()
  {
    helpEnabled = false;
    save();
  }

  public static void saveAchievement(int i)
  {
    // Writes everything, including the AchievementScreen.unlocked flags.
    save();
  }

  public static void saveRecord(float score)
  {
    prefs.putFloat("record", score);
    save();
  }

  public static void saveScroll(float offset)
  {
    prefs.putFloat("scroll", offset);
    save();
  }

  /**
   * The menu's sound and music switches: loadSettings applies the kept ones to SoundManager,
   * saveSettings keeps its current ones.
   */
  public static void loadSettings()
  {
    // A missing key defaults to on, so a first launch has both sound and music enabled.
    SoundManager.setSoundEnabled(prefs.getBoolean("soundEnabled", true));
    SoundManager.setMusicEnabled(prefs.getBoolean("musicEnabled", true));
  }

  public static void saveSettings()
  {
    // Only the two switches are written and flushed here; the progress fields are not saved.
    prefs.putBoolean("soundEnabled", SoundManager.isSoundEnabled());
    prefs.putBoolean("musicEnabled", SoundManager.isMusicEnabled());
    prefs.flush();
  }
}
