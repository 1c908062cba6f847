/*
 * Passes the tap to MainActivity.onAdClick through the shared instance; it buys nothing itself.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.ClickListener;

/**
 * Bound to coinPackButton5; it only forwards to MainActivity.onAdClick.
 */
final class CoinPack5Click implements ClickListener {
	@Override
	public final void clicked() {
		MainActivity.instance.onAdClick();
	}
}
