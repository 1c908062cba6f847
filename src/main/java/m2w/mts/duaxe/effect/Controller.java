/*
 * update must be called once per frame. time is static, so every instance shares one countdown and
 * a reset from any instance clears it.
 */
package m2w.mts.duaxe.effect;

import m2w.mts.duaxe.asset.GameData;

/**
 * The magnet. While it runs the coin shape is kept large, so every coin near the hero pops and
 * homes in; it ends after duration seconds.
 */
public final class Controller {
	public static boolean magnetActive = false;
	/**
	 * Seconds. GameData2.init raises it to 10 or 15 according to the magnet tier.
	 */
	public static float duration = 5;
	private static float time = 0;

	public final void update(float delta) {
		if (magnetActive) {
			GameData.setQuadSize(true);
			time += delta;
			if (time > duration)
				reset();
		}
	}

	public final void reset() {
		magnetActive = false;
		time = 0;
		GameData.setQuadSize(false);
	}
}
