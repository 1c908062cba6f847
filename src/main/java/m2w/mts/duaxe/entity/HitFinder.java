/*
 * Walks EnemyManager's active enemy list once per call, handling enemies whose y is above the
 * hero's y minus 45. Each gets collide; the first time the hero is below it, it is marked hit and
 * rewarded with combo, distance by its spawn weight, particles and a sound. Unless collisions are
 * disabled, the first enemy whose collision check overlaps or hits is returned; otherwise null.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.math.Vector2;

import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.engine.graphics.scene.Collision;
import m2w.mts.engine.graphics.scene.CollisionResult;

public final class HitFinder
{

	static Enemy hit = null;
	static Vector2 offset = new Vector2();
	static Enemy current;
	static CollisionResult collision;
	public static Enemy findHit(final Hero hero, final float delta)
	{
		
		// Never set elsewhere, so the method returns null when no enemy collides.
		hit = null;
		current = EnemyManager.activeHead.next;
		// The list ends at the sentinel whose next is null.
		while (current.next != null)
		{
			if(current.position.y>hero.position.y-45){
			current.collide(hero);
			// The hit flag keeps the reward to once per enemy.
			if(!current.hit &&hero.position.y<current.position.y) {
				current.hit = true;
				hero.combo++;
				GameScreen2.distance+=EnemyManager.spawnWeights[current.type];
				ParticlePool.spawn(current.steps+1, current.type, false);
				SoundManager.playSound(SoundManager.sfxHit);
			}
			if(!Flags.collisionsDisabled){
				// Relative motion over this frame: enemy velocity minus hero velocity, times
				// delta.
				offset.set(current.velocity.x - hero.velocity.x, current.velocity.y - hero.velocity.y);
				offset.mul(delta);
				collision = Collision.check(current, hero, offset);
				if(collision.overlap ||collision.hit)
				{
					// Returning here leaves later enemies unprocessed for this frame.
					return current;
				}
			}
			}
			current = current.next;
		}
		
		return hit;
	}

}
