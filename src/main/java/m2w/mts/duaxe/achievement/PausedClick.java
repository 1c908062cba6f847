/*
 * Sets the global paused flag, stops the ambient sound, lets the screen sleep again and moves the
 * game to state 2.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.screen.GameScreen;
import m2w.mts.framework.ui.DialogListener;

/**
 * The Paused button: opens the pause overlay, as Back does while running.
 */
final class PausedClick implements DialogListener {
	final GameScreen2 owner;

	PausedClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		GameScreen.paused = true;
		SoundManager.stopAmbient();
		MainActivity.instance.disableKeepScreenOn();
		owner.nextState = 2;
	}
}
