/*
 * The frame count comes from the texture's height: a 640×64 texture gives 10 frames of 64 px. Time
 * advances only inside draw, and only after play or reset, so a new sprite shows frame 0 standing
 * still. isFinished compares the accumulated time with the strip's length and is never true for a
 * looping sprite.
 */
package m2w.mts.engine.graphics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/**
 * Plays a texture that is a horizontal strip of square frames, one frame per 0.1 s. A looping
 * sprite starts over after its last frame; any other finishes there and then draws nothing, or
 * keeps showing its last frame when holdLast is set.
 */
public final class AnimatedSprite {
	private static final float FRAME_TIME = 0.1f;
	private final Texture texture;
	private final Vector2 position;
	private final boolean loop;
	private final boolean holdLast;
	private final int frameSize;
	private final int frameCount;
	private float time = 0;
	private boolean playing = false;

	public AnimatedSprite(Texture texture, TextureAtlas atlas, Vector2 position, boolean loop) {
		this(texture, atlas, position, loop, false);
	}

	public AnimatedSprite(Texture texture, TextureAtlas atlas, Vector2 position, boolean loop,
			boolean holdLast) {
		this.texture = texture;
		// Kept by reference, so moving the caller's vector moves the sprite.
		this.position = position;
		this.loop = loop;
		this.holdLast = holdLast;
		frameSize = texture.getHeight();
		// At least one frame, so a texture narrower than it is tall still draws its left square.
		frameCount = Math.max(1, texture.getWidth() / frameSize);
	}

	/** Starts advancing the frames from where the sprite stands. */
	public final void play() {
		playing = true;
	}

	/** Back to the first frame, playing. */
	public final void reset() {
		time = 0;
		playing = true;
	}

	public final boolean isFinished() {
		return !loop && time >= frameCount * FRAME_TIME;
	}

	public final void draw(SpriteBatch batch, float delta) {
		draw(batch, delta, 1f);
	}

	/**
	 * speed scales the frame rate: at 0.5 each frame stays 0.2 s.
	 */
	public final void draw(SpriteBatch batch, float delta, float speed) {
		if (playing)
			time += delta * speed;
		// Wrapping keeps time below one full cycle, so the frame index stays in range.
		if (loop)
			time %= frameCount * FRAME_TIME;
		int frame = (int) (time / FRAME_TIME);
		if (frame >= frameCount) {
			// Returning here draws nothing once a one-shot sprite has played out.
			if (!loop && !holdLast)
				return;
			frame = frameCount - 1;
		}
		// The source rectangle starts frame × frameSize across at full height, and the frame is
		// drawn at its pixel size at position.
		batch.draw(texture, position.x, position.y, frame * frameSize, 0, frameSize, frameSize);
	}
}
