/*
 * Middle bonus tier: with at least 3000 coins it upgrades the bonus, charges and records 3000, and
 * sets spawnChance 0.6 with boostScore 1000; otherwise it shows a reward ad and plays a blip.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.Boost;

final class BonusPurchase3000Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 3000){
			GameData2.upgradeBonus();
			GameData2.addCoins(-3000);
			GameData2.addPurchased(3000);
			AchievementScreen.checkCoinsSpent();
			Boost.spawnChance = 0.6F;
			Boost.boostScore = 1000F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{ 
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
