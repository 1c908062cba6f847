/*
 * Purchase action for one shop slot. With enough coins it upgrades, charges and records the spend.
 * With too few it charges nothing, shows a reward ad and plays a blip.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.Boost;

/**
 * Top bonus tier: 15000 coins sets boostScore 5000 at spawnChance 0.6. checkAllUpgrades runs before
 * the coins are deducted.
 */
final class BonusPurchase15000Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 15000){
			GameData2.upgradeBonus();
			AchievementScreen.checkAllUpgrades();
			GameData2.addCoins(-15000);
			GameData2.addPurchased(15000);
			// Runs after addPurchased, so the spent total already counts these 15000.
			AchievementScreen.checkCoinsSpent();
			Boost.spawnChance = 0.6F;
			Boost.boostScore = 5000F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
