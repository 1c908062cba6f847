/*
 * Attached to coinPackButton1; a click calls onAdRequest on MainActivity.instance.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.ClickListener;

final class BuyCoinsClick implements ClickListener {
	@Override
	public final void clicked() {
		MainActivity.instance.onAdRequest();
	}
}
