/*
 * Closes the coin dialog and sets ShopScreen.inStore, so the shop shows the coin store next.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.ClickListener;

/**
 * GET COIN in the "not enough coins" dialog: closes it and opens the coin store.
 */
final class GetCoinClick implements ClickListener {
	@Override
	public final void clicked() {
		ShopScreen.showingNoCoins = false;
		ShopScreen.inStore = true;
	}
}
