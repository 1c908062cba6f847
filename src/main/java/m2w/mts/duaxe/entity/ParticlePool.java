/*
 * Keeps a fixed set of particles and moves them between an active and a free list. init must run
 * first: it links each pair of end markers and creates freeCount+activeCount particles, 20 at
 * start, all on the free list. spawn takes the first free particle, appends it to the active list
 * and initializes it, and does nothing when none is free. update advances active particles and
 * moves expired ones to the free tail, drawAll draws them in list order, and recycleAll moves all
 * of them back at once.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

// Active particles are linked between activeHead and activeEnd,
// free ones between freeHead and freeEnd.
public final class ParticlePool {
	static TextureRegion[] frames;
	static TextureRegion frame;
	/**
	 * Particle uses the lane index into laneXs for normal particles and into altLaneXs for
	 * alternate ones.
	 */
	public static float[] laneXs = new float[] { 40, 200, 360 };
	public static float[] altLaneXs = new float[] { 40, 120, 180, 260, 320,
			460 };
	public static float lowY = 350;
	public static float highY = 400;
	private static Particle activeHead = new Particle();
	private static Particle activeEnd = new Particle();
	private static int activeCount = 0;
	private static Particle freeHead = new Particle();
	private static Particle freeEnd = new Particle();
	private static int freeCount = 20;

	public static void update(float delta) {
		Particle p = activeHead.next;
		Particle r;
		// The walk stops at the end marker, the only node whose next is null.
		while (p.next != null) {
			if (p.advance(delta)) {
				// p moves on before r is unlinked, so the walk continues from r's old successor.
				p = p.next;
				r = p.prev;
				r.prev.next = r.next;
				r.next.prev = r.prev;
				freeEnd.prev.next = r;
				r.next = freeEnd;
				freeEnd.prev = r;
				freeCount++;
				activeCount--;
			} else {
				p = p.next;
			}
		}
	}

	public static void spawn(int lane, int frameIndex, boolean alt) {
		if (freeCount > 0) {
			Particle q;
			q = freeHead.next;
			// Unlinks the first free particle; freeCount above 0 ensures it is not the end marker.
			freeHead.next = q.next;
			freeHead.next.prev = freeHead;

			q.prev = activeEnd.prev;
			activeEnd.prev.next = q;
			q.next = activeEnd;
			activeEnd.prev = q;
			freeCount--;
			activeCount++;

			q.init(lane, frameIndex, alt);
		}
	}

	public static void drawAll(SpriteBatch batch) {
		Particle p = activeHead.next;
		while (p.next != null) {
			p.draw(batch);
			p = p.next;
		}
	}

	public static void init(TextureRegion[] framesFx, TextureRegion frameFx) {
		frames = framesFx;
		frame = frameFx;
		activeHead.next = activeEnd;
		activeEnd.prev = activeHead;

		freeHead.next = freeEnd;
		freeEnd.prev = freeHead;
		// Runs freeCount+activeCount times, which is 20 before any spawn.
		for (int i = 0; i < freeCount + activeCount; i++) {
			Particle q = new Particle();
			q.prev = freeEnd.prev;
			freeEnd.prev.next = q;
			q.next = freeEnd;
			freeEnd.prev = q;
		}
	}

	/**
	 * Walks each list from its head to a node with null next and returns nothing.
	 */
	public static void checkLinks() {
		Particle p = activeHead;
		Particle q = p.next;
		while (p.next != null) {
			p = q;
			q = q.next;
		}

		p = freeHead;
		q = p.next;
		while (p.next != null) {
			p = q;
			q = q.next;
		}
	}

	public static void recycleAll() {
		Particle p = activeHead.next;
		// An empty active list has activeEnd right after the head, so there is nothing to
		// splice.
		if (p.next != null) {
			// Joins the whole active chain to the free tail in one step, keeping its order, then
			// empties the active list.
			freeEnd.prev.next = p;
			p.prev = freeEnd.prev;

			freeEnd.prev = activeEnd.prev;
			activeEnd.prev.next = freeEnd;

			activeHead.next = activeEnd;
			activeEnd.prev = activeHead;

			freeCount += activeCount;
			activeCount = 0;
		}
	}

}
