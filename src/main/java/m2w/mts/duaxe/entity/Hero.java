/*
 * Player body advanced each frame by update, which switches the ambient sound loop by touch state,
 * lets the level's HeroState change velocity, moves, steps the wing and effect frames every 0.1 s,
 * updates the two effect controllers and maps forward speed to tilt and scale. Forward speed is
 * negative along y: upperLimit is the cruising speed and lowerLimit the fastest, both static and
 * read by HoverState. loadTextures must run before update, render, renderAll or dispose, since
 * they index the arrays it fills. updateIntro and bounce play a falling sequence that ends once
 * vertical velocity turns positive.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import m2w.mts.duaxe.effect.Controller;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.engine.graphics.scene.BodyShape;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.MovingBody;
import m2w.mts.engine.graphics.model.ModelLoader;
import m2w.mts.screen.GameScreen;
import m2w.mts.framework.audio.SoundManager;

public final class Hero extends MovingBody {
	/**
	 * Indexed by GameData.level; every level has the same pair here, cruising at -20 and topping
	 * out at -30.
	 */
	private static final float[] upperLimits = new float[] { -20, -20, -20, -20 };
	private static final float[] lowerLimits = new float[] { -30, -30, -30, -30 };
	/**
	 * These static copies read GameData.level when the class loads; the constructor and reset read
	 * the tables again for the current level.
	 */
	public static float upperLimit = upperLimits[GameData.level];
	static float lowerLimit = lowerLimits[GameData.level];
	/**
	 * About -3.33 per call, so each shiftLimits makes both limits more negative, meaning faster.
	 */
	private static float limitDrift = -50 / 15f;
	
	/**
	 * HoverState multiplies sway by this factor to get the sideways speed.
	 */
	static final float[] tiltFactors = new float[] { 1.7f, 1.7f, 1.7f, 1.7f };
	//Offsets to be applied to center bike at the (0, 0, 0) position 
	public static Vector3[] modelOffsets = { new Vector3(-0.154f, 1.837f, -0.5f),
			new Vector3(-0.161f, 1.803f, -1.096f),
			new Vector3(-0.161f, 1.892f, -0.473f),
			new Vector3(-0.161f, 1.803f, -1.096f) };

	/**
	 * One hitbox polygon per level, in road coordinates around the body; the constructor hands the
	 * current level's polygon to BodyShape.
	 */
	private static final Vector2[][] hitboxes = {
			{ new Vector2(-0.171f, -0.147f),
					new Vector2(0.051f, 0.815f),
					new Vector2(0.253f, 0.815f), new Vector2(0.49f, -0.147f),
					new Vector2(0.158f, -1.362f) },
			{ new Vector2(-0.153f, -0.800f),
					new Vector2(-0.127f, 1.387f), new Vector2(0.45f, 1.387f),
					new Vector2(0.476f, -0.800f) },
			{ new Vector2(0, -0.854f),
					new Vector2(-0.158f, -0.240f),
					new Vector2(-0.017f, 0.68f), new Vector2(0.33f, 0.68f),
					new Vector2(0.48f, -0.24f), new Vector2(0.312f, -0.854f) },
			{ new Vector2(-0.053f, -1.055f),
					new Vector2(-0.368f, -0.441f),
					new Vector2(0.094f, 1.417f), new Vector2(0.125f, 1.417f),
					new Vector2(0.376f, -0.441f), new Vector2(0.061f, -1.055f) } };

	private Mesh[] meshes;
	private Texture[][] frameTextures;
	private Texture bodyTexture;
	private Texture[] effectTextures;
	int stateIndex;
	ModelLoader modelLoader;
	public float scale = 1;
	public  float tilt = 0;
	private float minX = 0;
	private float maxX = 0;
	public int combo = 0;
	public int score = 0;
	public int bounces = 0;
	private Controller magnet = new Controller();
	private Flags flight = new Flags();
	private HeroState[] states = new HeroState[4];
	float phaseTime = 0;
	float sway = 0;
	int phase = 0;
	float spinTime = 0;
	private int textureSet = 1; // Frame set used for the wing part
	private float animTime = 0;
	private int frameIndex = 0;
	private boolean animating = false;

	private float trailTime = 0;
	private int effectIndex = 0;

	private float fallSpeed = 2;

	private boolean falling = true;

	/**
	 * The hero's length along the road, taken from the hitbox of the level.
	 */
	public static float size = 2;

	/**
	 * Starts at cruising speed using the static upperLimit, which the body reads before the
	 * level's limits are reloaded below.
	 */
	public Hero(Vector2 pos) {
		super(pos, new Vector2(0,
				upperLimit),
				new BodyShape(hitboxes[GameData.level]), MovingBody.PLAYER_KIND);
		// Sideways bounds are the road's half-width of 3.4 minus the hitbox half-width, shifted by
		// -0.154; with a halfWidth of 0.3 that gives -3.254 and 2.946.
		minX = -3.4f + shape.halfWidth - 0.154f;
		maxX = 3.4f - shape.halfWidth - 0.154f;
		upperLimit = upperLimits[GameData.level];
		lowerLimit = lowerLimits[GameData.level];
		// Levels 0, 1 and 3 use separate HoverState instances and level 2 uses RisingState; update
		// picks one by GameData.level.
		states[1] = new HoverState(this);
		states[2] = new RisingState(this);
		states[0] = new HoverState(this);
		states[3] = new HoverState(this);
		combo = 0;
		score = 0;
		// The length along the road is the hitbox's full height.
		size = 2 * shape.halfHeight;
	}

	/**
	 * The texture index cycles in update, so the effect animates whichever mesh part index the
	 * caller names.
	 */
	private final void drawEffect(int index) {
		ModelRenderer.render(meshes[index], effectTextures[effectIndex]);
	}

	public static void shiftLimits() {
		upperLimit += limitDrift;
		lowerLimit += limitDrift;
	}

	/**
	 * The wing is drawn only while the screen is touched, as update sets animating from the touch
	 * state.
	 */
	private final void drawWing() {
		if (animating)
			ModelRenderer.render(meshes[2], frameTextures[textureSet][frameIndex]);
	}

	/**
	 * Maps forward speed linearly onto tilt 0 to 10 and scale 1 to 5; with limits -20 and -30 and
	 * a velocity of -25, tilt is 10*5/10 = 5 and scale 0.4*5+1 = 3.
	 */
	private final void updateTilt() {
		if (velocity.y <= lowerLimit) {
			tilt = 10;
			scale = 5f;
		} else if (velocity.y >= upperLimit) {
			tilt = 0;
			scale = 1;
		} else {
			tilt = 10 * (upperLimit - velocity.y) / (upperLimit - lowerLimit);
			scale = 0.4f * tilt + 1f;
		}
	}

	
	/**
	 * Unlike reset, this keeps score, combo and the current limits and leaves the body at rest at
	 * the given y.
	 */
	public final void restart(float y) {
		bounces = 0;
		Flags.jumpHeight = 0;
		magnet.reset();
		flight.reset();
		falling = true;
		velocity.set(0, 0);
		setPosition(0, y);
		scale = 1;
		setRotation(0,0,0);
		phaseTime = 0;
	}
	
	/**
	 * Road x maps to world x and road y to world z, with height from Flags.jumpHeight; translating
	 * by minus the offset, rotating, then translating back by the offset makes the rotations pivot
	 * around the model point at minus the offset.
	 */
	public final void render(GL10 gl) {
		Vector3 offset = modelOffsets[GameData.level];
		bodyTexture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(position.x - offset.x, Flags.jumpHeight - offset.y,
				position.y - offset.z);
		gl.glRotatef(angles.x, 1, 0, 0);
		gl.glRotatef(angles.y, 0, 1, 0);
		gl.glRotatef(angles.z, 0, 0, 1);
		gl.glTranslatef(offset.x, offset.y, offset.z);
		meshes[0].render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}

	public final void update(float delta) {
		// On level 2 the alternate loop plays while not touched, the reverse of the other levels;
		// stopAmbient runs only when the wanted loop differs from the current one.
		if (SoundManager.alternate) {
			if (!GameScreen.touched && GameData.level != 2) {
				SoundManager.stopAmbient();
				SoundManager.alternate = false;
			} else if (GameScreen.touched && GameData.level == 2) {
				SoundManager.stopAmbient();
				SoundManager.alternate = false;
			}
		} else {
			if (GameScreen.touched && GameData.level != 2) {
				SoundManager.stopAmbient();
				SoundManager.alternate = true;
			} else if (!GameScreen.touched && GameData.level == 2) {
				SoundManager.stopAmbient();
				SoundManager.alternate = true;
			}
		}
		// The state changes velocity first, so move uses this frame's speed.
		states[GameData.level].update(this, delta);
		move(delta);
		// When the touch ends, frameIndex keeps its last value and resumes from there on the next
		// touch.
		animating = GameScreen.touched;
		if (animating) {
			animTime += delta;
			// Setting the timer to 0 drops the overshoot, so frames advance slightly slower than
			// every 0.1 s.
			if (animTime > 0.1f) {
				animTime = 0;
				frameIndex++;
				if (frameIndex >= frameTextures[textureSet].length) {
					frameIndex = 0;
				}
			}
		}
		// The effect texture cycles whether or not the screen is touched.
		trailTime += delta;
		if (trailTime > 0.1f) {
			trailTime = 0;
			effectIndex++;
			if (effectIndex >= effectTextures.length) {
				effectIndex = 0;
			}
		}
		magnet.update(delta);
		flight.update(delta);
		updateTilt();
	}

	/**
	 * Levels 0 and 3 draw the effect with mesh part 3 and levels 1 and 2 with part 2, after the
	 * wing on mesh part 2.
	 */
	public final void renderAll(GL10 gl) {
		gl.glPushMatrix();
		// Body with its wing and effect parts
		switch (GameData.level) {
		case 0:
			ModelRenderer.applyTransform(gl, position,
					modelOffsets[0], angles, Flags.jumpHeight);
			drawWing();
			drawEffect(3);
			break;
		case 1:
			ModelRenderer.applyTransform(gl, position,
					modelOffsets[1], angles, Flags.jumpHeight);
			drawWing();
			drawEffect(2);
			break;
		case 2:
			ModelRenderer.applyTransform(gl, position,
					modelOffsets[2], angles, Flags.jumpHeight);
			drawWing();
			drawEffect(2);
			break;
		case 3:
			ModelRenderer.applyTransform(gl, position,
					modelOffsets[3], angles, Flags.jumpHeight);
			drawWing();
			drawEffect(3);
			break;
		}
		gl.glPopMatrix();
		// Ground-level part at the hero's position
		gl.glPushMatrix();
		gl.glTranslatef(position.x, 0, position.y);
		// Drawn with the first frame of texture set 0, with no rotation and at ground height.
		ModelRenderer.render(meshes[1], frameTextures[0][0]);
		gl.glPopMatrix();
	}

	/**
	 * Unloads by the same level-indexed names loadTextures used, so GameData.level must not change
	 * between the two calls.
	 */
	public final void dispose() {
		for (int i = 0; i < meshes.length; i++) {
			if (meshes[i] != null) {
				meshes[i].dispose();
			}
		}
		bodyTexture.dispose();
		Assets.unload(GameData.motoImages[GameData.level]);

		for (int i = 0; i < frameTextures.length; i++) {
			for (int j = 0; j < frameTextures[i].length; j++) {
				Assets.unload(GameData.actionImageSets[GameData.level][i][j]);
			}
			frameTextures[i] = null;
		}
		frameTextures = null;

		for (int i = 0; i < effectTextures.length; i++) {
			Assets.unload(GameData.hudImages[i]);
		}
		effectTextures = null;
		disposeBody();
		Assets.unload(GameData.motoNames[GameData.level]);
	}

	/**
	 * Moves with the current speed, then speeds up by upperLimit/1.5 per second; from rest with
	 * upperLimit -20 it passes -20 after about 1.5 s, and the next call clamps to upperLimit and
	 * returns true.
	 */
	public final boolean accelerate(float delta) {
		position.y += velocity.y * delta;
		if (velocity.y < upperLimit) {
			velocity.y = upperLimit;
			return true;
		} else {
			velocity.y += upperLimit * delta / 1.5f;
		}
		return false;
	}

	/**
	 * Builds one frame array per action image set of the level, one effect texture per HUD image,
	 * and the mesh parts named for the level.
	 */
	public final void loadTextures() {
		bodyTexture = Assets.getTexture(GameData.motoImages[GameData.level]);
		frameTextures = new Texture[GameData.actionImageSets[GameData.level].length][];
		for (int i = 0; i < frameTextures.length; i++) {
			frameTextures[i] = new Texture[GameData.actionImageSets[GameData.level][i].length];
			for (int j = 0; j < frameTextures[i].length; j++) {
				frameTextures[i][j] = Assets
						.getTexture(GameData.actionImageSets[GameData.level][i][j]);
			}
		}
		effectTextures = new Texture[GameData.hudImages.length];
		for (int i = 0; i < effectTextures.length; i++) {
			effectTextures[i] = Assets.getTexture(GameData.hudImages[i]);
		}
		modelLoader = Assets.getAnimation(GameData.motoNames[GameData.level]);
		meshes = modelLoader.getMeshes(GameData.motoParts[GameData.level]);
	}

	/**
	 * Vertical velocity rises by fallSpeed per second, so a bounce with y -10 falls for about 5 s
	 * before velocity turns positive and the fall ends at rest.
	 */
	public final void updateIntro(float delta) {
		if (falling) {
			velocity.y += fallSpeed * delta;
			angles.y -= velocity.y * 10 * delta;
			if (angles.z < 90) {
				angles.z += velocity.y * 10 * delta;
			}
			// The jump height drops 10 units per second and is held at 0 once it reaches or passes
			// zero.
			if (Flags.jumpHeight > 0.0f)
				Flags.jumpHeight -= delta * 10;
			else
				Flags.jumpHeight = 0;
			move(delta);
			if (velocity.y > 0) {
				velocity.y = 0;
				falling = false;
			}
		}
		updateTilt();
	}

	/**
	 * Sets the crash velocity and plays the falling intro again from the start.
	 */
	public final void bounce(float x, float y) {
		velocity.set(x, y);
		falling = true;
	}

	/**
	 * Uses the bounds set in the constructor from the hitbox width.
	 */
	public final boolean isOutOfBounds() {
		return (position.x > this.maxX) || (position.x < this.minX);
	}

	/**
	 * Unlike restart, this clears score and combo, undoes any shiftLimits by reloading the level's
	 * limits, and starts at cruising speed rather than at rest.
	 */
	public final void reset() {
		combo = 0;
		score = 0;
		bounces = 0;
		Flags.jumpHeight = 0;
		magnet.reset();
		falling = true;
		setPosition(0, 0);
		upperLimit = upperLimits[GameData.level];
		lowerLimit = lowerLimits[GameData.level];
		velocity.y = upperLimit;
		scale = 1;
		setRotation(0,0,0);
		animating = false;
		flight.reset();
		phaseTime = 0;
	}

}
