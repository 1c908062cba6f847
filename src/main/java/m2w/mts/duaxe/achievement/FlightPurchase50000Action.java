package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Enemies;

/**
 * Top flight tier: 50000 coins keeps spawnRate 0.6 and raises duration to 15. checkAllUpgrades runs
 * before the coins are deducted.
 */
final class FlightPurchase50000Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 50000){
			GameData2.upgradeFlight();
			AchievementScreen.checkAllUpgrades();
			GameData2.addCoins(-50000);
			GameData2.addPurchased(50000);
			AchievementScreen.checkCoinsSpent();
			Enemies.spawnRate = 0.6F;
			Flags.duration = 15F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
