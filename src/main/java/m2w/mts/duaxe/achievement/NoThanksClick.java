/*
 * Clears gameOverShown, the flag SaveMeClick sets, so the game-over screen takes the place of the
 * continue offer.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.DialogListener;

/**
 * NO THANKS: back from the continue offer to the game-over screen.
 */
final class NoThanksClick implements DialogListener {
	final GameScreen2 owner;

	NoThanksClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.gameOverShown = false;
	}
}
