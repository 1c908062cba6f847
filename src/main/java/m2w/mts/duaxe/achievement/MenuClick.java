package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.DialogListener;

/**
 * Menu on the pause overlay: leaves the run for the menu.
 */
final class MenuClick implements DialogListener {
	final GameScreen2 owner;

	MenuClick(GameScreen2 o) {
		owner = o;
	}

	@Override
	public final void onDismiss() {
		owner.owner.setScreen(new PlayScreen(owner.owner));
	}
}
