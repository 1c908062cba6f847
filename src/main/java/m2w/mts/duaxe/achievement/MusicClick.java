/*
 * Flips the music flag in SoundManager, passes the current track to playMusic and saves the
 * settings, so the choice is kept.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.ui.ClickListener;
import m2w.mts.screen.GameScreen;

/**
 * Menu switch for the music, which pauses or plays at once; the setting is kept in GameData2.
 */
final class MusicClick implements ClickListener {
	@Override
	public final void clicked() {
		SoundManager.setMusicEnabled(!SoundManager.isMusicEnabled());
		SoundManager.playMusic(GameScreen.music);
		GameData2.saveSettings();
	}
}
