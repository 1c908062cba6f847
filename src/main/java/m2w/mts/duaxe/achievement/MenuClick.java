/*
 * Returns from the pause overlay to a new PlayScreen, spending the helmet of a continued run
 * through useRetry first.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.ui.DialogListener;

/**
 * Menu on the pause overlay: leaves the run for the menu. A continued run ends here: its helmet
 * is spent.
 */
final class MenuClick implements DialogListener {
	final GameScreen2 owner;

	MenuClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		// retried is set by ImBackClick when the run was continued.
		if (owner.retried)
			GameData2.useRetry();
		owner.owner.setScreen(new PlayScreen(owner.owner));
	}
}
