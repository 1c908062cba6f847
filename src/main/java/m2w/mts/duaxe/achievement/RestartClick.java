/*
 * Starts a new run on the same screen, spending the helmet first if the run left was a continued
 * one.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.BubbleField;
import m2w.mts.screen.GameScreen;
import m2w.mts.framework.ui.DialogListener;

/**
 * Restart on the pause overlay: a new run in place, from the ready banner. The achievement
 * bonus of the run left stays with the coins, as its score is never banked. A continued run left
 * here ends: its helmet is spent and the new run is not a continued one.
 */
final class RestartClick implements DialogListener {
	final GameScreen2 owner;

	RestartClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		if (owner.retried)
			GameData2.useRetry();
		// Cleared after useRetry, so the new run does not count as continued.
		owner.retried = false;
		owner.reset();
		// bonusScore is static, so it is zeroed here or the new run would start with it.
		GameScreen2.bonusScore = 0;
		owner.transitionIn = true;
		GameScreen.paused = false;
		owner.readyBanner.reset();
		// reset() cleared the coins; a new run starts with its first ones, as after loading.
		BubbleField.spawnFan();
		// State 0, together with transitionIn and the reset banner, replays the start of a run.
		owner.nextState = 0;
		MainActivity.instance.enableKeepScreenOn();
	}
}
