/*
 * Buys the first magnet tier when at least 500 coins are held, records the spend, checks both the
 * spending and first-upgrade achievements, then plays the purchase sound.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.entity.MagnetPowerUp;

/**
 * First magnet tier: 500 coins sets spawnChance 0.3 and duration 10, and also runs
 * checkFirstUpgrade. A short balance only offers a reward ad.
 */
final class MagnetPurchase500Action implements PurchaseAction {

	@Override
	public final void run() {
		// Exactly 500 coins is enough and leaves a balance of 0.
		if (GameData2.coins >= 500) {
			GameData2.upgradeMagnet();
			GameData2.addCoins(-500);
			GameData2.addPurchased(500);
			AchievementScreen.checkCoinsSpent();
			AchievementScreen.checkFirstUpgrade();
			// The values are set, not added to, so a repeated purchase gives the same 0.3 and 10.
			MagnetPowerUp.spawnChance = 0.3F;
			Controller.duration = 10F;
			SoundManager.playSound(SoundManager.sfxPulse);
		} else {
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
	}
}
