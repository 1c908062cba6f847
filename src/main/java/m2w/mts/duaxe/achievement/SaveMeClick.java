/*
 * Shows the continue offer and records whether it is free: with helmets left it is, with 0 it is
 * not.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.ui.DialogListener;

/**
 * SAVE ME: the continue offer, free while helmets are left.
 */
final class SaveMeClick implements DialogListener {
	final GameScreen2 owner;

	SaveMeClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		owner.gameOverShown = true;
		owner.freeRetryOffered = GameData2.retriesLeft > 0;
	}
}
