/*
 * Replaces the current screen with a new AchievementScreen for the game the menu passed in.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.ui.ClickListener;

/**
 * Menu button Scores: opens the highscores and achievements.
 */
final class ScoresClick implements ClickListener {
	final BaseGame game;

	ScoresClick(BaseGame game) {
		this.game = game;
	}

	@Override
	public final void clicked() {
		game.setScreen(new AchievementScreen(game));
	}
}
