/*
 * update works as a rising-edge trigger: when show goes from false to true it arms a 2 s
 * countdown, and draw shows the region horizontally centred on x 240 while the countdown is
 * positive. Holding show true does not re-arm it.
 */
package m2w.mts.duaxe.hud;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The "New Record" sign: shown for a moment each time show turns true.
 */
public class Badge {
	private final TextureRegion texture;
	private float time = 0;
	private boolean wasShown = false;
	private final float showTime = 2;
	private final float y;

	public Badge(TextureRegion texture) {
		this(texture, 520);
	}

	Badge(TextureRegion texture, float y) {
		this.texture = texture;
		this.y = y;
	}

	public final void update(float delta, boolean show) {
		if (show && !wasShown)
			time = showTime;
		wasShown = show;
		if (time > 0)
			time -= delta;
	}

	public final void draw(SpriteBatch batch) {
		if (time > 0)
			batch.draw(texture, 240 - texture.getRegionWidth() / 2f, y);
	}

	public final void reset() {
		time = 0;
		wasShown = false;
	}
}
