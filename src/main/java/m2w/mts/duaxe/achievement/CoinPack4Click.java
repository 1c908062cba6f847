/*
 * Passes the tap to MainActivity.onAdClose through the shared instance; it buys nothing itself.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.ClickListener;

/**
 * Bound to coinPackButton4; it only forwards to MainActivity.onAdClose.
 */
final class CoinPack4Click implements ClickListener {
	@Override
	public final void clicked() {
		MainActivity.instance.onAdClose();
	}
}
