/*
 * A tappable image that tracks a press across frames. While a touch is down, down follows whether
 * it is on the region. The first poll without a touch makes a click only if down is still set and
 * touchPos is on the region.
 */
package m2w.mts.framework.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.screen.GameScreen;

/**
 * An atlas region at (x, y), its bottom-left corner. Polled each frame through isPressed; a release
 * on the button fires listener and onClick.
 */
public final class Button {
	public DialogListener listener;
	public ClickListener onClick;
	private final TextureRegion region;
	private final float x, y;
	private boolean down = false;

	public Button(float x, float y, TextureAtlas atlas, String name) {
		this.x = x;
		this.y = y;
		region = atlas.findRegion(name);
	}

	public final void draw(SpriteBatch batch) {
		// Darkened while held
		if (down)
			batch.setColor(0.6f, 0.6f, 0.6f, 1f);
		batch.draw(region, x, y);
		if (down)
			batch.setColor(1f, 1f, 1f, 1f);
	}

	/**
	 * True while the touch is on the button. On the first poll after a release on it, the click
	 * sound plays and the listeners run. A touch that goes down and up within one frame counts too.
	 */
	public final boolean isPressed() {
		// Bounds are half-open: a region 100 wide at x 50 covers 50 up to but not including 150.
		final boolean on = GameScreen.touchPos.x >= x
				&& GameScreen.touchPos.x < x + region.getRegionWidth()
				&& GameScreen.touchPos.y >= y
				&& GameScreen.touchPos.y < y + region.getRegionHeight();
		if (GameScreen.touched || GameScreen.justTouched) {
			down = on;
			return on;
		}
		// Both are needed, so a press that ends off the button makes no click. listener runs
		// before onClick.
		if (down && on) {
			SoundManager.playSound(SoundManager.sfxClick);
			if (listener != null)
				listener.onDismiss();
			if (onClick != null)
				onClick.clicked();
		}
		down = false;
		return false;
	}
}
