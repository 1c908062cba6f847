/*
 * Loads ShopScreen's static regions before the screen is built, and clears inStore so the upgrade
 * list shows first rather than the coin store.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.ui.ClickListener;

/**
 * Menu button Shop: loads the shop's regions, then opens it on the upgrade list.
 */
final class ShopClick implements ClickListener {
	final BaseGame game;

	ShopClick(BaseGame game) {
		this.game = game;
	}

	@Override
	public final void clicked() {
		ShopScreen.loadTextures();
		ShopScreen.inStore = false;
		game.setScreen(new ShopScreen(game));
	}
}
