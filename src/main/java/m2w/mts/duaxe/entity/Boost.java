/*
 * A collectible boost that is placed ahead at random, animated while on screen and collected when
 * it touches the hero. activate places an inactive boost, and update retires it once it passes
 * cameraLeft; otherwise update spins and bobs it and tests it against the hero. On contact it adds
 * boostScore to GameScreen2.distance and adds any achievement score to the hero. loadMesh must run
 * before drawBack and drawFront, which draw only an active boost lying between cameraBottom and
 * cameraLeft.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import m2w.mts.engine.graphics.scene.BodyShape;
import m2w.mts.engine.graphics.scene.Collision;
import m2w.mts.engine.graphics.scene.CollisionResult;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.MovingBody;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.duaxe.achievement.AchievementScreen;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.asset.GameData2;

public final class Boost extends MovingBody {
	public static float spawnChance = 0.3f;
	public static float boostScore = 500f;
	public boolean active;
	private Mesh mesh;
	private Vector3 spin = new Vector3(0, 0, 0);
	private int itemType = 2;
	private float bobSpeed = 50f;

	public Boost() {
		super(new Vector2(0,0), new Vector2(0,0), new BodyShape(GameData.doubledQuad), MovingBody.DEFAULT_KIND);
		angles.y = 0;
		Boost.this.active = false;
	}
	
	@Override
	public final void release(){
		disposeBody();
		// After release spin is null, so update and drawFront must not be called again.
		spin = null;
	}
	
	public final void activate(float z){
		// Only an inactive boost can be placed, and then only when the roll falls below
		// spawnChance (0.3 by default); a failed roll leaves it inactive.
		if(Boost.this.active == false && Math.random() < Boost.spawnChance){
			angles.y = 0;
			// x = 5*(random-0.5) falls in [-2.5, 2.5); y scales with z, so z=2 places the boost at
			// y=60.
			Boost.this.setPosition(5*(float) (Math.random()-.5), 30*z);
			Boost.this.active = true;
		}
	}
	
	public final void update(float delta, Hero hero){
		if(Boost.this.active){
			// Past cameraLeft the boost is retired; between cameraBottom and cameraLeft it
			// animates and can be collected; below cameraBottom update does nothing.
			if(position.y > GameData.cameraLeft){
				Boost.this.active = false;
			}else if(position.y > GameData.cameraBottom){
				spin.z += 50*delta;
				if(spin.z>360)spin.z=0;
				spin.y += Boost.this.bobSpeed*delta;
				// bobSpeed flips sign once spin.y passes ±20 going outward, so spin.y swings back and forth.
				if(Math.abs(spin.y)>20 && spin.y*Boost.this.bobSpeed>0){
					Boost.this.bobSpeed = -Boost.this.bobSpeed;
				}
				// The hero's velocity is negated and scaled by delta to give the boost's motion
				// relative to the hero this frame, e.g. velocity (0, 10) at delta 0.02 gives (0,
				// -0.2).
				Vector2 motion = new Vector2(-hero.velocity.x, -hero.velocity.y);
				motion.mul(delta);
				final CollisionResult result = Collision.check(Boost.this, hero, motion);
				if(result.hit || result.overlap){
					SoundManager.playSound(SoundManager.sfxBonus);
					GameScreen2.distance += Boost.boostScore;
					Boost.this.active = false;
					GameData2.onItemCollected();
					// Both achievement calls always run, and their sum is added only when it is
					// positive.
					int scoreToAdd = AchievementScreen.checkCollectMany()+AchievementScreen.markTrophySeen(itemType);
					if(scoreToAdd>0){
						hero.score += scoreToAdd;
						GameScreen2.bonusScore += scoreToAdd;
					}
				}
			}
		}
	}
	
	public final void drawBack(GL10 gl){
		if(Boost.this.active && position.y < GameData.cameraLeft && position.y > GameData.cameraBottom)drawMesh(gl, mesh, transform.matrix);
	}
	
	public final void loadMesh(){
		mesh = Assets.getAnimation("prop").getMesh("Boost");
		// The glow drawn in front is the magnet's, so MagnetPowerUp.loadAssets must run first.
		appearance.mesh = MagnetPowerUp.lightMesh;
		appearance.texture = MagnetPowerUp.glowTexture;
	}
	
	public final void drawFront(GL10 gl){
		if(Boost.this.active && position.y < GameData.cameraLeft && position.y > GameData.cameraBottom)ModelRenderer.drawModel(gl, appearance.mesh, appearance.texture, position, new Vector3(0,1.2f,0), spin);
	}
}
