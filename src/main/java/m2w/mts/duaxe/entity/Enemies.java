/*
 * Each instance is one reusable flight pickup. It stays on the road until it passes cameraLeft or
 * is touched. advance may place it ahead, update animates it and tests it against the hero each
 * frame, render and renderGlow draw it inside the visible band, and reset takes it off. A touch
 * plays the pickup sound, starts the flight, counts the item and adds any achievement bonus to
 * both the hero's score and the round's bonus.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.achievement.AchievementScreen;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.engine.graphics.scene.BodyShape;
import m2w.mts.engine.graphics.scene.Collision;
import m2w.mts.engine.graphics.scene.CollisionResult;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.MovingBody;
import m2w.mts.framework.audio.SoundManager;

/**
 * The flight pickup, placed at random by advance. Like the magnet it spins and bobs only while
 * its y lies between cameraBottom and cameraLeft; touching it starts the flight.
 */
public final class Enemies extends MovingBody {
	/**
	 * Chance per advance call. GameData2.init sets it to 0.3 for flight tier 1 and 0.6 from tier 2
	 * up.
	 */
	public static float spawnRate = 0.3f;
	/**
	 * True while the pickup is on the road.
	 */
	public boolean active;
	/**
	 * Rotation handed to the glow model: z turns 50 degrees per second and wraps past 360, and y
	 * swings back and forth beyond ±20 at bobSpeed.
	 */
	private Vector3 spin = new Vector3(0, 0, 0);
	private float bobSpeed = 50;

	public Enemies() {
		super(new Vector2(0, 0), new Vector2(0, 0), new BodyShape(
				GameData.doubledQuad), MovingBody.ITEM_KIND);
		active = false;
	}

	/**
	 * Never placed while on the road or while flying; otherwise placed with spawnRate chance at
	 * z * 30, x in [-2.5, 2.5).
	 */
	public final void advance(float z) {
		// Math.random() - 0.5 lies in [-0.5, 0.5), and times 5 that gives the lane range. Example:
		// z = 2 places the pickup at y = 60.
		if (!active && !Flags.collisionsDisabled && Math.random() < spawnRate) {
			setPosition((float) (Math.random() - 0.5f) * 5f, z * 30f);
			active = true;
		}
	}

	public final void update(float delta, Hero hero) {
		if (active) {
			// Once past cameraLeft it has left the view and is freed for the next advance.
			if (position.y > GameData.cameraLeft) {
				active = false;
			} else if (position.y > GameData.cameraBottom) {
				spin.z += 50f * delta;
				if (spin.z > 360.0f)
					spin.z = 0;
				spin.y += bobSpeed * delta;
				// The direction flips only while the value is still moving outward, so an
				// overshoot past 20 does not make it flip back and forth every frame.
				if (Math.abs(spin.y) > 20 && spin.y * bobSpeed > 0)
					bobSpeed = -bobSpeed;
				// The hero's frame motion is reversed to give the pickup's motion relative to the
				// hero; a new vector is made each frame.
				Vector2 motion = new Vector2(-hero.velocity.x, -hero.velocity.y);
				motion.mul(delta);
				CollisionResult result = Collision.check(this, hero, motion);
				// Either a hit along the motion or an existing overlap counts as a touch.
				if (result.hit || result.overlap) {
					SoundManager.playSound(SoundManager.sfxPickup);
					Flags.start();
					GameData2.onItemCollected();
					// Both achievement calls run on every touch; the bonus is added only when
					// their sum is positive.
					int scoreToAdd = AchievementScreen.checkCollectMany()
							+ AchievementScreen.markTrophySeen(1);
					if (scoreToAdd > 0) {
						hero.score += scoreToAdd;
						GameScreen2.bonusScore += scoreToAdd;
					}
					// Inactive again, so advance may place it anew.
					active = false;
				}
			}
		}
	}

	public final void render(GL10 gl) {
		// Drawn only inside the same band where update animates it.
		if (active && position.y < GameData.cameraLeft
				&& position.y > GameData.cameraBottom)
			drawMesh(gl, appearance.mesh, appearance.texture);
	}

	public final void renderGlow(GL10 gl) {
		if (active && position.y < GameData.cameraLeft
				&& position.y > GameData.cameraBottom)
			ModelRenderer.drawModel(gl, MagnetPowerUp.lightMesh,
					MagnetPowerUp.glowTexture, position, new Vector3(0, 1.2f, 0),
					spin);
	}

	public final void load() {
		// The texture and the "prop" model must already be loaded.
		appearance.texture = Assets.getTexture("jtpk.jpg");
		appearance.mesh = Assets.getAnimation("prop").getMesh("Wings");
	}

	public final void reset() {
		active = false;
		disposeBody();
	}
}
