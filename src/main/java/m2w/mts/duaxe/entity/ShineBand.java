/*
 * Draws three rows of a band 30 apart on z, each row rendered by the pattern at its index. Static
 * methods load the meshes and textures those patterns index into, and releaseShine disposes them.
 * Each advance shifts current to previous to older and counts frames. Past frameLimit the
 * direction flips: the backward pass shows the last row for 3 frames, and the forward pass picks a
 * random row and a limit by stage. initPatterns must run before draw.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.engine.graphics.model.ModelLoader;
import m2w.mts.engine.graphics.scene.ModelRenderer;
import m2w.mts.engine.graphics.scene.PolygonPattern;

public final class ShineBand {

	static ModelLoader shineAtlas;
	static ModelLoader[] shineModels;
	static Mesh[][] shineMeshes;
	static Texture[][] shineTextures;
	private static Mesh shineMesh;
	private static Texture shineTexture;
	/**
	 * Math.random() * (n - 1) yields 0 to n - 2, so the last row is never the start.
	 */
	private static int startRow = (int) (Math.random()*(GameData.cjNames.length-1));
	public static boolean loaded = false;
	/**
	 * Frame limits for stages 0 to 3; higher stages use the last.
	 */
	public static final int[] frameCounts = {22, 29, 15, 15};
	public static boolean forward = true;
	private int currentRow = startRow;
	private int previousRow = startRow;
	private int olderRow = startRow;
	int frame = 3;

	private final int initialFrame = 3;
	private int frameLimit;
	/**
	 * One pattern per row, filled by initPatterns.
	 */
	private PolygonPattern[] patterns = new PolygonPattern[GameData.cjNames.length];
	/**
	 * Clears loaded so loadShine reloads. Both shineMeshes and shineTextures must be non-null
	 * here, so loadShineTextures must have run too.
	 */
	public static void releaseShine(){
		loaded=false;
		shineMesh.dispose();
		shineTexture.dispose();
		Assets.unload("vljc7.png");
		for(int i=0; i<shineMeshes.length; i++){
			for(int k=0; k<shineMeshes[i].length; k++){
				shineMeshes[i][k].dispose();
			}
			for(int k=0; k<shineTextures[i].length; k++){
				shineTextures[i][k].dispose();
				Assets.unload(GameData.sceneImages[i][k]);
			}
			shineMeshes[i] = null;
			shineTextures[i] = null;
		}
		shineMeshes = null;
		shineTextures = null;
		Assets.unload("shine");
		for(int i=0; i<GameData.cjNames.length; i++){
			Assets.unload(GameData.cjNames[i]);
		}
	}
	public static void loadShine(){
		if(!loaded) {
			shineAtlas = Assets.getAnimation("shine");
			shineMesh = shineAtlas.getMesh("Shine");
			shineModels = new ModelLoader[GameData.cjNames.length];
			shineMeshes = new Mesh[shineModels.length][];
			startRow = (int) (Math.random() * (shineMeshes.length - 1));
			for (int i = 0; i < shineMeshes.length; i++) {
				shineModels[i] = Assets.getAnimation(GameData.cjNames[i]);
				// Each row's meshes come from that row's model under its scene name.
				shineMeshes[i] = shineModels[i].getMeshes(GameData.sceneNames[i]);
			}
			loaded = true;
		}
	}
	public static void loadShineTextures(){
		shineTexture = Assets.newLinearTexture("vljc7.png");
		shineTextures = new Texture[GameData.cjNames.length][];
		for (int i = 0; i < shineTextures.length; i++) {
			// Each row gets one texture per scene image name.
			shineTextures[i] = new Texture[GameData.sceneImages[i].length];

			for(int k=0; k<shineTextures[i].length; k++){
				shineTextures[i][k] = Assets.newLinearTexture(GameData.sceneImages[i][k]);
			}
		}
	}
