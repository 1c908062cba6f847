package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.Boost;

/**
 * First bonus tier: 300 coins sets spawnChance 0.3 and boostScore 1000, and also runs
 * checkFirstUpgrade. A short balance charges nothing.
 */
final class BonusPurchase300Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 300){
			GameData2.upgradeBonus();
			GameData2.addCoins(-300);
			GameData2.addPurchased(300);
			AchievementScreen.checkCoinsSpent();
			AchievementScreen.checkFirstUpgrade();
			Boost.spawnChance = 0.3F;
			Boost.boostScore = 1000F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
