/*
 * Caps each frame time at 0.1 and returns the mean of up to five recent values held in a ring.
 */
package m2w.mts.framework.util;

/**
 * Averages the last few frame times, each capped, so a single stall does not make the game jump.
 */
public final class DeltaSmoother {
	private static final float MAX_DELTA = 0.1f;
	private final float[] samples = new float[5];
	private int next = 0;
	private int count = 0;

	public final float smooth(float delta) {
		samples[next] = delta > MAX_DELTA ? MAX_DELTA : delta;
		next = (next + 1) % samples.length;
		if (count < samples.length)
			count++;
		float sum = 0;
		// Slots fill from 0, so the first count slots are exactly the filled ones.
		for (int i = 0; i < count; i++)
			sum += samples[i];
		return sum / count;
	}
}
