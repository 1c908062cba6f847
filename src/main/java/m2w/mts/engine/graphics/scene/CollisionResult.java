/*
 * Plain result holder that Collision.check creates and fills for one pair of bodies and one
 * motion.
 */
package m2w.mts.engine.graphics.scene;

public final class CollisionResult {
	/** The two shapes touch where they stand. */
	public boolean overlap;
	/** The shapes touch at some point of the motion, its start included. */
	public boolean hit;
	/** Fraction of the motion, 0 to 1, at which they first touch; 0 without a hit. */
	public float offset;
}
