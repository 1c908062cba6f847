/*
 * Top magnet tier: with at least 20000 coins it upgrades the magnet, runs checkAllUpgrades before
 * the charge, records the spend and sets MagnetPowerUp.spawnChance 0.6 and Controller.duration 15.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.entity.MagnetPowerUp;

final class MagnetPurchase20000Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 20000){
			GameData2.upgradeMagnet();
			AchievementScreen.checkAllUpgrades();
			GameData2.addCoins(-20000);
			GameData2.addPurchased(20000);
			AchievementScreen.checkCoinsSpent();
			MagnetPowerUp.spawnChance = 0.6F;
			Controller.duration = 15F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			// Here the blip plays before the reward ad is requested.
			SoundManager.playSound(SoundManager.sfxBlip);
			AdController.showRewardAd();
		}
    }
}
