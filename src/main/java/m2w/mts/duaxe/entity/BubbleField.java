/*
 * Static pool of 100 bubbles: init builds them and the three layout patterns once, and spawnStack
 * or spawnFan refill the pool from slot 0 and set activeCount. update runs each frame over slots
 * below activeCount. It retires bubbles past the camera edge, pops those that collide with the
 * hero (score and distance), and homes popped ones onto the hero until they pass it. Patterns
 * write straight into bubbles, activeCount, spawnCursor, lineLength, angle and angleStep.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.engine.graphics.model.ModelLoader;
import m2w.mts.engine.graphics.scene.Collision;
import m2w.mts.engine.graphics.scene.CollisionResult;

public final class BubbleField
{
	public static Mesh bubbleMesh;
	public static Texture bubbleTexture;
	public static int activeCount = 0;
	/**
	 * Slots below activeCount are in use for the current spawn.
	 */
	static Bubble[] bubbles = new Bubble[100];
	private static int spinAngle = 0;
	private static BubblePattern[] patterns = new BubblePattern[3];
	private static boolean initialized = false;
	
	public static void init()
	{
		if (initialized) return;
		for (int i = 0; i < bubbles.length; i++)
		{
			bubbles[i] = new Bubble(new Vector2(0, 0));
		}
		patterns[0] = new BubbleLinePattern();
		patterns[1] = new BubbleWavePattern();
		patterns[2] = new BubbleColumnPattern();
		
		initialized = true;
	}
	
	public static void spawnStack(final float tileDistance, final int lastSpawnZ)
	{
		int j;
		// Math.random() is below 1, so the index is 0, 1 or 2.
		final int patternIndex = (int) (3 * Math.random());
		// Patterns append at activeCount, so it is reset before they write.
		activeCount = 0;
		patterns[patternIndex].spawn(tileDistance*30);
		for (int i = 0; i < lastSpawnZ - 4; i++)
		{
			j = activeCount++;
			// Adds lastSpawnZ - 4 random bubbles, none when that is 4 or less. Each has x in
			// [-2.5, 2.5) and sits 30 further back: tileDistance 2, i 0 gives y in [-90, -60).
			bubbles[j].respawn((float) (5 * Math.random()) - 2.5f, (tileDistance - i - 5 + (float) Math.random()) * 30);
		}
	}
	public static void spawnFan(){
		// Sixteen bubbles: i 0 lands in [-90, -60), and each later one is 30 further back.
		activeCount = 16;
		for(int i=0; i<activeCount; ++i){
			bubbles[i].respawn((float) (5 * Math.random()) - 2.5f, (-3 + -i + (float) Math.random()) * 30);
		}
		
	}
	static int spawnCursor = 0;
	static int lineLength = 0;
	public static void update(final float delta, final Hero character)
	{
		// spinAngle is an int, so the sum is truncated: at delta 1/60 it gains 5, and below 1/300
		// it gains nothing.
		spinAngle += 300 * delta;
		if (spinAngle > 360) spinAngle = 0;
		for (int i = 0; i < activeCount; i++)
		{
			if (!bubbles[i].active) continue;
			
			// Bubbles beyond cameraLeft - 3 on y are retired for the rest of this spawn.
			if (bubbles[i].position.y > GameData.cameraLeft - 3)
			{
				bubbles[i].active = false;
				continue;
			}
			else if (bubbles[i].position.y > 6 + GameData.cameraBottom)
			{
				// Only bubbles above 6 + cameraBottom are moved; lower ones wait unchanged.
				if ( bubbles[i].popped)
				{
					bubbles[i].aimAt(character.position, Flags.targetPhase);
					
					bubbles[i].advance(delta, spinAngle);
					// Collected once it passes the hero's y.
					if(bubbles[i].position.y>character.position.y) {
SoundManager.playSound(SoundManager.sfxPickup);
						bubbles[i].active=false;
					}
				}
				else
				{
					bubbles[i].advance(delta, spinAngle);
					// The hero's displacement this frame, negated, is given to the check as
					// relative motion.
					scratch.set(-character.velocity.x, -character.velocity.y);
					scratch.mul(delta);
					collision = Collision.check(bubbles[i], character, scratch);
					if (collision.overlap || collision.hit)
					{
						// Each pop adds one point and 20 to the distance, then switches the bubble
						// to homing.
						character.score++;
						GameScreen2.distance+=20f;
						bubbles[i].popped = true;
					}
				}
			}
		}
	}
	static float angle = 0;
	static float angleStep = 0;
	static Vector2 scratch = new Vector2();
	static CollisionResult collision;
	
	public static void draw(final GL10 gl)
	{
		
		for (int i = 0; i < activeCount; i++)
		{
			if (!bubbles[i].active) continue;
			// Same lower bound as in update, so only moving bubbles are drawn.
			if (bubbles[i].position.y > 6 + GameData.cameraBottom)
			{
				bubbles[i].draw(gl);
			}
		}
	}
	
	public static void loadAssets()
	{
		bubbleTexture = Assets.getTexture("jtpk.jpg");
		ModelLoader atlas = Assets.getAnimation("prop");
		bubbleMesh = atlas.getMesh("Coins_2");
	}
	
	/**
	 * Only the slots below activeCount are deactivated.
	 */
	public static void clear()
	{
		for (int i = 0; i < activeCount; i++)
		{
			bubbles[i].active = false;
		}
		activeCount = 0;
	}
}
