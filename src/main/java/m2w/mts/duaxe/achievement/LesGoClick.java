/*
 * Tries the shop's helmet purchase and continues the run only if the purchase went through.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.ui.DialogListener;

/**
 * Les Go: buys a helmet for 1000 coins as the shop does, then continues as IM BACK. A short
 * balance only gets the shop's answer.
 */
final class LesGoClick implements DialogListener {
	final GameScreen2 owner;

	LesGoClick(GameScreen2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		// Success is judged by the helmet count rising, so ContinueAction's coin check is not
		// repeated here.
		final int helmets = GameData2.retriesLeft;
		new ContinueAction().run();
		if (GameData2.retriesLeft > helmets)
			new ImBackClick(owner).onDismiss();
	}
}
