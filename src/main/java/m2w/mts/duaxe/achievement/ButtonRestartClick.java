/*
 * Banks the fall distance and the score as coins, zeroes the score, then hands the restart itself
 * over to RestartClick.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.ui.DialogListener;

/**
 * Restart on the game-over screen: banks what Back banks (the fall distance and the score not yet
 * counted), then restarts as RestartClick does.
 */
final class ButtonRestartClick implements DialogListener {
	final GameScreen2 owner;

	ButtonRestartClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		GameData2.addCoins(owner.fallDistance);
		GameData2.addCoins(owner.hero.score);
		// The score is zeroed before RestartClick runs, so nothing is counted twice.
		owner.hero.score = 0;
		new RestartClick(owner).onDismiss();
	}
}
