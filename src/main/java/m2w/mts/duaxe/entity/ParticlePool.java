package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

// Active particles are linked between activeSentinel and spareSentinel,
// free ones between queueSentinel and pendingSentinel.
public final class ParticlePool {
	static TextureRegion[] frames;
	static TextureRegion frame;
	public static float[] laneXs = new float[] { 40, 200, 360 };
	public static float[] altLaneXs = new float[] { 40, 120, 180, 260, 320,
			460 };
	public static float lowY = 350;
	public static float highY = 400;
	private static Particle activeSentinel = new Particle();
	private static Particle spareSentinel = new Particle();
	private static int spareCount = 0;
	private static Particle queueSentinel = new Particle();
	private static Particle pendingSentinel = new Particle();
	private static int pendingCount = 20;

	public static void update(float delta) {
		// Both tail sentinels keep next as null, so a walk stops at the tail without visiting it.
		Particle p = activeSentinel.next;
		Particle r;
		while (p.next != null) {
			if (p.advance(delta)) {
				// Step to the successor before unlinking r, so the walk carries on from the node
				// after the expired one.
				p = p.next;
				r = p.prev;
				r.prev.next = r.next;
				r.next.prev = r.prev;
				// Expired particles go to the end of the free list, and spawn takes from its head.
				pendingSentinel.prev.next = r;
				r.next = pendingSentinel;
				pendingSentinel.prev = r;
				pendingCount++;
				spareCount--;
			} else {
				p = p.next;
			}
		}
	}

	public static void spawn(int vehicle, int frame_N, boolean alt) {
		// The pool never grows; with no free particle left the spawn is dropped.
		if (pendingCount > 0) {
			Particle q, p;
			q = queueSentinel.next;
			queueSentinel.next = q.next;
			queueSentinel.next.prev = queueSentinel;

			p = q;
			p.prev = spareSentinel.prev;
			spareSentinel.prev.next = p;
			p.next = spareSentinel;
			spareSentinel.prev = p;
			pendingCount--;
			spareCount++;

			p.init(vehicle, frame_N, alt);
		}
	}

	public static void drawAll(SpriteBatch s_b) {
		Particle p = activeSentinel.next;
		while (p.next != null) {
			p.draw(s_b);
			p = p.next;
		}
	}

	public static void init(TextureRegion[] framesFx, TextureRegion frameFx) {
		frames = framesFx;
		frame = frameFx;
		activeSentinel.next = spareSentinel;
		spareSentinel.prev = activeSentinel;

		queueSentinel.next = pendingSentinel;
		pendingSentinel.prev = queueSentinel;
		// On the first call this is 20 + 0, the whole pool, all starting out free.
		for (int i = 0; i < pendingCount + spareCount; i++) {
			Particle q = new Particle();
			q.prev = pendingSentinel.prev;
			pendingSentinel.prev.next = q;
			q.next = pendingSentinel;
			pendingSentinel.prev = q;
		}
	}

	public static void checkLinks() {
		Particle p = activeSentinel;
		Particle q = p.next;
		while (p.next != null) {
			p = q;
			q = q.next;
		}

		p = queueSentinel;
		q = p.next;
		while (p.next != null) {
			p = q;
			q = q.next;
		}
	}

	public static void recycleAll() {
		Particle p = activeSentinel.next;
		// An empty active list has spareSentinel right after the head, so there is nothing to
		// splice.
		if (p.next != null) {
			// Moves the whole active chain onto the end of the free list in one splice, whatever
			// its length.
			pendingSentinel.prev.next = p;
			p.prev = pendingSentinel.prev;

			pendingSentinel.prev = spareSentinel.prev;
			spareSentinel.prev.next = pendingSentinel;

			activeSentinel.next = spareSentinel;
			spareSentinel.prev = activeSentinel;

			pendingCount += spareCount;
			spareCount = 0;
		}
	}

}
