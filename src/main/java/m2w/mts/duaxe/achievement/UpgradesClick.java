/*
 * Attached to coinPackButton2; a click only calls onAdLoad on MainActivity.instance.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.ClickListener;

final class UpgradesClick implements ClickListener {

    @Override
    public final void clicked() {
        MainActivity.instance.onAdLoad();
    }
}
