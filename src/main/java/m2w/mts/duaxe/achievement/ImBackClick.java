/*
 * Resumes the ended run, marks it as continued and keeps the screen awake again.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.ui.DialogListener;

/**
 * IM BACK: the run goes on from where it ended. The helmet is spent by useRetry when that
 * run ends.
 */
final class ImBackClick implements DialogListener {
	final GameScreen2 owner;

	ImBackClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		// Play is restored before the flags change; retried marks the run as continued, so leaving
		// it later spends a helmet.
		owner.continueRun();
		owner.gameOverShown = false;
		owner.retried = true;
		owner.nextState = 6;
		// The item count is saved at once along with the upgrades, then checkSafeDrives looks at
		// it.
		GameData2.itemsUsed++;
		GameData2.saveUpgrades();
		AchievementScreen.checkSafeDrives();
		MainActivity.instance.enableKeepScreenOn();
	}
}
