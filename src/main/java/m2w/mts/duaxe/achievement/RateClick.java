/*
 * Asks libGDX to open the store page for this app's own package, then clears retried to close the
 * prompt.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.Gdx;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.ui.DialogListener;

/**
 * RATE: opens the game's store page and closes the prompt.
 */
final class RateClick implements DialogListener {
	final GameScreen2 owner;

	RateClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		Gdx.net.openURI("market://details?id="
				+ MainActivity.instance.getPackageName());
		owner.retried = false;
	}
}