public final void draw(GL10 gl, int lane){
	gl.glPushMatrix();
	// The first row sits at 10 + (lane - 2) * 30, e.g. lane 3 gives 40; the next two follow 30 and
	// 60 further.
	gl.glTranslatef(0, 0, 10+(lane-2)*30);
	// The active row is current on frame frameLimit, previous on frame 1 and older on frame 2. As
	// rows shift each advance, the highlight follows the same row back.
	if(frame ==frameLimit) patterns[currentRow].drawActive();
	else patterns[currentRow].drawIdle();
	gl.glTranslatef(0, 0, 30);
	if(frame ==1) patterns[previousRow].drawActive();
	else patterns[previousRow].drawIdle();
	gl.glTranslatef(0, 0, 30);
	if(frame == 2) patterns[olderRow].drawActive();
	else patterns[olderRow].drawIdle();
	gl.glPopMatrix();
}
	// Returns true only when the band switches over to its last row.
	public final boolean advance(int stage){
		frame++;
		olderRow = previousRow;
		previousRow = currentRow;
		// With frameLimit 22, frame runs 3 to 22 and resets to 1 on reaching 23.
		if(frame >frameLimit){
			forward=!forward;
			frame =1;
			if(!forward) {
				// The backward pass shows the last row for 3 frames.
				currentRow = shineMeshes.length-1;
				frameLimit = 3;
				return true;
			}
			else{
				currentRow = (int) (Math.random()*(shineMeshes.length-1));
				// Stage 5 clamps to 3, giving a limit of 15.
				final int level = stage > 3 ? 3: stage;
				frameLimit = frameCounts[level];
			}
		}
		return false;
	}
	/**
	 * Same placement and frame rule as draw, using the overlay variants plus the shine mesh on the
	 * active row.
	 */
	public final void drawLit(GL10 gl, int lane){
		gl.glPushMatrix();
		gl.glTranslatef(0, 0, 10+(lane-2)*30);
		if(frame ==frameLimit) {
			patterns[currentRow].drawActiveOverlay();
			ModelRenderer.render(shineMesh,shineTexture);
		}
		else patterns[currentRow].drawIdleOverlay();
		gl.glTranslatef(0, 0, 30);
		if(frame ==1) {
			patterns[previousRow].drawActiveOverlay();
			ModelRenderer.render(shineMesh,shineTexture);
		}
		else patterns[previousRow].drawIdleOverlay();
		gl.glTranslatef(0, 0, 30);
		if(frame == 2) {
			patterns[olderRow].drawActiveOverlay();
			ModelRenderer.render(shineMesh,shineTexture);
		}
		else patterns[olderRow].drawIdleOverlay();
		gl.glPopMatrix();
	}
	/**
	 * The limit starts at 22, or 27 with the extended start.
	 */
	public ShineBand(){
		if(GameData2.extendedStart) frameLimit = frameCounts[0]+5;
		else frameLimit=frameCounts[0];
	}
	/**
	 * Patterns index the static mesh and texture rows, so loadShine and loadShineTextures must run
	 * before drawing.
	 */
	public final void initPatterns(){
		patterns[0] = new ShinePatternOne(this);
		patterns[1] = new ShinePatternTwo(this);
		patterns[2] = new ShinePatternThree(this);
		patterns[3] = new ShinePatternFour(this);
		patterns[4] = new ShinePatternFive(this);
		patterns[5] = new ShinePatternSix(this);
	}
	/**
	 * Picks a new start row, again excluding the last, and restores the starting frame, limit and
	 * direction.
	 */
	public final void reset(){
		startRow = (int) (Math.random()*(shineMeshes.length-1));
		currentRow = startRow;
		previousRow = startRow;
		olderRow = startRow;
		frame = initialFrame;
		if(GameData2.extendedStart) frameLimit = frameCounts[0]+5;
		else frameLimit=frameCounts[0];
		forward = true;
	}
}
