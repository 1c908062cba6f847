/*
 * Passes the tap to MainActivity.onAdFail through the shared instance; it buys nothing itself.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.ClickListener;

/**
 * Bound to coinPackButton3; it only forwards to MainActivity.onAdFail.
 */
final class CoinPack3Click implements ClickListener {
	@Override
	public final void clicked() {
		MainActivity.instance.onAdFail();
	}
}
