/*
 * A Badge drawn at y 460 instead of the default 520, with the same 2 s timing.
 */
package m2w.mts.duaxe.hud;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The "Speeding Up" sign: shown for a moment each time show turns true, as a new round starts.
 */
public final class SpeedMeter extends Badge {

	public SpeedMeter(TextureRegion texture) {
		super(texture, 460);
	}
}
