/*
 * Checks how AnimatedSprite ends: a 64 x 16 strip is cut into four 16 x 16 frames lasting 0.4 s,
 * played once, held on its last frame (the fifth argument true) or looped.
 */
package m2w.mts.engine.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.screen.GameScreen;
import m2w.mts.stub.Device;

@RunWith(RobolectricTestRunner.class)
public class AnimatedSpriteTest {

	/** Draws the sprite for delta seconds; true if anything was drawn. */
	private static boolean draw(AnimatedSprite sprite, float delta) {
		GameScreen.batch.begin();
		sprite.draw(GameScreen.batch, delta);
		GameScreen.batch.end();
		// SpriteBatch.begin resets renderCalls, so a non-zero count means this draw flushed
		// something.
		return GameScreen.batch.renderCalls > 0;
	}

	/** A strip of four 16 x 16 frames lasts 0.4 s. */
	@Test
	public void nonLoopingSpriteFinishesAfterItsLastFrame() {
		new Device().frame();
		Texture strip = new Texture(new Pixmap(64, 16, Pixmap.Format.RGBA8888));
		AnimatedSprite once = new AnimatedSprite(strip, null, new Vector2(), false);
		AnimatedSprite held = new AnimatedSprite(strip, null, new Vector2(), false, true);
		AnimatedSprite loop = new AnimatedSprite(strip, null, new Vector2(), true);
		once.play();
		held.play();
		loop.play();
		assertTrue(draw(once, 0.35f));
		assertFalse(once.isFinished());
		// 0.35 + 0.1 = 0.45 s is past the strip's 0.4 s: the once sprite finishes and draws
		// nothing, the held one keeps its last frame, and the loop starts over.
		assertFalse(draw(once, 0.1f));
		assertTrue(once.isFinished());
		assertTrue(draw(held, 0.45f));
		assertTrue(held.isFinished());
		assertTrue(draw(loop, 0.45f));
		assertFalse(loop.isFinished());
		once.reset();
		assertFalse(once.isFinished());
		assertTrue(draw(once, 0));
	}
}
