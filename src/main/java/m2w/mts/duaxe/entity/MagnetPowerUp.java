/*
 * A single collectible placed ahead at random and picked up on contact with the hero. tryActivate
 * places it only while both it and the magnet effect are inactive, with probability spawnChance.
 * update retires it once its y passes cameraLeft, and while it is on screen spins it and tests
 * collision with the hero. A pickup turns on Controller.magnetActive, plays a sound and adds
 * achievement score. render and renderGlow draw only between cameraBottom and cameraLeft, and
 * loadAssets must run first to set their meshes and textures.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import m2w.mts.duaxe.effect.Controller;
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
import m2w.mts.engine.graphics.model.ModelLoader;
import m2w.mts.framework.audio.SoundManager;

public final class MagnetPowerUp extends MovingBody {
	ModelLoader atlas;
	private Mesh magnetMesh;
	private int itemType = 0;
	private Vector3 rotation = new Vector3(0, 0, 0);
	private float spinSpeed = 50;
	public boolean active;
	public static float spawnChance = .5f;
	public static Mesh lightMesh;
	public static Texture glowTexture;
	/**
	 * Static, so every instance shares one hitbox built from GameData.doubledQuad.
	 */
	public static BodyShape shape = new BodyShape(GameData.doubledQuad);

	public MagnetPowerUp() {
		super(new Vector2(0, 0), new Vector2(0, 0), shape,
				MovingBody.ITEM_KIND);
		angles.y = 0f;
		active = false;
	}

	/**
	 * Sets rotation to null, so update and renderGlow must not run on this object afterwards.
	 */
	public final void release() {
		disposeBody();
		rotation = null;
	}

	public final void render(GL10 gl) {
		if (active && position.y < GameData.cameraLeft
				&& position.y > GameData.cameraBottom) {
			drawMesh(gl, magnetMesh, appearance.texture);
		}
	}

	public final void tryActivate(float z) {
		if (!active && !Controller.magnetActive) {
			if (Math.random() < spawnChance) {
				angles.y = 0;
				// x is uniform in the range -2.5 to 2.5 and y is z scaled by 30.
				setPosition((float) (Math.random() - 0.5f) * 5f, z*30f);
				active = true;
			}
		}
	}

	public final void update(float delta, Hero hero) {
		if (active) {
			if (position.y > GameData.cameraLeft) {
				active = false;
			} else if (position.y > GameData.cameraBottom) {
				// Spins at 50 degrees per second and wraps to 0 past 360.
				rotation.z += 50f * delta;
				if (rotation.z > 360.0f)
					rotation.z = 0;
				rotation.y += spinSpeed * delta;
				// Reverses the wobble once it passes ±20 degrees going outward.
				if (Math.abs(rotation.y) > 20 && rotation.y * spinSpeed > 0)
					spinSpeed = -spinSpeed;
				// The hero's velocity, negated and scaled by delta, is this item's motion relative
				// to the hero during this frame.
				Vector2 motion = new Vector2(-hero.velocity.x, -hero.velocity.y);
				motion.mul(delta);
				CollisionResult result = Collision.check(this,
						hero, motion);
				// Either a hit along the motion or an existing overlap counts as a pickup.
				if (result.hit || result.overlap) {
					SoundManager.playSound(SoundManager.sfxPickup);
					Controller.magnetActive = true;
					GameData2.onItemCollected();
					// itemType is never changed in this class, so the trophy check always receives 0.
					int scoreToAdd = AchievementScreen.checkCollectMany() + AchievementScreen.markTrophySeen(itemType);
					if (scoreToAdd > 0) {
						hero.score += scoreToAdd;
						GameScreen2.bonusScore += scoreToAdd;
					}
					// Cleared after a pickup so the same item cannot score again until tryActivate
					// places it anew.
					active = false;
				}
			}
		}
	}

	public final void loadAssets() {
		glowTexture = Assets.getTexture("qlcyl.png");
		atlas = Assets.getAnimation("prop");
		magnetMesh = atlas.getMesh("Magnet");
		appearance.texture = Assets.getTexture("jtpk.jpg");
		lightMesh = atlas.getMesh("Light");
	}

	/**
	 * The glow uses the spinning rotation and sits 1.2 units above the item.
	 */
	public final void renderGlow(GL10 gl) {
		if (active && position.y < GameData.cameraLeft
				&& position.y > GameData.cameraBottom) {
			ModelRenderer.drawModel(gl, lightMesh, glowTexture, position,
					new Vector3(0, 1.2f, 0), rotation);
		}
	}
}
