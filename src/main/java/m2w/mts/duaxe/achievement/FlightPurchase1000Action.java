package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Enemies;

/**
 * First flight tier: 1000 coins sets spawnRate 0.3 and duration 10, and also runs checkFirstUpgrade.
 * A short balance only offers a reward ad.
 */
final class FlightPurchase1000Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 1000){
			GameData2.upgradeFlight();
			GameData2.addCoins(-1000);
			GameData2.addPurchased(1000);
			AchievementScreen.checkCoinsSpent();
			AchievementScreen.checkFirstUpgrade();
			Enemies.spawnRate = 0.3F;
			Flags.duration = 10F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
