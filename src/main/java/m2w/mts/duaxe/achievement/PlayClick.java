package m2w.mts.duaxe.achievement;

import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.ui.ClickListener;

/**
 * Menu button Play: starts a run with the chosen character.
 */
final class PlayClick implements ClickListener {
	final BaseGame game;

	PlayClick(BaseGame g) {
		game = g;
	}

	@Override
	public final void clicked() {
		game.setScreen(new GameScreen2(game));
	}
}
