/*
 * Each click flips the static flag ShopScreen.inStore, so a second click returns to the first
 * view.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.ClickListener;

/**
 * Bound to storeButton; switches between the coin store and the upgrade list.
 */
final class StoreClick implements ClickListener {
	@Override
	public final void clicked() {
		ShopScreen.inStore = !ShopScreen.inStore;
	}
}
