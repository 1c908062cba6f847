/*
 * Clears ShopScreen.showingNoCoins, the flag that keeps the not-enough-coins dialog open.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.ui.ClickListener;

/**
 * CANCEL in the "not enough coins" dialog: closes it.
 */
final class CancelClick implements ClickListener {
	@Override
	public final void clicked() {
		ShopScreen.showingNoCoins = false;
	}
}
