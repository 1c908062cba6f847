/*
 * Decides whether body a, moved by motion while b stays put, touches b, and at what fraction of
 * the motion. Every edge normal of both outlines is tested as an axis. Each axis narrows one
 * shared time window, and a window that is not empty means a hit.
 */
package m2w.mts.engine.graphics.scene;

import com.badlogic.gdx.math.Vector2;

/**
 * Separating-axis test of two convex bodies (shape vertices placed at the body's position), with
 * a moving by motion relative to b.
 */
public final class Collision {

	public static CollisionResult check(MovingBody a, MovingBody b, Vector2 motion) {
		CollisionResult result = new CollisionResult();
		result.overlap = true;
		// The window of the motion, as fractions 0..1, in which every axis overlaps.
		float first = 0, last = 1;
		boolean apart = false;
		for (int n = 0; n < 2; n++) {
			Vector2[] outline = (n == 0 ? a : b).shape.vertices;
			for (int i = 0; i < outline.length; i++) {
				Vector2 v1 = outline[i], v2 = outline[(i + 1) % outline.length];
				// Normal of the edge v1 -> v2; its length does not matter for the ratios below.
				float axisX = v1.y - v2.y, axisY = v2.x - v1.x;
				float aMin = Float.MAX_VALUE, aMax = -Float.MAX_VALUE;
				for (Vector2 v : a.shape.vertices) {
					float p = (v.x + a.position.x) * axisX + (v.y + a.position.y) * axisY;
					aMin = Math.min(aMin, p);
					aMax = Math.max(aMax, p);
				}
				float bMin = Float.MAX_VALUE, bMax = -Float.MAX_VALUE;
				for (Vector2 v : b.shape.vertices) {
					float p = (v.x + b.position.x) * axisX + (v.y + b.position.y) * axisY;
					bMin = Math.min(bMin, p);
					bMax = Math.max(bMax, p);
				}
				boolean separated = aMax < bMin || bMax < aMin;
				if (separated)
					result.overlap = false;
				// When this is zero the gap on this axis never changes, so a gap here rules out
				// any hit.
				float speed = motion.x * axisX + motion.y * axisY;
				if (speed == 0) {
					apart |= separated;
				} else {
					// These are the times at which a's span starts and stops covering b's. Example
					// on a unit x axis: a spans 0..1, b spans 3..4 and speed is 4, giving enter
					// 0.5 and leave 1.
					float enter = (bMin - aMax) / speed, leave = (bMax - aMin) / speed;
					if (enter > leave) {
						float t = enter;
						enter = leave;
						leave = t;
					}
					first = Math.max(first, enter);
					last = Math.min(last, leave);
				}
			}
		}
		result.hit = !apart && first <= last;
		result.offset = result.hit ? first : 0;
		return result;
	}
}
