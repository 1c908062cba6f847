/*
 * Lays out tab images in a row from a left edge computed once. update hit-tests new touches
 * against that layout and draw steps x the same way, so both methods must walk the widths in the
 * same order.
 */
package m2w.mts.framework.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.screen.GameScreen;

/**
 * Tabs side by side, centred at the bottom of the 480x800 screen; a touch on a tab selects it.
 */
public final class ButtonGroup {
	private static final float Y = 80f;
	public int selected = 0;
	private final TextureRegion[] tabs;
	private final float left;

	public ButtonGroup(TextureAtlas atlas, String[] names) {
		tabs = new TextureRegion[names.length];
		float width = 0;
		for (int i = 0; i < names.length; i++) {
			tabs[i] = atlas.findRegion(names[i]);
			width += tabs[i].getRegionWidth();
		}
		// Centres the row on x 240: three tabs 100 wide give width 300 and left 90, so the tabs
		// start at 90, 190 and 290.
		left = 240f - width / 2f;
	}

	public final void update() {
		if (!GameScreen.justTouched)
			return;
		float x = left;
		for (int i = 0; i < tabs.length; i++) {
			if (GameScreen.touchPos.x >= x && GameScreen.touchPos.x < x + tabs[i].getRegionWidth()
					&& GameScreen.touchPos.y >= Y && GameScreen.touchPos.y < Y + tabs[i].getRegionHeight()) {
				// Touching the selected tab again plays no sound, and a touch off every tab
				// changes nothing.
				if (selected != i) {
					selected = i;
					SoundManager.playSound(SoundManager.sfxClick);
				}
				return;
			}
			x += tabs[i].getRegionWidth();
		}
	}

	/** The selected tab is drawn in full colour, the others darkened. */
	public final void draw(SpriteBatch batch) {
		float x = left;
		for (int i = 0; i < tabs.length; i++) {
			if (i != selected)
				batch.setColor(0.6f, 0.6f, 0.6f, 1f);
			batch.draw(tabs[i], x, Y);
			batch.setColor(1f, 1f, 1f, 1f);
			x += tabs[i].getRegionWidth();
		}
	}
}
