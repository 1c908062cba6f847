/*
 * Clears transitionIn, which lets the pause overlay ease out before play continues.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.DialogListener;

/**
 * Resume: the pause overlay eases out and the run goes on.
 */
final class ResumeClick implements DialogListener {
	final GameScreen2 owner;

	ResumeClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.transitionIn = false;
	}
}
