/*
 * Works in two modes, switched by thrown. Before a crash, attachTo copies the hero's position plus
 * offset, his angles and the flight height each frame, and steps the action frames while the
 * screen is touched. setAnchor switches to thrown; from then on update moves the rider by his own
 * speed, lift and lead until he lands, and reset switches back. render draws the base mesh and,
 * while animating, one action mesh. load and release are a pair per character, and release
 * disposes the meshes itself because ModelLoader hands them out.
 */
package m2w.mts.duaxe.entity;

import java.util.Arrays;
import java.util.HashSet;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.screen.GameScreen;

/**
 * The rider of GameData.level. attachTo keeps him on the hero; setAnchor throws him off in a
 * crash and update plays that flight.
 */
public final class Tether {
	/**
	 * Set from the crash speed before setAnchor. The rider travels the path the crash gives the
	 * camera: starting at -(throwSpeed + 4) and slowing by throwSpeed / 3 per second.
	 */
	public float throwSpeed = 0;
	/**
	 * Both vectors are kept by reference: anchor is overwritten by setAnchor, and offset is the
	 * seat's offset from the hero.
	 */
	private final Vector2 anchor;
	private final Vector2 offset;
	private final Vector2 position = new Vector2();
	private final Vector2 drawPosition = new Vector2();
	private final Vector3 angles = new Vector3();
	/**
	 * Height above the road, which equals Flags.jumpHeight while the rider is seated.
	 */
	private float height = 0;
	private float speed = 0;
	/**
	 * Upward speed during the throw; lead is the y shift added only at draw time.
	 */
	private float lift = 0;
	private float lead = 0;
	private boolean thrown = false;
	private boolean animating = false;
	private float animTime = 0;
	/**
	 * Starts at 1 and only grows; render wraps it over the action meshes.
	 */
	private int frameIndex = 1;
	private Mesh[] meshes;
	private Texture texture;

	public Tether(Vector2 anchor, Vector2 offset) {
		this.anchor = anchor;
		this.offset = offset;
	}

	/**
	 * Seats the rider on the hero. While the screen is touched his action parts play, one every
	 * 0.1 s.
	 */
	public final void attachTo(Hero hero, float delta) {
		position.set(hero.position).add(offset);
		angles.set(hero.angles);
		height = Flags.jumpHeight;
		animating = GameScreen.touched;
		if (animating) {
			animTime += delta;
			// Steps at most one part per 0.1 s, because the timer restarts on each step instead of
			// carrying over the excess.
			if (animTime > 0.1f) {
				animTime = 0;
				frameIndex++;
			}
		}
	}

	/**
	 * Throws the rider: x is where across the road he flies to, y how far he drifts ahead of the
	 * camera's path (negative is ahead). He leaves the seat upward at throwSpeed units per second.
	 */
	public final void setAnchor(float x, float y) {
		anchor.set(x, y);
		// Example: throwSpeed 6 starts speed at -10 and lift at 6.
		speed = -throwSpeed - 4;
		lift = throwSpeed;
		lead = 0;
		animating = false;
		thrown = true;
	}

	/**
	 * The flight after a crash: he tumbles until he lands, then lies on the road.
	 */
	public final void update(float delta) {
		if (thrown) {
			// With throwSpeed 6, speed climbs by 2 per second from -10 and stops at 0 after 5 s.
			// It stays negative until then, so position.y decreases.
			speed += throwSpeed / 3 * delta;
			if (speed > 0)
				speed = 0;
			position.y += speed * delta;
			// Closes a delta fraction of the gap to anchor.x each frame, an easing that slows as
			// he nears it.
			position.x += (anchor.x - position.x) * delta;
			lead += (anchor.y - lead) * delta;
			// Gravity of 20 per second squared: with lift 6 he rises for 0.3 s and then falls.
			lift -= 20 * delta;
			height += lift * delta;
			if (height > 0) {
				// Tumbles 540 degrees per second while airborne. On landing he is laid flat at -90
				// and stays there, because each later frame pulls height back to 0.
				angles.x -= 540 * delta;
			} else {
				height = 0;
				lift = 0;
				angles.set(-90, 0, 0);
			}
		}
	}

	public final void render(GL10 gl) {
		// lead shifts only the drawing; position.y is left unchanged.
		drawPosition.set(position.x, position.y + lead);
		gl.glPushMatrix();
		ModelRenderer.applyTransform(gl, drawPosition,
				Hero.modelOffsets[GameData.level], angles, height);
		ModelRenderer.render(meshes[0], texture);
		if (animating && meshes.length > 1)
			ModelRenderer.render(meshes[1 + frameIndex % (meshes.length - 1)], texture);
		gl.glPopMatrix();
	}

	/**
	 * The model and texture of the current character; they must be loaded already.
	 */
	public final void load() {
		// getMeshes marks each mesh as handed out, so release must dispose them.
		texture = Assets.getTexture(GameData.characterImages[GameData.level]);
		meshes = Assets.getAnimation(GameData.characterNames[GameData.level])
				.getMeshes(GameData.actionNames[GameData.level]);
	}

	/**
	 * Disposes the meshes load took and unloads the model and texture. GameData.level must be the
	 * one load used.
	 */
	public final void release() {
		// A name may repeat in actionNames, so each mesh is disposed once.
		for (Mesh mesh : new HashSet<Mesh>(Arrays.asList(meshes)))
			if (mesh != null)
				mesh.dispose();
		// From here until load runs again, render would throw, because meshes is null.
		meshes = null;
		texture = null;
		Assets.unload(GameData.characterImages[GameData.level]);
		Assets.unload(GameData.characterNames[GameData.level]);
	}

	/**
	 * Back on the seat, where attachTo put him last.
	 */
	public final void reset() {
		// position and angles are not restored here; the next attachTo sets them again.
		thrown = false;
		speed = 0;
		lift = 0;
		lead = 0;
	}
}
