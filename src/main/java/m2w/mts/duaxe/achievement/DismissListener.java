/*
 * Handles a dialog's dismissal: it unpauses GameScreen, notifies its GameScreen2 owner, reloads
 * shop textures and clears ShopScreen's no-coins flag.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.screen.GameScreen;
import m2w.mts.framework.ui.DialogListener;

final class DismissListener implements DialogListener {
	final GameScreen2 owner;

	DismissListener(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		GameScreen.paused = false;
		owner.onDialogDismissed();
		ShopScreen.loadTextures();
		ShopScreen.showingNoCoins = false;
	}
}
