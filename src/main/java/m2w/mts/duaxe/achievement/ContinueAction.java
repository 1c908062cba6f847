package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;

/**
 * The single slot of the first shop row: 1000 coins raises retriesLeft (the helmets) and saves it before
 * charging. A short balance only offers a reward ad.
 */
final class ContinueAction implements PurchaseAction {

    @Override
    public final void run() {
            if(GameData2.coins >= 1000){
			GameData2.retriesLeft++;
			GameData2.saveUpgrades();
			GameData2.addCoins(-1000);
			GameData2.addPurchased(1000);
			AchievementScreen.checkCoinsSpent();
			AchievementScreen.checkFirstPurchase();
			SoundManager.playSound(SoundManager.sfxPulse);
            }
		else{
			AdController.showRewardAd();
			SoundManager.playSound(SoundManager.sfxBlip);
		}
    }
}
