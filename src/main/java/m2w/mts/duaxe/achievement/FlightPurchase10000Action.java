/*
 * Second flight tier: with at least 10000 coins it upgrades flight, charges and records 10000,
 * then sets Enemies.spawnRate 0.6 and Flags.duration 10; a short balance only shows a reward ad
 * with a blip.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.entity.Enemies;

final class FlightPurchase10000Action implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 10000){
			GameData2.upgradeFlight();
			GameData2.addCoins(-10000);
			GameData2.addPurchased(10000);
			AchievementScreen.checkCoinsSpent();
			Enemies.spawnRate = 0.6F;
			Flags.duration = 10F;
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
