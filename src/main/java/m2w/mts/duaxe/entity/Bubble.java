/*
 * A pooled moving body that BubbleField repositions with respawn, steps each frame with advance
 * and renders with draw. Once popped, aimAt is called every frame to steer it at a fixed speed
 * toward a target and to set how fast phase closes on a target phase.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.duaxe.asset.GameData;
import m2w.mts.engine.graphics.scene.BodyShape;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.MovingBody;

public final class Bubble extends MovingBody
{
	/**
	 * Built once, when the class loads, from the unit quad and shared by every bubble.
	 */
	public static BodyShape shape;
	static
	{
		shape = new BodyShape(GameData.unitQuad);
	}
	/**
	 * Set by BubbleField on a collision; it switches the bubble from collision checks to homing.
	 */
	public boolean popped = false;
	public boolean active = false;
	private final float damping = 0;
	/**
	 * Passed to the renderer; advance raises it by acceleration times delta.
	 */
	private float phase = 0;
	private float acceleration = 0;
	
	public Bubble()
	{
		super();
	}
	
	public Bubble(final Vector2 position)
	{
		super(position, new Vector2(0, 0), shape, DEFAULT_KIND);
		angles.y = (float) (360 * Math.random());
		popped = false;
		active = false;
	}
	

	
	/**
	 * Resets all motion and state so a pooled bubble can be reused.
	 */
	public final void respawn(final float x, final float y)
	{
		setPosition(x,y);
		velocity.set(0, 0);
		phase = 0;
		acceleration = 0;
		angles.y = 0;
		active = true;
		popped = false;
	}
	
	public final void draw(final GL10 gl)
	{
		ModelRenderer.renderTransformed(gl, BubbleField.bubbleMesh, BubbleField.bubbleTexture, position, angles, phase);
	}
	
	public final void aimAt(final Vector2 target, final float newPhase)
	{
		final float dx, dy;
		// The x gap is weighted 8 times before normalizing, then speed is set to 5. Example: a
		// target 1 right and 8 ahead gives (8, 8), normalized (0.707, 0.707), velocity (3.54,
		// 3.54).
		dx = 8*(target.x - position.x);
		dy = (target.y - position.y);
		velocity.set(dx,dy).nor();
		// Re-derived each call, so phase closes 5 times delta of the remaining gap per frame.
		acceleration = (newPhase - phase) * 5;
		velocity.mul(5);
	}
	
	public final void advance(final float delta, final float angle)
	{
		// Spin is offset by twice the y position, so bubbles at different heights are staggered; %
		// keeps the sign, so angle 10 at y 20 gives -30.
		angles.y = (angle-2*position.y)%360;
		move(delta);
		phase += acceleration * delta;
	}
	
}
