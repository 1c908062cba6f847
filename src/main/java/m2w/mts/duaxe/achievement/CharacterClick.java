/*
 * Stores its character index in GameData.level; PlayScreen lights that button, and the next run
 * uses that character.
 */
package m2w.mts.duaxe.achievement;

import m2w.mts.duaxe.asset.GameData;
import m2w.mts.framework.ui.ClickListener;

/**
 * A character button of the menu: makes that character (0..3) the one the next run uses.
 */
final class CharacterClick implements ClickListener {
	final int level;

	CharacterClick(int level) {
		this.level = level;
	}

	@Override
	public final void clicked() {
		GameData.level = level;
	}
}
