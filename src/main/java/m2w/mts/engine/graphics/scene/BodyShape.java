/*
 * Holds a convex outline relative to a body's position, plus the half sizes of its bounding box,
 * which are fixed when the shape is built.
 */
package m2w.mts.engine.graphics.scene;

import com.badlogic.gdx.math.Vector2;

/**
 * A convex outline around the body's position. The vertex array is kept, not copied, so changes
 * made to its vectors later reach every body that shares it.
 */
public final class BodyShape {
	public final Vector2[] vertices;
	public final float halfWidth;
	public final float halfHeight;

	public BodyShape(Vector2[] vertices) {
		this.vertices = vertices;
		// Needs at least one vertex. Example: (-1,-2), (3,-2) and (3,2) give halfWidth 2 and
		// halfHeight 2.
		float minX = vertices[0].x, maxX = minX, minY = vertices[0].y, maxY = minY;
		for (Vector2 v : vertices) {
			minX = Math.min(minX, v.x);
			maxX = Math.max(maxX, v.x);
			minY = Math.min(minY, v.y);
			maxY = Math.max(maxY, v.y);
		}
		halfWidth = (maxX - minX) / 2f;
		halfHeight = (maxY - minY) / 2f;
	}
}
