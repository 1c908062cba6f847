/*
 * Buys the second magnet tier when at least 5000 coins are held, records the spend, checks the
 * spending achievement and plays the purchase sound.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.entity.MagnetPowerUp;

/**
 * Second magnet tier: 5000 coins raises spawnChance to 0.6 and keeps duration 10. A short balance
 * only offers a reward ad.
 */
final class MagnetPurchase5000Action implements PurchaseAction {

	@Override
	public final void run() {
		// Exactly 5000 coins is enough and leaves a balance of 0.
		if (GameData2.coins >= 5000) {
			GameData2.upgradeMagnet();
			GameData2.addCoins(-5000);
			GameData2.addPurchased(5000);
			AchievementScreen.checkCoinsSpent();
			// The values are set, not added to, so buying again still gives 0.6 and 10.
			MagnetPowerUp.spawnChance = 0.6F;
			Controller.duration = 10F;
			SoundManager.playSound(SoundManager.sfxPulse);
		} else {
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
	}
}
