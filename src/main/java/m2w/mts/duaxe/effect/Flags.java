/*
 * Runs the flight as timed state shared through statics. start arms it. While flying, update
 * climbs jumpHeight toward 3; after endTime it sinks back, and each frame it copies the height
 * into flySpeed and targetPhase. Collisions stay off until the descent reaches 0, not just until
 * the timer runs out. draw shows the flight animation only while the timer runs.
 */
package m2w.mts.duaxe.effect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import m2w.mts.duaxe.achievement.AchievementScreen;
import m2w.mts.engine.graphics.AnimatedSprite;
import m2w.mts.framework.audio.SoundManager;

/**
 * The flight. While it runs the hero rises above the road with the camera, the clouds show,
 * collisions are off, the ambient loop plays and coins home to the hero's height. After duration
 * seconds the hero lands and everything is cleared.
 */
public final class Flags {
	/**
	 * Seconds of flight per pickup; GameData2.init raises it according to the flight tier.
	 */
	public static float duration = 5;
	public static float jumpHeight = 0;
	/**
	 * How far the camera is raised; the clouds show while it is above zero.
	 */
	public static float flySpeed = 0;
	/**
	 * The height popped coins home to.
	 */
	public static float targetPhase = 0;
	public static boolean collisionsDisabled = false;
	public static boolean ambient = false;
	public static AnimatedSprite flyAnimation;
	private static boolean flying = false;
	private static float time = 0;
	private static float endTime = 0;
	private static final float height = 3;
	private static final float climbSpeed = 3;

	/**
	 * Starts the flight. A pickup taken while flying adds a full duration to the time left.
	 */
	public static void start() {
		// Only a fresh flight restarts the clock. Otherwise time keeps running and endTime moves
		// to now plus duration. Example: with duration 10, a pickup at time 4 sets endTime to 14,
		// so 10 s remain from then.
		if (!flying)
			time = 0;
		flying = true;
		endTime = time + duration;
		collisionsDisabled = true;
		ambient = true;
		// Clears the level loop's throttle, so the ambient loop starts at once.
		SoundManager.stopAmbient();
		flyAnimation.reset();
	}

	public final void update(float delta) {
		if (flying) {
			time += delta;
			// At 3 units per second the hero reaches the full height of 3 in 1 s and is held
			// there.
			jumpHeight = Math.min(height, jumpHeight + climbSpeed * delta);
			if (time >= endTime) {
				flying = false;
				ambient = false;
				SoundManager.stopAmbient();
				// Passes the total seconds flown, including any extensions.
				AchievementScreen.checkAirborne(time);
			}
		} else if (jumpHeight > 0) {
			// Collisions come back once the hero is on the road again.
			jumpHeight = Math.max(0, jumpHeight - climbSpeed * delta);
			if (jumpHeight == 0)
				collisionsDisabled = false;
		}
		// Both mirror the height every frame, whether flying or not, so they fall to 0 along with
		// the landing.
		flySpeed = jumpHeight;
		targetPhase = jumpHeight;
	}

	public final void reset() {
		flying = false;
		time = 0;
		endTime = 0;
		jumpHeight = 0;
		flySpeed = 0;
		targetPhase = 0;
		collisionsDisabled = false;
		// stopAmbient is called only if the loop was on.
		if (ambient)
			SoundManager.stopAmbient();
		ambient = false;
	}

	public static void draw(SpriteBatch batch, float delta) {
		// Nothing is drawn during the descent.
		if (flying)
			flyAnimation.draw(batch, delta);
	}
}
