/*
 * Turns the sound effects off if they are on and on if they are off, then at once writes both
 * sound switches to the preferences through saveSettings.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.ui.ClickListener;

/**
 * Menu switch for the sound effects; the setting is kept in GameData2.
 */
final class SoundClick implements ClickListener {
	@Override
	public final void clicked() {
		SoundManager.setSoundEnabled(!SoundManager.isSoundEnabled());
		GameData2.saveSettings();
	}
}
