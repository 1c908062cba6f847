/*
 * A pooled particle that rises and fades over two seconds. init places it at a lane and a start
 * height, advance moves it up with decaying speed and reports when its life runs out, and draw
 * sets alpha to the remaining share of life. prev and next are links managed by ParticlePool.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class Particle {
	private int lane; // Index into the lane x positions
	private float posY = 0;
	private int frameToDraw = 0;
	public boolean active = false;
	private final float initialLife = 2;
	private float life;
	private float velocity;
	private boolean alternate = false; // Draws the single frame at the alternate lanes
	Particle prev = null;
	Particle next = null;

	public Particle() {
		life = initialLife;
	}

	public final void init(int lane, int frameIndex, boolean alt) {
		this.lane = lane;
		alternate = alt;
		frameToDraw = frameIndex;
		// Alternate particles start at the higher y and use the six-entry lane table.
		if (alternate) {
			posY = ParticlePool.highY;
		} else {
			posY = ParticlePool.lowY;
		}
		velocity = 40f;
		active = true;
		life = initialLife;
	}

	public final void draw(SpriteBatch batch) {
		// Alpha falls from 1 at spawn toward 0 as life runs out.
		batch.setColor(1, 1, 1, life / initialLife);
		if (alternate)
			 batch.draw(ParticlePool.frame,	ParticlePool.altLaneXs[lane], posY);
		else
		   batch.draw(ParticlePool.frames[frameToDraw], ParticlePool.laneXs[lane], posY);
		// Restores opaque white so later draws in the batch are not faded.
		batch.setColor(1, 1, 1, 1);
	}

	public final boolean advance(float delta) {
		life -= delta;
		// Speed shrinks by half of itself per second; at delta 0.1 it goes from 40 to 38.
		velocity = velocity - velocity * 0.5f * delta;
		posY += velocity * delta;
		return (life < 0);
	}

}
