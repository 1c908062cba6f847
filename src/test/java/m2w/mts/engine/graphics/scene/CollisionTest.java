/*
 * Plain JUnit checks of Collision.check on convex outlines placed around each body's position; box
 * gives a 2 x 2 square centred there.
 */
package m2w.mts.engine.graphics.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

/** Collision.check(a, b, motion): a moves by motion relative to b. */
public class CollisionTest {

	private static MovingBody body(float x, float y, Vector2... outline) {
		return new MovingBody(new Vector2(x, y), new Vector2(), new BodyShape(outline), MovingBody.DEFAULT_KIND);
	}

	private static MovingBody box(float x, float y) {
		return body(x, y, new Vector2(-1, -1), new Vector2(1, -1), new Vector2(1, 1), new Vector2(-1, 1));
	}

	@Test
	public void sweptHitWithinTheMotionGivesTheFirstContact() {
		// The boxes' extents overlap on x and y, the diamond's edge x + y = 2.9 keeps them apart.
		MovingBody diamond = body(2.2f, 2.2f, new Vector2(0, -1.5f), new Vector2(1.5f, 0), new Vector2(0, 1.5f),
				new Vector2(-1.5f, 0));
		// The box's corner (1, 1) moves along (t, t), so x + y = 2 + 2t, and meets the edge x + y
		// = 2.9 at t = 0.45, the offset as a fraction of the motion.
		CollisionResult result = Collision.check(box(0, 0), diamond, new Vector2(1, 1));
		assertFalse(result.overlap);
		assertTrue(result.hit);
		assertEquals(0.45f, result.offset, 1e-5f);
	}

	@Test
	public void sweptMisses() {
		MovingBody b = box(5, 0);
		// b spans x 4 to 6, while a motion of 2 brings the box's right side only to 3.
		assertFalse("too short", Collision.check(box(0, 0), b, new Vector2(2, 0)).hit);
		assertFalse("away", Collision.check(box(0, 0), b, new Vector2(-4, 0)).hit);
		assertFalse("beside", Collision.check(box(0, 3), b, new Vector2(10, 0)).hit);
		// Overlapping on y only before overlapping on x: passes by the corner.
		assertFalse("corner", Collision.check(box(-2, -1), b, new Vector2(8, 8)).hit);
	}

	@Test
	public void overlapNow() {
		// Boxes 1.5 apart overlap by 0.5 now, which counts as a hit at offset 0 even with no
		// motion.
		CollisionResult result = Collision.check(box(0, 0), box(1.5f, 0), new Vector2());
		assertTrue(result.overlap);
		assertTrue(result.hit);
		assertEquals(0, result.offset, 0);
	}
}
