/*
 * Stops the menu music and replaces the current screen with a new GameScreen2 for the same game.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.ui.ClickListener;
import m2w.mts.screen.GameScreen;

/**
 * Menu button Play: stops the menu's music (PlayScreen starts it again) and starts a run with the
 * chosen character.
 */
final class PlayClick implements ClickListener {
	final BaseGame game;

	PlayClick(BaseGame game) {
		this.game = game;
	}

	@Override
	public final void clicked() {
		SoundManager.stopMusic(GameScreen.music);
		game.setScreen(new GameScreen2(game));
	}
}
