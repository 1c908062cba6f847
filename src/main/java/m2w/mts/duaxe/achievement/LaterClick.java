/*
 * Closes the rate prompt by clearing retried, just as RateClick does after opening the store.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.DialogListener;

/**
 * LATER: closes the rate prompt.
 */
final class LaterClick implements DialogListener {
	final GameScreen2 owner;

	LaterClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.retried = false;
	}
}
