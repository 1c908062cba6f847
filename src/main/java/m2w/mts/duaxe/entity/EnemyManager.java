/*
 * A static pool that spawns, updates, collides and draws Enemy objects. Enemies sit in two doubly
 * linked lists with sentinel ends, one active and one free. activate moves one from the free head
 * to the active tail, deactivate moves one back, and clear splices the whole active list onto the
 * free list, so activeCount plus freeCount stays constant. init must run first to build the
 * sentinels and the pool, and loadAssets and loadTextures must run before drawing. Each frame
 * spawnWave may place one, two or three enemies by filling shared static fields that activate
 * passes to Enemy.spawnAt. stepEnemies, updateEnemies and the draw methods then walk the active
 * list.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import m2w.mts.engine.graphics.model.ModelLoader;
import m2w.mts.engine.graphics.scene.BodyShape;
import m2w.mts.engine.graphics.scene.CollisionResult;
import m2w.mts.engine.graphics.scene.Collision;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;

public final class EnemyManager {
	public static Enemy activeHead;
	public static Enemy activeTail;
	public static Enemy poolHead;
	public static Enemy poolTail;
	public static Mesh[][] enemyMeshGrid;
	static ModelLoader[] meshLoaders;
	public static Mesh[] enemyMeshes;
	static ModelLoader foodLoader;
	public static Texture[][] enemyTextures;
	public static Texture[] enemyImages;
	public static Texture cloudTexture;
	public static Texture stoneTexture;
	public static Texture grassTexture;
	static Enemy cursor;
	static Enemy scanNext;
	public static float timer = 0f;
	public static int[] spawnWeights = new int[]{10, 10, 10, 10, 20, 30};
	private static int spawnIndex = 0;
	private static final float[] spawnOffsets = new float[]{-15f, -16.0f, -16.0f, -16.0f, -18.0f, -19.0f};
	/**
	 * Maps an enemy type to its texture row: types 0 to 3 share row 0, type 4 uses row 1 and type
	 * 5 uses row 2.
	 */
	public static int[] spawnTypes = new int[]{0, 0, 0, 0, 1, 2};
	private static final Vector2[] outline0 = {new Vector2(-0.354f, -1.347f), new Vector2(-0.288f, +1.306f), new Vector2(+0.610f, +1.306f), new Vector2(+0.664f, -1.347f)};
	private static final Vector2[] outline1 = {new Vector2(-0.324f, -1.451f), new Vector2(-0.322f, +1.512f), new Vector2(+0.644f, +1.512f), new Vector2(+0.813f, -1.451f)};
	private static final Vector2[] outline2 = {new Vector2(-0.385f, -1.309f), new Vector2(-0.345f, +1.367f), new Vector2(+0.664f, +1.367f), new Vector2(+0.704f, -1.309f)};
	private static final Vector2[] outline3 = {new Vector2(-0.252f, -1.400f), new Vector2(-0.273f, +0.691f), new Vector2(+0.595f, +0.691f), new Vector2(+0.575f, -1.400f)};
	private static final Vector2[] outline4 = {new Vector2(-0.461f, -1.695f), new Vector2(-0.461f, +1.712f), new Vector2(+0.780f, +1.712f), new Vector2(+0.780f, -1.695f)};
	private static final Vector2[] outline5 = {new Vector2(-0.487f, -2.542f), new Vector2(-0.487f, +2.595f), new Vector2(+0.937f, +2.595f), new Vector2(+0.937f, -2.542f)};
	/**
	 * Outlines and shapes are indexed by enemy type; each holds six entries, one for each type 0
	 * to 5, matching the six heights that pick the type.
	 */
	public static final Vector2[][] shapeGrid = {outline0, outline1, outline2, outline3, outline4, outline5};
	public static final BodyShape[] shapes = {
		new BodyShape(outline0),
		new BodyShape(outline1),
		new BodyShape(outline2),
		new BodyShape(outline3),
		new BodyShape(outline4),
		new BodyShape(outline5),
	};
	private static final float[] spawnChances = {0.2f, 0.21f, 0.17f, 0.2f, 0.12f, 0.1f};
	private static float[] cumulativeChances = {0f, 0f, 0f, 0f, 0f, 0f};
	private static final float[] shapeYs = new float[]{outline0[1].y, outline1[1].y, outline0[1].y, outline1[1].y, outline4[1].y, outline5[1].y};
	public static int activeCount = 0;
	/**
	 * Together with activeCount this sets the pool size at init, 15 enemies, which caps how many
	 * can be active at once; activate does nothing when no enemy is free.
	 */
	public static int freeCount = 15;
	public static float spawnInterval = 5;
	/**
	 * Raised by GameScreen2 each round.
	 */
	public static float enemySpeed = 0;
	private static int lane = 0;
	public static boolean loaded = false;
	/**
	 * Needs init and loaded assets, since it dereferences the lists, meshes and textures. It
	 * disposes each mesh and texture, unloads the named assets and clears loaded so that
	 * loadAssets will load again.
	 */
	public static void dispose(){
		Enemy node = activeHead;
		Enemy following = node.next;
		while(node.next != null){
			Enemy after = following.next;
			node = following;
			following = after;
		}
		node = poolHead;
		following = node.next;
		while(node.next != null){
			Enemy after = following.next;
			node = following;
			following = after;
		}
		EnemyManager.loaded = false;
		for(int n = 0; n < enemyMeshGrid.length; n++){
			for(int m = 0; m < enemyMeshGrid[n].length; m++){
				enemyMeshGrid[n][m].dispose();
			}
			enemyMeshGrid[n] = null;
		}
		enemyMeshGrid = null;
		for(int n = 0; n < enemyTextures.length; n++){
			for(int m = 0; m < enemyTextures[n].length; m++){
				enemyTextures[n][m].dispose();
				Assets.unload(GameData.backgroundImages[n][m]);
			}
			enemyTextures[n] = null;
		}
		stoneTexture.dispose();
		Assets.unload("zbg4o0jvn.png");
		enemyTextures = null;
		for(int n = 0; n < GameData.foodNames.length; n++){
			enemyMeshes[n].dispose();
		}
		enemyMeshes = null;
		for(int n = 0; n < GameData.effectImages.length; n++){
			enemyImages[n].dispose();
			Assets.unload(GameData.effectImages[n]);
		}
		enemyImages = null;
		cloudTexture.dispose();
		grassTexture.dispose();
		Assets.unload("gasbuhtm.png");
		for(int n = 0; n < GameData.carNames.length; n++){
			Assets.unload(GameData.carNames[n]);
		}
		Assets.unload("food");
	}
	
	public static void updateEnemies(float delta){
		// The tail sentinel is the only node in a list whose next is null, so every walk here
		// stops on reaching it.
		cursor = activeHead.next;
		while(cursor.next != null){
			// An enemy whose lower edge is past cameraLeft goes back to the pool; cursor advances
			// first because deactivate rewires that enemy's links.
			if(cursor.position.y - cursor.shape.halfHeight > GameData.cameraLeft){
				cursor = cursor.next;
				deactivate(cursor.prev);
				continue;
			}
			scanNext = cursor.next;
			// Each active enemy is tested against every later one, so each pair is checked once
			// per call.
			while(scanNext.next != null){
				if(scanNext.position.y - scanNext.shape.halfHeight > GameData.cameraLeft){
					scanNext = scanNext.next;
					deactivate(scanNext.prev);
					continue;
				}
				// The test uses the pair's relative velocity over this frame. On a hit the two y
				// velocities are swapped and both enemies turn, which only affects those
				// mid-slide.
				scratch.set(cursor.velocity.x - scanNext.velocity.x, cursor.velocity.y - scanNext.velocity.y);
				scratch.mul(delta);
				collisionResult = Collision.check(cursor, scanNext, scratch);
				if(collisionResult.hit){
					scratch.y = cursor.velocity.y;
					cursor.velocity.y = scanNext.velocity.y;
					scanNext.velocity.y = scratch.y;
					cursor.turn();
					scanNext.turn();
				}
				scanNext = scanNext.next;
			}
			cursor = cursor.next;
		}
	}
	
	public static void drawEnemies(GL10 gl){
		cursor = activeHead.next;
		while(cursor.next != null){
			// Drawn only when the enemy's vertical extent overlaps the range from cameraBottom to
			// cameraLeft; drawAll uses the same test.
			if(cursor.position.y - cursor.shape.halfHeight < GameData.cameraLeft && cursor.position.y + cursor.shape.halfHeight > GameData.cameraBottom){
				cursor.drawBody(gl);
			}
			cursor = cursor.next;
		}
	}

	// Unlinks an active enemy and appends it to the free pool
	private static void deactivate(Enemy enemy){
		enemy.prev.next = enemy.next;
		enemy.next.prev = enemy.prev;
		enemy.prev = poolTail.prev;
		poolTail.prev.next = enemy;
		enemy.next = poolTail;
		poolTail.prev = enemy;
		freeCount++;
		activeCount--;
	}

	static int roll;
	static int lastSpawnIndex, lastLane;
	static float lastX;
	static CollisionResult collisionResult;
	public static void spawnWave(Hero hero, float delta, int wave){
		// wave must be at least 1; difficulty is wave-1 capped at 6 and indexes the seven-entry
		// tables below.
		difficulty = wave-1;
		if(difficulty>6)difficulty=6;
		// spawnTimer falls by the hero's y speed minus lastHeight per second, and spawnWait falls
		// by elapsed time. The call returns early only while spawnTimer is at most zero and
		// spawnWait has not gone negative.
		spawnTimer -= (hero.velocity.y - lastHeight) * delta;
		spawnWait -= delta;
		if(spawnTimer <= 0 && spawnWait >= 0){
			return;
		}
		// The timer restarts between laneRanges[difficulty].x and .y, e.g. between -35 and -25 at
		// difficulty 0, and spawnWait restarts at 7.
		spawnTimer = (float) Math.random()*(laneRanges[difficulty].y - laneRanges[difficulty].x) + laneRanges[difficulty].x;
		spawnWait = 7f;
		// roll in 0..99 picks the pattern: below singleChances a single, below pairChances a pair,
		// otherwise a triple. At difficulty 0 the limits are 60 and 100, so triples never occur;
		// at difficulty 3 they are 50 and 80, leaving 20 percent for triples.
		roll = (int) (100.0F*Math.random());
		final float refY;
		int n;
		if(roll < singleChances[difficulty]){
			spawnSingle(hero.position.y);
		}else if(roll < pairChances[difficulty]){
			// A pair never directly follows a pair and falls back to a single instead; the same
			// holds for triples below.
			if(lastPattern != 2){
				refY = hero.position.y;
				lastPattern = 2;
				spawnCount = 2;
				lastLane = -1;
				lastSpawnIndex = -1;
				for (n = 0; n <= spawnCount-1; n++) {
					if (lastSpawnIndex == -1) {
						spawnIndex = (int) (Math.random() * heights.length);
					} else {
						// Always yields a type different from the previous one: (last + 1 + r) % 6
						// with r in 0..4, e.g. last 5 and r 2 gives 2.
						spawnIndex = (lastSpawnIndex + 1 + (int) (Math.random() * (heights.length-1))) % heights.length;
					}
					lastSpawnIndex = spawnIndex;
					randomX();
					randomFlag();
					computeDirection();
					spawnOffset.set(0, heights[spawnIndex]);
					if (n == 0) {
						spawnPos.y = baseOffsetY + refY;
					} else if (lane == lastLane) {
						// A second enemy in the same lane starts 8 to 15 units further back. If
						// its y velocity is above the lowest so far, it is set 2 below that lowest
						// value, e.g. -16 after -19 becomes -21.
						spawnPos.y = baseOffsetY + refY - (8.0F + ((float) Math.random()) * 7.0F);
						if (lastHeight < spawnOffset.y) {
							spawnOffset.y = (lastHeight - 2.0F);
						}
					} else {
						// An enemy in a different lane starts up to 15 units back.
						spawnPos.y = baseOffsetY + refY - 15 * ((float) Math.random());
					}
					lastLane = lane;
					if(n==0){
						lastHeight = spawnOffset.y;
					}else{
						// lastHeight ends as the lowest y velocity in the wave, which the spawn
						// timer then uses.
						if(lastHeight > spawnOffset.y)lastHeight = spawnOffset.y;
					}
					activate();
				}
			}else{
				spawnSingle(hero.position.y);
			}
		}else{
			if(lastPattern != 3){
				refY = hero.position.y;
				lastPattern = 3;
				spawnCount = 3;
				lastX = -1;
				lastSpawnIndex = -1;
				for (n = 0; n <= spawnCount-1; n++) {
					if (lastSpawnIndex == -1) {
						spawnIndex = (int) (Math.random() * heights.length);
					} else {
						spawnIndex = (lastSpawnIndex + 1 + (int) (Math.random() * (heights.length-1))) % heights.length;
					}
					lastSpawnIndex = spawnIndex;
					spawnOffset.set(0, heights[spawnIndex]);
					if (n == 0) {
						randomX();
						randomFlag();
						computeDirection();
						spawnPos.y = baseOffsetY + refY;
					} else if (n == 1) {
						randomFlag();
						computeDirection();
						spawnPos.y = baseOffsetY + refY - (8.0F + ((float) Math.random()) * 7.0F);
						if (lastHeight < spawnOffset.y) {
							spawnOffset.y = (lastHeight - 2.0F);
						}
					} else {
						// The third enemy rerolls x until it differs from the lane of the first
						// two.
						do {
							randomX();
						} while (lastX == spawnPos.x);
						randomFlag();
						computeDirection();
						spawnPos.y = baseOffsetY + refY - 15*((float) Math.random());
					}
					lastX = spawnPos.x;
					if(n==0){
						lastHeight = spawnOffset.y;
					}else{
						if(lastHeight > spawnOffset.y)lastHeight = spawnOffset.y;
					}
					activate();
				}
			}else{
				spawnSingle(hero.position.y);
			}
		}
	}
	
	public static void init(){
		activeHead = new Enemy();
		activeTail = new Enemy();
		poolHead = new Enemy();
		poolTail = new Enemy();
		activeHead.next = activeTail;
		activeTail.prev = activeHead;
		poolHead.next = poolTail;
		poolTail.prev = poolHead;
		spawnPos = new Vector2(0, 0);
		spawnOffset = new Vector2(0, 0);
		Enemy pooled;
		// The pool is filled once with freeCount + activeCount enemies, each appended before
		// poolTail.
		for(int k = 0; k < freeCount + activeCount; k++){
			pooled = new Enemy(spawnPos, spawnOffset);
			pooled.prev = poolTail.prev;
			poolTail.prev.next = pooled;
			pooled.next = poolTail;
			poolTail.prev = pooled;
		}
		for(int k = 0; k < cumulativeChances.length; k++){
			cumulativeChances[k] = spawnChances[k];
		}
		// Running sums of spawnChances give 0.2, 0.41, 0.58, 0.78, 0.90 and 1.00.
		for(int k = 1; k < cumulativeChances.length; k++){
			cumulativeChances[k] += cumulativeChances[k-1];
		}
	}
	
	public static void stepEnemies(float delta){
		cursor = activeHead.next;
		while(cursor.next != null){
			if(cursor.position.y + cursor.shape.halfHeight > GameData.cameraBottom){
				cursor.update(delta);
			}
			cursor = cursor.next;
		}
	}
	
	public static void drawAll(GL10 gl){
		cursor = activeHead.next;
		while(cursor.next != null){
			if(cursor.position.y - cursor.shape.halfHeight < GameData.cameraLeft && cursor.position.y + cursor.shape.halfHeight > GameData.cameraBottom){
				cursor.drawSprite(gl);
			}
			cursor = cursor.next;
		}
	}
	
	public static void loadAssets(){
		// Guarded by loaded; dispose clears it.
		if(!loaded){
			// Enemy indexes enemyMeshGrid by type 0 to 5 and part 0 to 3, so carNames and carParts
			// must supply those entries.
			EnemyManager.meshLoaders = new ModelLoader[GameData.carNames.length];
			EnemyManager.enemyMeshGrid = new Mesh[GameData.carNames.length][];
			for(int n = 0; n < EnemyManager.enemyMeshGrid.length; n++){
				meshLoaders[n] = Assets.getAnimation(GameData.carNames[n]);
				enemyMeshGrid[n] = meshLoaders[n].getMeshes(GameData.carParts[n]);
			}
			foodLoader = Assets.getAnimation("food");
			EnemyManager.enemyMeshes = foodLoader.getMeshes(GameData.foodNames);
			timer = 0f;
			EnemyManager.loaded = true;
		}
	}

	private static float spawnTimer;
	private static Vector2 spawnPos;
	private static boolean canAttack;
	private static Vector2 spawnOffset;
	static int spawnCount;
	
	/**
	 * Places one enemy with a random type and lane, offset from refY by baseOffsetY, and records
	 * its y velocity in lastHeight.
	 */
	private static void spawnSingle(float refY){
		lastPattern = 1;
		spawnIndex = (int) (Math.random() * heights.length);
		spawnOffset.set(0, heights[spawnIndex]);
		randomX();
		spawnPos.y = baseOffsetY + refY;
		randomFlag();
		computeDirection();
		activate();
		lastHeight = spawnOffset.y;
	}
	
	public static void loadTextures(){
		enemyTextures = new Texture[GameData.backgroundImages.length][];
		for(int i = 0; i < enemyTextures.length; i++){
			enemyTextures[i] = new Texture[GameData.backgroundImages[i].length];
			for(int n = 0; n < enemyTextures[i].length; n++){
				enemyTextures[i][n] = Assets.newMipmapTexture(GameData.backgroundImages[i][n]);
			}
		}
		EnemyManager.enemyImages = new Texture[GameData.effectImages.length];
		for(int i = 0; i < EnemyManager.enemyImages.length; i++){
			enemyImages[i] = Assets.newLinearTexture(GameData.effectImages[i]);
		}
		stoneTexture = Assets.newLinearTexture("zbg4o0jvn.png");
		cloudTexture = Assets.newLinearTexture("gasbuhtm.png");
		grassTexture = Assets.newLinearTexture("gvdavu.png");
	}
	
	public static void restart(){
		clear();
		timer = 0f;
		// A negative spawnWait lets the next spawnWave call pass its early-return check and spawn
		// at once.
		spawnWait = -1;
		lastHeight = 0;
	}
	
	public static void deactivateAll() {
		clear();
	}

	private static void activate() {
		if(freeCount > 0){
			cursor = poolHead.next;
			poolHead.next = cursor.next;
			poolHead.next.prev = poolHead;
			cursor.prev = activeTail.prev;
			activeTail.prev.next = cursor;
			cursor.next = activeTail;
			activeTail.prev = cursor;
			freeCount--;
			activeCount++;
			// The enemy gets velocity (0, heights[spawnIndex]) and type spawnIndex.
			cursor.spawnAt(spawnPos, spawnOffset, spawnIndex, canAttack, movingRight);
		}
	}

	// Moves the whole active list to the end of the free pool
	private static void clear() {
		cursor = activeHead.next;
		// The active list is non-empty when the node after activeHead is not the tail sentinel;
		// the splice then moves every active enemy in constant time.
		if(cursor.next != null){
			poolTail.prev.next = cursor;
			cursor.prev = poolTail.prev;
			poolTail.prev = activeTail.prev;
			activeTail.prev.next = poolTail;
			activeHead.next = activeTail;
			activeTail.prev = activeHead;
			freeCount += activeCount;
			activeCount = 0;
		}
	}
	
	private static void randomX(){
		spawnPos.x = (float) Math.random();
		if(spawnPos.x > 0.6666667f){
			// Each of x = -2, 2 and 0 has about a one-in-three chance.
			spawnPos.x = -2;
		}else if(spawnPos.x > 0.33333334f){
			spawnPos.x = 2;
		}else{
			spawnPos.x = 0;
		}
	}
	
	private static void computeDirection(){
		// lane is -1, 0 or 1. An attacker in a side lane always slides toward the centre, a centre
		// attacker picks a side at random, and non-attackers never slide.
		lane = (int) (spawnPos.x/2);
		if(canAttack){
			if(lane == 0){
				movingRight = (Math.random()<0.5);
			}else if(lane > 0){
				movingRight = true;
			}else{
				movingRight = false;
			}
		}else{
			movingRight = true;
		}
	}
	
	private static void randomFlag(){
		// flagChances[0] is -1, so no enemy can attack at difficulty 0; the chance then rises step
		// by step to 0.6.
		if(Math.random() < flagChances[difficulty]){
			canAttack = true;
		}else{
			canAttack = false;
		}
	}
	
	private static int spawnCounter = 0;
	private static boolean movingRight;
	private static Vector2 scratch = new Vector2();

	private static Vector2[] laneRanges = {
		new Vector2(-25.0f,-35.0f),
		new Vector2(-22.5f,-32.5f),
		new Vector2(-20.0f,-30.0f),
		new Vector2(-17.5f,-27.5f),
		new Vector2(-15.0f,-25.0f),
		new Vector2(-12.5f,-22.5f),
		new Vector2(-12.5f,-22.5f),
	};
	private static final int offsetNoFlag = 100;
	private static final int[] singleChances = {offsetNoFlag-40, offsetNoFlag-40, offsetNoFlag-40, offsetNoFlag-50, offsetNoFlag-50, offsetNoFlag-50, offsetNoFlag-50};
	private static final int[] pairChances = {offsetNoFlag-0, offsetNoFlag-0, offsetNoFlag-10, offsetNoFlag-20, offsetNoFlag-25, offsetNoFlag-25, offsetNoFlag-25};
	private static int lastPattern = 0;
	private static final float[] flagChances = {-1f, 0.050f, 0.150f, 0.300f, 0.450f, 0.600f, 0.600f};
	/**
	 * Every new enemy's y is the reference y shifted by -35 before any per-pattern spacing.
	 */
	private static int baseOffsetY = -35;
	private static final float[] heights = {-17.5f, -17.5f, -19.0f, -19.0f, -16.0f, -16.0f};
	private static int difficulty = 0;
	
	private static float spawnWait = 0;
	private static float lastHeight = 0;
}
