/*
 * Banks the run's leftover fall distance and score as coins, clears the score so it is not banked
 * twice, silences the warning sound and returns to the menu.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.ui.DialogListener;

/**
 * Menu on the game-over screen: as Back there, banks the fall distance and the score not yet
 * counted, opens the menu and an interstitial.
 */
final class ButtonMenuClick implements DialogListener {
	final GameScreen2 owner;

	ButtonMenuClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		GameData2.addCoins(owner.fallDistance);
		GameData2.addCoins(owner.hero.score);
		owner.hero.score = 0;
		SoundManager.stopSound(SoundManager.sfxWarning);
		owner.owner.setScreen(new PlayScreen(owner.owner));
		// Runs after the screen change; showInterstitial decides from the run count whether an ad
		// is shown.
		AdController.showInterstitial();
	}
}
