/*
 * Passes the tap to MainActivity.onAdReady through the shared instance; it buys nothing itself.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.ClickListener;

/**
 * Bound to coinPackButton6; it only forwards to MainActivity.onAdReady.
 */
final class CoinPack6Click implements ClickListener {
	@Override
	public final void clicked() {
		MainActivity.instance.onAdReady();
	}
}
