/*
 * Runs one play session as a state machine keyed by nextState: render(delta) advances the current
 * state and update(dt) clears and draws it, both switching on the same value. A session starts in
 * loading (5), which polls the asset manager and then builds every region, button and HUD object
 * before moving to ready (0). Ready waits for its banner, then running (1) or flying (6) step the
 * hero and world with a time step clipped at the first collision, and a hit moves to the crash arc
 * (4), which ends in the game-over panels (3). Pause (2) eases an overlay in and out and then
 * returns to lastState, which hide also sets. Coins flow through hero.score, altitudeBonus and the
 * static bonusScore: achievement points are added each drawn frame, and coins are banked or taken
 * back when a run ends.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.engine.graphics.AnimatedSprite;
import m2w.mts.engine.graphics.ResourceTextures;
import m2w.mts.engine.graphics.scene.Collision;
import m2w.mts.engine.graphics.scene.CollisionResult;
import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.ui.Button;
import m2w.mts.framework.ui.InputState;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.hud.Badge;
import m2w.mts.duaxe.effect.Flags;
import m2w.mts.duaxe.hud.SpeedMeter;
import m2w.mts.duaxe.entity.BubbleField;
import m2w.mts.duaxe.entity.Boost;
import m2w.mts.duaxe.entity.CloudPool;
import m2w.mts.duaxe.entity.Enemies;
import m2w.mts.duaxe.entity.Enemy;
import m2w.mts.duaxe.entity.EnemyManager;
import m2w.mts.duaxe.entity.HelpOverlay;
import m2w.mts.duaxe.entity.HitFinder;
import m2w.mts.duaxe.entity.Hero;
import m2w.mts.duaxe.entity.MagnetPowerUp;
import m2w.mts.duaxe.entity.ParticlePool;
import m2w.mts.duaxe.entity.ShineBand;
import m2w.mts.duaxe.entity.Tether;
import m2w.mts.screen.GameScreen;

/**
 * Uses gl, batch, paused, counter, deltaTime and owner from GameScreen; none of them are declared
 * here.
 */
public final class GameScreen2 extends GameScreen {

	private Button lesGoButton;
	private TextureRegion youHaveTexture;
	private TextureRegion helmetTexture;
	private TextureRegion leftTexture;
	private TextureRegion youHave0Texture;
	private Button noThanksButton;
	private TextureRegion thisItemTexture;

	private TextureRegion clockTexture;
	private TextureRegion clockRedTexture;
	private TextureRegion clockLightTexture;
	Badge badge;
	private TextureRegion newRecordTexture;
	private Button pausedButton;
	private TextureRegion rate5StarTexture;
	private TextureRegion rateAndTexture;
	private TextureRegion rateGoogleTexture;
	private Button laterButton;
	private Button rateButton;
	private TextureRegion rateStarTexture;
	private TextureRegion rateThanksTexture;
	private TextureRegion rateWouldTexture;
	AnimatedSprite readyBanner;
	private Button restartButton;
	private Button buttonRestartButton;
	private Button resumeButton;
	private AnimatedSprite coinBanner;
	private TextureRegion coinsLabel;
	private TextureRegion backgroundTexture;
	private TextureRegion word4Texture;
	private TextureRegion word1Texture;
	private TextureRegion gangTexture;
	private TextureRegion thousandCoinsTexture;
	private Button menuButton;
	private Button buttonMenuButton;
	private Button saveMeButton;
	private TextureRegion bonus25Texture;
	private TextureRegion scoresTexture;
	SpeedMeter speedMeter;
	private Button shopButton;
	private TextureRegion word2Texture;
	int roundScore;
	int currentBarIndex;
	TextureAtlas atlas;
	CollisionResult lastHit;
	float easeCubed;
	float easeRaw;
	/**
	 * Static, so shared by every instance; the constructor and reset set it to 0, and running and
	 * flying add altitudeLimit * step * hero.scale each frame, so altitudeLimit 60, a 0.016 s step
	 * and scale 2 add 1.92.
	 */
	public static float distance;
	/**
	 * Static total of achievement points added to hero.score during the run; the end of the crash
	 * arc takes it back off the coin balance and zeroes it, and loading also zeroes it.
	 */
	public static int bonusScore = 0;
	private TextureRegion speedingUpTexture;
	private TextureRegion word3Texture;
	private Button imBackButton;
	MagnetPowerUp magnet = new MagnetPowerUp();
	Enemies enemies = new Enemies();
	Boost boost = new Boost();
	private ShineBand tiles = new ShineBand();
	private TextureRegion[] bangRegions = new TextureRegion[2];
	private TextureRegion[] roleRegions = new TextureRegion[4];
	private TextureRegion[] spareDigits = new TextureRegion[10];
	private TextureRegion[] multiplierRegions = new TextureRegion[5];
	private TextureRegion[] digits = new TextureRegion[10];
	private TextureRegion[] smallDigits = new TextureRegion[10];

	private final float defaultSpeed = 20.0f;
	private final Vector2 origin = new Vector2(335, 600);
	/**
	 * Ten dial bar positions offset from origin (335, 600) and indexed by the integer part of
	 * hero.tilt; the first lands at (383, 588) and the last at (443, 650).
	 */
	private final Vector2[] barPositions = new Vector2[] {
			new Vector2(48, -12).add(origin), new Vector2(17, -5).add(origin),
			new Vector2(-5, 15).add(origin), new Vector2(-12, 45).add(origin),
			new Vector2(-5, 76).add(origin), new Vector2(15, 99).add(origin),
			new Vector2(45, 108).add(origin), new Vector2(75, 100).add(origin),
			new Vector2(99, 80).add(origin), new Vector2(108, 50).add(origin) };
	private TextureRegion[] coinLabels = new TextureRegion[6];
	/**
	 * Together with retried and freeRetryOffered this picks the state 3 panel: retried wins and
	 * shows the rating panel, then gameOverShown shows the item offer, whose body depends on
	 * freeRetryOffered, and otherwise the results panel is drawn.
	 */
	boolean gameOverShown = false;
	boolean freeRetryOffered = true;
	/**
	 * Counts down in the ready state, but the move to running is decided by
	 * readyBanner.isFinished(), not by this value.
	 */
	float readyCountdown = 3.0f;
	float fallDistance = 0.0f;
	/**
	 * Holds Math.round(height / 30); a change marks the start of another round of tiles, clouds
	 * and pickups.
	 */
	private int roundIndex = 0;
	boolean retried = false;
	private int bounceCount = 0;
	boolean gameOverPending = false;
	boolean launched = false;
	float hitTime = 0;
	boolean hasHit = false;
	/**
	 * Speed figure from computeAltitudeLimit; it scales how fast distance grows, and its rounded
	 * absolute value is drawn on the dial. 60 is what the dial shows before the first recompute.
	 */
	private float altitudeLimit = 60.0f;
	boolean roundEnded = false;
	int speedLevel = 0;
	private final float launchSpeed = 10.0f;
	Enemy target = null;
	Vector2 aimVector = new Vector2();
	Vector2 aimScratch = new Vector2();
	int barIndex = 0;
	float barFraction = 0.0f;
	boolean barFull = false;
	/**
	 * Seconds the overlays take to ease in; transitionTime climbs from 0 to this before the full
	 * panel and its buttons appear.
	 */
	private final float easeStart = 0.5f;
	private float transitionTime = 0.0f;
	boolean transitionIn = true;
	/**
	 * Seconds until the results panel moves the next point from hero.score to coinsEarned.
	 */
	private float tickTimer = 0.02f;
	int altitudeBonus = 0;
	/**
	 * Vertical camera position used by setupWorld and by the round count; running sets it to
	 * hero.position.y and flying makes it trail the hero.
	 */
	float height = 0;
	private float verticalSpeed = 0.0f;
	private float gravity = 0.0f;
	private float airTime = 0.0f;
	private PerspectiveCamera worldCamera;
	Hero hero;
	Tether tether;
	// Screen states: 0 ready, 1 running, 2 paused, 3 game over, 4 crash, 5 loading, 6 flying
	int nextState;
	/**
	 * State to return to when the pause overlay finishes closing; render writes it in most states
	 * and hide can rewrite it.
	 */
	int lastState;
	private int level;

	/**
	 * Sets up the camera, then the hero and tether with the tether attached, queues the level's
	 * assets and resets achievement progress.
	 */
	public GameScreen2(BaseGame game) {
		super(game);
		paused = false;
		MainActivity.instance.enableKeepScreenOn();
		// A 67 degree field of view over a 480 by 800 viewport, with the far plane cut to 50
		// units.
		worldCamera = new PerspectiveCamera(67, 480.0f, 800);
		worldCamera.far = 50.0f;
		this.hero = new Hero(new Vector2(0, 0));
		this.tether = new Tether(new Vector2(0, 0), new Vector2(0, 0));
		this.tether.attachTo(hero, 0.0f);
		BubbleField.init();
		CloudPool.initLists();
		// Starting in loading keeps every other state from running before the atlas regions,
		// buttons, badge and speedMeter exist, because they are created only when loading
		// completes.
		nextState = 5;
		this.lastState = 5;
		level = 1;
		distance = 0.0f;
		readyCountdown = 3.0f;

		roundIndex = 0;
		tiles.initPatterns();
		Assets.loadLevel();
		HelpOverlay.loadHelpAtlas();
		Assets.loadCarTextures();
		SoundManager.restartSound(SoundManager.sfxClick);
		// Passes true for every level other than 1 and 3.
		SoundManager
				.selectSound(!(GameData.level == 1 || GameData.level == 3));
		AchievementScreen.manager.reset();
	}

	/**
	 * Returns how much of delta passes before the hero reaches the enemy HitFinder picks, or -1
	 * when there is no target or no probe hits. The offset to the target is scaled by delta and
	 * tried at tenths from 0.1 to 1.0. The first tenth where Collision.check reports a hit gives i
	 * * delta / 10 plus lastHit.offset * delta / 10. With delta 0.02, a hit at i = 3 and offset
	 * 0.5, that is 0.006 + 0.001 = 0.007. Callers compare the result with -1 to choose between it
	 * and the full delta.
	 */
	private float aimAt(float delta) {
		target = HitFinder.findHit(hero, delta);
		if (target != null) {
			aimVector.set(target.position.x - hero.position.x,
					target.position.y - hero.position.y);
			aimVector.mul(delta);
			aimScratch.set(aimVector);
			// An int compared with 10.0f, so i runs from 1 to 10 and the last probe covers the
			// whole scaled offset.
			for (int i = 1; i <= 10.0f; i++) {
				aimScratch.set(aimVector).mul(i / 10.0f);
				lastHit = Collision.check(target, hero, aimScratch);
				if (lastHit.hit)
					return i * delta / 10.0f + lastHit.offset * delta / 10.0f;
			}
		}
		return -1.0f;
	}

	/**
	 * Sums the points the achievement checks award this frame. The no-crash check is consulted
	 * only while hero.combo is above 0, and it is given 1 after a retry and 0 otherwise. Run coins
	 * count hero.score plus altitudeBonus, and the total-distance check adds this run's
	 * fallDistance to the stored total.
	 */
	private int computeScore() {
		return AchievementScreen.checkRunCoins(hero.score + altitudeBonus)
				+ (hero.combo > 0 ? AchievementScreen.checkNoCrash(retried ? 1 : 0) : 0)
				+ AchievementScreen.checkScore(distance)
				+ AchievementScreen.checkRunDistance(fallDistance)
				+ AchievementScreen.checkTotalDistance(GameData2.totalDistance
						+ fallDistance);
	}

	/**
	 * Draws left to right from x, one digit region of the given size per character, so every
	 * character must be a decimal digit or Integer.parseInt throws; "42" at x 30 with width 15
	 * puts its digits at 30 and 45.
	 */
	private void drawNumber(float x, float y, String string,
			float width, float height) {
		for (int i = 0; i < string.length(); i++) {
			batch.draw(digits[Integer.parseInt(string.substring(i, i + 1))], x, y,
					width, height);
			x += width;
		}
	}

	/**
	 * Places the camera above the hero using Flags.flySpeed and height, then draws the 3D world in
	 * two passes. Solid objects go first with depth writes on. Glows, front layers, lit tiles and
	 * clouds follow with depth writes off, so they blend over one another instead of hiding each
	 * other.
	 */
	private void setupWorld(GL10 gl2) {
		worldCamera.position.set(0.0f, 8 + Flags.flySpeed, 3.0f + height);
		worldCamera.lookAt(0.2f, 0.5f * Flags.flySpeed, height - 3.5f);
		worldCamera.update();
		worldCamera.apply(gl2);
		gl2.glEnable(GL10.GL_BLEND);
		gl2.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl2.glDisable(GL10.GL_DITHER);
		gl2.glEnable(GL10.GL_DEPTH_TEST);
		gl2.glEnable(GL10.GL_CULL_FACE);
		gl2.glEnable(GL10.GL_TEXTURE_2D);
		hero.render(gl2);
		tether.render(gl2);
		EnemyManager.drawEnemies(gl2);
		BubbleField.draw(gl2);
		magnet.render(gl2);
		enemies.render(gl2);
		boost.drawBack(gl2);
		this.tiles.draw(gl2, this.roundIndex);
		gl2.glDepthMask(false);
		hero.renderAll(gl2);
		magnet.renderGlow(gl2);
		enemies.renderGlow(gl2);
		boost.drawFront(gl2);
		EnemyManager.drawAll(gl2);
		this.tiles.drawLit(gl2, this.roundIndex);
		CloudPool.drawClouds(gl2);
		// Depth writes must be back on before the next frame, because glClear leaves the depth
		// buffer untouched while glDepthMask is false.
		gl2.glDepthMask(true);
		gl2.glDisable(GL10.GL_CULL_FACE);
		gl2.glDisable(GL10.GL_DEPTH_TEST);
		gl2.glDisable(GL10.GL_TEXTURE_2D);
		gl2.glDisable(GL10.GL_BLEND);
	}

	/**
	 * Centres the digits on x0. They are spaced 18 apart but drawn 20 wide, so neighbours overlap
	 * by 2: "45" at x0 400 draws at 382 and 400. Every caller passes an absolute value, so no
	 * minus sign reaches Integer.parseInt.
	 */
	private void drawSmallNumber(SpriteBatch batch, float x0, float y0,
			String value) {
		float gap = 18.0f;
		float w = 20.0f;
		float h = 20.0f;
		float x = x0 - value.length() * gap / 2.0f;
		for (int i = 0; i < value.length(); i++) {
			batch.draw(smallDigits[Integer.parseInt(value.substring(i, i + 1))],
					x, y0, w, h);
			x += gap;
		}
	}

	/**
	 * Acts only in a frame where roundEnded was just set. speedLevel is level capped at 3 so it
	 * can index ShineBand.frameCounts, and the spawns are placed relative to roundIndex.
	 */
	private void advanceRound() {
		if (roundEnded) {
			speedLevel = level;
			if (this.speedLevel > 3)
				speedLevel = 3;
			BubbleField.spawnStack(roundIndex - 2,
					ShineBand.frameCounts[this.speedLevel]);
			magnet.tryActivate(this.roundIndex - 1);
			enemies.advance(roundIndex - 1.5f);
			boost.activate(roundIndex - 15.0f);
			this.level++;
			// level is raised before this step, so going from level 1 to 2 adds 0.4 / 2 = 0.2. The
			// check comes before the add, so the speed can end a little above 0.6: 0.55 + 0.4 / 5
			// = 0.63.
			if (EnemyManager.enemySpeed < 0.6f)
				EnemyManager.enemySpeed += 0.4f / level;
			Hero.shiftLimits();
		}
	}

	/**
	 * Draws state 4: the world, the HUD and the dial value. Like running, it adds this frame's
	 * achievement points to hero.score and bonusScore, and here the fast-driving check for
	 * hero.combo is added on top of computeScore.
	 */
	private void renderScoreHud(float dt) {
		setupWorld(gl);
		batch.begin();
		drawHud();
		roundScore = AchievementScreen.checkFastDriving(hero.combo) + computeScore();
		if (roundScore > 0) {
			hero.score = hero.score + roundScore;
			bonusScore += roundScore;
		}
		drawSmallNumber(batch, origin.x + 65, origin.y + 65, ""
				+ Math.abs(Math.round(altitudeLimit)));

		AchievementScreen.drawAll(batch, dt);
		batch.end();
	}

	/**
	 * Right-aligns the digits so the last one ends at x: "123" at x 440 with width 20 starts at
	 * 380 and draws at 380, 400 and 420.
	 */
	private void drawDigits(float x, float y, String val, float width,
			float height) {
		float cx = x - val.length() * width;
		for (int i = 0; i < val.length(); i++) {
			batch.draw(
					digits[Integer.parseInt(val.substring(i, i + 1))],
					cx, y, width, height);
			cx += width;
		}
	}

	/**
	 * Recomputes roundIndex from height. On a change it advances the tiles with the current level,
	 * runs advanceRound and spawns clouds for the new round. Any frame without a change clears
	 * roundEnded, so advanceRound fires once per round. Math.round rounds halves up, so height -45
	 * gives -1 and 45 gives 2.
	 */
	private void updateLevel() {
		if (roundIndex != Math.round(height / 30.0f)) {
			this.roundIndex = Math.round(height / 30.0f);
			this.roundEnded = tiles.advance(this.level);
			advanceRound();
			CloudPool.spawnClouds(roundIndex - 1);
		} else
			roundEnded = false;
	}

	/**
	 * Draws state 3. With gameOverPending set, the shop scene replaces everything. Otherwise the
	 * panel eases in for easeStart seconds, and then one of the three panels chosen by retried and
	 * gameOverShown is drawn. Outside the shop, the achievement checks run and draw on every frame
	 * of this state.
	 */
	private void renderGameOver(float dt) {
		if (gameOverPending) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			batch.begin();
			ShopScreen.drawScene();
			batch.end();
		} else {
			setupWorld(gl);
			batch.enableBlending();
			batch.begin();
			if (transitionTime >= easeStart) {
				if (retried) {
					batch.draw(backgroundTexture, -40, -15, 560, 900);
					batch.draw(rateWouldTexture, 70.0f, 620.0f);
					batch.draw(rateGoogleTexture, 70.0f, 570.0f);
					batch.draw(rateAndTexture, 70.0f, 520.0f);
					batch.draw(rate5StarTexture, 70.0f, 470.0f);
					for (int i = 0; i < 5; i++)
						batch.draw(rateStarTexture, 90.0f + 60.0f * i, 400.0f);
					batch.draw(rateThanksTexture, 70.0f, 330.0f);
					batch.draw(Assets.button2, 0.0f, 95.0f);
					laterButton.draw(batch);
					batch.draw(Assets.button1, 0.0f, 205.0f);
					rateButton.draw(batch);
				} else if (gameOverShown) {
					batch.draw(backgroundTexture, -40, -15, 560, 900);
					// Draws Assets.cover rotated by -90 degrees about the point half its width in
					// from the corner on both axes, scaled 1.1 by 1.3, with its width used for
					// both sides.
					batch.draw(Assets.cover, 55.0f, 325.0f,
							Assets.cover.getRegionWidth() / 2.0f,
							Assets.cover.getRegionWidth() / 2.0f,
							Assets.cover.getRegionWidth(),
							Assets.cover.getRegionWidth(), 1.1f, 1.3f, -90);
					batch.draw(helmetTexture, 185.0f, 445.0f);
					batch.draw(thisItemTexture, 60.0f, 375.0f);
					batch.draw(Assets.button2, 0.0f, 95.0f);
					noThanksButton.draw(batch);
					batch.draw(Assets.button1, 0.0f, 205.0f);
					if (freeRetryOffered) {
						batch.draw(youHaveTexture, 70.0f, 570.0f);
						drawNumber(200.0f, 580.0f, ""
								+ GameData2.retriesLeft, 20.0f, 25.0f);
						// Places LEFT just after the retry count drawn above at 20 pixels per
						// digit: 3 retries put it at x 220, and 12 put it at 240.
						batch.draw(leftTexture, 200 + ("" + GameData2.retriesLeft)
										.length() * 20, 570.0f);
						imBackButton.draw(batch);
					} else {
						batch.draw(thousandCoinsTexture, 170.0f, 410.0f);
						batch.draw(youHave0Texture, 70.0f, 570.0f);

						lesGoButton.draw(batch);
					}
				} else {
					// Builds the panel from four copies of one region in a two by two grid whose
					// lower-left corner is (10, 112), with a different draw variant for each
					// quadrant.
					batch.draw(backgroundTexture, 10, backgroundTexture.getRegionHeight()+112);
					batch.drawFlickY(backgroundTexture, 10, 112);
					batch.drawFlickX(backgroundTexture, backgroundTexture.getRegionWidth()+10, backgroundTexture.getRegionHeight()+112);
					batch.drawFlickXY(backgroundTexture, backgroundTexture.getRegionWidth()+10, 112);
					// GameData.level indexes the four role regions, so it must lie between 0 and
					// 3.
					batch.draw(roleRegions[GameData.level], 150.0f, 240.0f);
					batch.draw(word1Texture, 82.0f, 580.0f);
					batch.draw(word2Texture, 88.0f, 519.0f);
					batch.draw(word3Texture, 88.0f, 461.0f);
					batch.draw(word4Texture, 88.0f, 403.0f);
					if (hero.score != 0) {
						drawDigits(420.0f, 660.0f, "" + hero.score, 25,
								30);
						coinBanner.draw(batch, dt);
						// At most one point moves per frame. At 60 frames per second a frame is
						// longer than the 0.015 s period, so a score of 300 drains in about 300
						// frames, or 5 seconds.
						tickTimer -= dt;
						if (tickTimer < 0) {
							tickTimer = 0.015f;
							hero.score--;
							GameData2.coinsEarned++;
							// Runs once, in the frame the count reaches zero.
							if (hero.score == 0)
								GameData2.addCoins(0);
						}
					}
					batch.draw(Assets.button2, 0.0f, 95.0f);
					batch.draw(Assets.button1, 0.0f, 205.0f);

					Assets.drawScore(batch, 300.0f, 529f, "" + (int) distance);
					Assets.drawScore(batch, 300.0f, 471.0f, ""
							+ GameData2.highscores[0][0]);
					Assets.drawScore(batch, 300.0f, 413.0f, ""
							+ (int) fallDistance);
					Assets.drawMoneyBar(batch, bangRegions);
					buttonMenuButton.draw(batch);
					buttonRestartButton.draw(batch);
					saveMeButton.draw(batch);
					shopButton.draw(batch);
				}
			} else {
				// easeRaw rises linearly to 1 and easeCubed is its cube. At transitionTime 0.25,
				// easeRaw is 0.5 and easeCubed 0.125, so button2 is 60 wide and button1 starts at
				// x 420 with the same width, sliding in from the right.
				easeRaw = transitionTime / easeStart;
				easeCubed = easeRaw * easeRaw * easeRaw;
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				batch.setColor(1.0f, 1.0f, 1.0f, easeRaw);
				batch.draw(backgroundTexture, 10, backgroundTexture.getRegionHeight()+112);
				batch.drawFlickY(backgroundTexture, 10, 112);
				batch.drawFlickX(backgroundTexture, backgroundTexture.getRegionWidth()+10, backgroundTexture.getRegionHeight()+112);
				batch.drawFlickXY(backgroundTexture, backgroundTexture.getRegionWidth()+10, 112);
				batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
				batch.draw(Assets.button2, 0.0f, 95.0f,
						480.0f * easeCubed,
						Assets.button2.getRegionHeight());
				batch.draw(Assets.button1, 480.0f * (1.0f - easeCubed),
						205.0f, 480.0f * easeCubed,
						Assets.button1.getRegionHeight());
				transitionTime += dt;
				// Holding tickTimer at 0.02 during the ease means the first point moves 0.02 s
				// after the full panel appears.
				tickTimer = 0.02f;
			}
			AchievementScreen.checkFirstCar();
			AchievementScreen.checkSecondCar();
			AchievementScreen.checkThirdCar();
			AchievementScreen.checkRunCount();
			AchievementScreen.checkCoinBalance();
			AchievementScreen.drawAll(batch, dt);
			batch.end();
		}
	}

	/**
	 * Draws the HUD shared by several states: labels, the speed dial with bars from hero.tilt, the
	 * pause button, the distance right-aligned to x 440, the run's coins as hero.score plus
	 * altitudeBonus, and the multiplier badge from hero.scale. It must run between batch.begin and
	 * batch.end, and it reads deltaTime for the x5 pulse.
	 */
	private void drawHud() {
		batch.draw(coinsLabel, 0.0f, 700);
		batch.draw(scoresTexture, 290.0f, 650.0f);
		batch.draw(clockTexture, origin.x, origin.y);
		currentBarIndex = (int) hero.tilt;
		// hero.tilt of 10 or more would index past the ten barPositions. That case takes the else
		// branch and draws the full dial instead. Bars 0 to 5 use the light texture and bars 6 to
		// 9 the red one. The bar under the fractional part is overdrawn in red with alpha equal to
		// that fraction.
		if (currentBarIndex < 10) {
			// With tilt 3.4, the loop below draws light bars 0 to 3 and bar 3 then gets red at
			// alpha 0.4. At exactly 3.0, bars 0 to 2 are drawn and the red overlay on bar 3 has
			// alpha 0, so it does not show.
			float frac = hero.tilt - currentBarIndex;
			if (currentBarIndex > 5) {
				for (int i = 0; i < 6; i++)
					batch.draw(clockLightTexture,barPositions[i].x,barPositions[i].y);
				// For tilt 7.5 this loop adds red bars 6 and 7 after the six light ones.
				for (int i = 6; i < hero.tilt; i++)
					batch.draw(clockRedTexture,barPositions[i].x,barPositions[i].y);
			} else {
				for (int i = 0; i < hero.tilt; i++)
					batch.draw(clockLightTexture,barPositions[i].x,barPositions[i].y);
			}
			batch.setColor(1.0f, 1.0f, 1.0f, frac);
			batch.draw(clockRedTexture,barPositions[currentBarIndex].x,barPositions[currentBarIndex].y);
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		} else {
			for (int i = 0; i < 6; i++)
				batch.draw(clockLightTexture,barPositions[i].x,barPositions[i].y);
			for (int i = 6; i < 10; i++)
				batch.draw(clockRedTexture,barPositions[i].x,barPositions[i].y);
		}
		pausedButton.draw(batch);
		drawDigits(440.0f, 765.0f, "" + (int) distance, 20,
				25);
		drawNumber(30.0f, 720.0f, "" + (hero.score + altitudeBonus),
				15.0f, 20.0f);
		// hero.scale must lie in [1, 6), since barIndex indexes the five multiplierRegions. Below
		// x5 the pulse comes from the fractional part of scale: up to 0.2 it is used as is, from
		// 0.2 to 0.4 it is folded back as 0.4 - f, and above that it is 0. So f = 0.3 gives 0.1
		// and a draw scale of 1.2, with a peak of 1.4 at f = 0.2. At x5 the pulse restarts from 0
		// and grows by 0.5 per second until it reaches 0.2.
		barIndex = (int) hero.scale - 1;
		if (barIndex == 4) {
			if (barFull) {
				if (barFraction < 0.2f)
					barFraction += 0.5f * deltaTime;
			} else {
				barFraction = 0;
				barFull = true;
			}
		} else {
			barFraction = hero.scale - barIndex - 1;
			barFull = false;
			if (barFraction > 0.2f) {
				if (barFraction < 0.4f)
					barFraction = 0.4f - barFraction;
				else
					barFraction = 0.0f;
			}
		}
		// The badge is centred on (438, 620) and scaled by barFraction * 2 + 1, so a 40-wide
		// region at barFraction 0.1 is drawn 48 wide from x 414.
		batch.draw(multiplierRegions[barIndex],
				438.0f - multiplierRegions[barIndex].getRegionWidth()
						* (barFraction * 2 + 1) / 2.0f,
				620.0f - multiplierRegions[barIndex].getRegionHeight()
						* (barFraction * 2 + 1) / 2.0f,
				multiplierRegions[barIndex].getRegionWidth()
						* (barFraction * 2 + 1),
				multiplierRegions[barIndex].getRegionHeight()
						* (barFraction * 2 + 1));
	}

	/**
	 * Draws states 1 and 6: the world, floating coin labels, HUD, help, speed meter, record badge
	 * and flags. Achievement points found by computeScore are added to hero.score and bonusScore
	 * here, once per drawn frame.
	 */
	private void renderRunning(float dt) {
		setupWorld(gl);
		batch.begin();
		ParticlePool.drawAll(batch);
		drawHud();
		HelpOverlay.update(batch, dt);
		speedMeter.draw(batch);
		badge.draw(batch);
		Flags.draw(batch, dt);

		roundScore = computeScore();
		AchievementScreen.drawAll(batch, dt);
		if (roundScore > 0) {
			hero.score = hero.score + roundScore;
			bonusScore += roundScore;
		}
		readyBanner.draw(batch, dt, 0.5f);
		drawSmallNumber(batch, origin.x + 65, origin.y + 65, ""
				+ Math.abs(Math.round(altitudeLimit)));
		batch.end();
	}

	/**
	 * Draws the pause overlay over the world and HUD. While transitionTime is below easeStart, the
	 * background fades in with easeCubed as its alpha, the button strips widen from 0 to 480, and
	 * the top and bottom bands grow from the screen edges at y 800 and 0.
	 */
	private void renderPause() {
		setupWorld(gl);
		batch.enableBlending();
		batch.begin();
		drawHud();
		if (transitionTime >= easeStart) {
			batch.draw(backgroundTexture, -40, -15, 560, 830);
			batch.drawFlickX(Assets.button2, 0.0f, 245.0f);
			batch.drawFlickX(Assets.button1, 0.0f, 400.0f);

			batch.draw(Assets.button1, 0.0f, 510.0f);
			resumeButton.draw(batch);
			menuButton.draw(batch);
			restartButton.draw(batch);
			batch.draw(gangTexture, 0.0f, 755.0f);
			batch.drawFlickY(gangTexture, 0.0f, 0.0f);
		} else {
			easeRaw = transitionTime / easeStart;
			easeCubed = easeRaw * easeRaw * easeRaw;
			batch.setColor(1.0f, 1.0f, 1.0f, easeCubed);
			batch.draw(backgroundTexture, -40, -15, 560, 830);
			batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			batch.drawFlickX(Assets.button2, 0.0f, 245.0f, 480.0f
					* easeCubed, Assets.button2.getRegionHeight());
			batch.drawFlickX(Assets.button1, 480.0f * (1 - easeCubed),
					400.0f, 480.0f * easeCubed,
					Assets.button1.getRegionHeight());
			batch.draw(Assets.button1, 0.0f, 510.0f,
					480.0f * easeCubed, Assets.button1.getRegionHeight());
			// The top band's y drops by its grown height, so it stays pinned to y 800 while it
			// extends downward.
			batch.draw(gangTexture, 0.0f, 800 - gangTexture.getRegionHeight() * easeCubed,
					480.0f, gangTexture.getRegionHeight() * easeCubed);
			batch.drawFlickY(gangTexture, 0.0f, 0.0f, 480.0f, gangTexture.getRegionHeight() * easeCubed);
		}
		Assets.drawCenteredNumber(batch, 65 + origin.x, 65 + origin.y, ""
				+ Math.abs(Math.round(altitudeLimit)));
		batch.end();
	}

	/**
	 * Plays out the arc resetLaunch set up: each step adds gravity to verticalSpeed and speed to
	 * height, and the camera follows height. The flight ends on the first frame that verticalSpeed
	 * turns positive or airTime passes 3 s. Until then the world keeps updating with the full
	 * delta.
	 */
	private void updateFlight(float delta) {
		verticalSpeed += gravity * delta;
		height += verticalSpeed * delta;
		airTime += delta;
		GameData.setCameraOffset(height);
		if (verticalSpeed > 0 || airTime > 3.0f) {
			paused = true;
			// The badge is told whether recordHighscore reported a new record for this distance,
			// fall and level.
			badge.update(
					delta,
					GameData2.recordHighscore((int) distance,
							(int) fallDistance, GameData.level));
			GameData2.saveRound();
			GameData2.recordLevel(GameData.level);
			transitionTime = 0.0f;
			SoundManager.restartSound(SoundManager.sfxFinish);
			// Takes back the achievement bonus that was added to hero.score. It is zeroed so the
			// deduction happens only once.
			if (bonusScore > 0) {
				GameData2.addCoins(-bonusScore);
				bonusScore = 0;
			}
			// The remaining hero.score is folded into altitudeBonus, which the HUD adds to
			// hero.score when it draws the coin count.
			altitudeBonus += hero.score;
			if (!GameData2.bestRecord) {
				if (bounceCount > 4) {
				}
				// A retry in this run uses up one stored retry only when no best record was set.
				if (retried)
					GameData2.useRetry();
			}
			nextState = 3;
			AdController.reportScore((int) distance);
		} else {
			updateLevel();
			hero.updateIntro(delta);
			tether.update(delta);
			computeAltitudeLimit();
			BubbleField.update(delta, hero);
			EnemyManager.updateEnemies(delta);
			EnemyManager.stepEnemies(delta);
		}

	}

	// Opens the shop over the game-over screen, on its upgrade list; Back closes it again.
	void onDialogDismissed() {
		ShopScreen.inStore = false;
		// While this is set, state 3 skips the panels entirely, so neither transitionTime nor the
		// score drain moves until it is cleared.
		gameOverPending = true;
	}

	// Puts the hero back at the camera height and clears the moving objects so the run can go on.
	void continueRun() {
		// The hero restarts 1.8 hero sizes below height, and the coins hero.score stands for are
		// taken off the balance.
		hero.restart(height - 1.8f * Hero.size);
		GameData2.addCoins(-hero.score);
		tether.attachTo(hero, 0.0f);
		tether.reset();
		enemies.active = false;
		boost.active = false;
		magnet.active = false;
		CloudPool.clearActive();
		ParticlePool.recycleAll();
		speedMeter.reset();
		badge.reset();
		EnemyManager.deactivateAll();
		// Unlike reset, this leaves level, distance, fallDistance, roundIndex and nextState as
		// they are, so the run's totals keep growing. Clearing launched means updateFlying must
		// see accelerate succeed again before it hands over to running.
		launched = false;
		paused = false;
	}

	/**
	 * The camera offset is taken from the hero's anchor after hero.reset, so it matches the
	 * restored position.
	 */
	final void reset() {
		// Returns the world and run counters to their starting values; nextState, hero.score and
		// bonusScore are not touched.
		this.height = 0;
		roundIndex = 0;
		fallDistance = 0.0f;
		level = 1;
		distance = 0.0f;
		hero.reset();
		tether.attachTo(hero, 0.0f);
		tether.reset();
		GameData.setCameraOffset(hero.position.y);
		this.tiles.reset();
		EnemyManager.restart();
		BubbleField.clear();
		enemies.active = false;
		boost.active = false;
		magnet.active = false;
		CloudPool.clearActive();
		ParticlePool.recycleAll();
		speedMeter.reset();
		badge.reset();
		altitudeBonus = 0;
	}

	/**
	 * Runs the pause overlay. It eases in up to easeStart unless one of its buttons is held.
	 * InputState.backPressed reverses it, and once transitionTime is back to 0 the screen returns to
	 * lastState. Keep-screen-on is restored only for the play states 0, 1 and 6.
	 */
	private void updateTransition(float dt) {
		if (transitionIn) {
			if (InputState.backPressed) {
				transitionIn = false;
			} else if (!resumeButton.isPressed() && !menuButton.isPressed()
					&& !restartButton.isPressed()
					&& transitionTime < easeStart)
				transitionTime += dt;
		} else if (transitionTime > 0) {
			// Closing runs the ease backwards at the same rate. transitionTime can step below 0,
			// and the next frame takes the last branch and sets it back to 0.
			transitionTime -= dt;
		} else {
			transitionIn = true;
			paused = false;
			transitionTime = 0.0f;
			nextState = lastState;
			if (nextState == 0 || nextState == 1 || nextState == 6)
				MainActivity.instance.enableKeepScreenOn();
		}
	}

	/**
	 * Sets up the arc that updateFlight plays out, all derived from the hero's depth. With
	 * position.y = -50: scaledY = -10, gravity = 3.33, verticalSpeed = -10 - 4 = -14, tether
	 * throwSpeed 10, anchor y = -10 / 1.3 - 2 ≈ -9.69. At that depth speed would only turn positive
	 * after about 4.2 s, so the 3 s cap in updateFlight ends the flight first.
	 */
	private void resetLaunch() {
		float scaledY = hero.position.y / 5.0f;
		verticalSpeed = scaledY;
		gravity = -scaledY / 3.0f;
		tether.throwSpeed = -hero.position.y / 5.0f;
		tether.setAnchor(hero.position.x, scaledY / 1.3f - 2.0f);
		hero.bounce(-hero.position.x / 2.0f, scaledY / 2.0f);
		// The extra -4 keeps the arc heading down even at depth 0. There gravity is 0 and speed
		// stays at -4, so only the 3 s airTime cap ends the flight.
		verticalSpeed -= 4.0f;
		airTime = 0.0f;
	}

	/**
	 * Turns depth into the speed figure: three times -position.y, with anything above level * 10 +
	 * 50 stretched by (level * 10 + 30) / 30. At level 1 the knee is 60 and the factor 4/3, so
	 * position.y -30 gives 90, which becomes 60 + 30 * 4/3 = 100.
	 */
	private void computeAltitudeLimit() {
		altitudeLimit = -hero.position.y * 3.0f;
		if (altitudeLimit > level * 10 + 50)
			altitudeLimit = (level * 10 + 50)
					+ (altitudeLimit - level * 10 - 50.0f)
					* (level * 10 + 30.0f) / 30.0f;
	}

	/**
	 * Handles input for state 3. In the shop, back leaves it and sets paused. On the panels
	 * nothing is read until the ease-in finishes. Button actions come from the listeners attached
	 * during loading, and back is acted on only while the buttons checked before it are not
	 * pressed.
	 */
	private void updateGameOver() {
		if (gameOverPending) {
			ShopScreen.updateButtons();
			if (InputState.backPressed) {
				gameOverPending = false;
				paused = true;
			}
		} else {
			if (transitionTime >= easeStart) {
				if (retried) {
					if (!rateButton.isPressed() && laterButton.isPressed()) {

					}
				} else {
					if (gameOverShown) {
						if (!noThanksButton.isPressed()) {
							if (InputState.backPressed) {
								// Back closes the item offer, and the results panel is drawn from
								// the next frame.
								gameOverShown = false;
							} else {
								if (freeRetryOffered) {
									if (imBackButton.isPressed()) {

									}
								} else {
									if (lesGoButton.isPressed()) {

									}
								}
							}
						}
					} else {
						// Coins are added before hero.score is cleared; reversing the order would
						// bank 0.
						if (InputState.backPressed) {
							// Leaving from the results panel banks the run's fall distance as well
							// as the remaining score, then stops the warning sound, switches to
							// PlayScreen and asks AdController for an interstitial.
							GameData2.addCoins(fallDistance);
							GameData2.addCoins(hero.score);

							hero.score = 0;
							SoundManager.stopSound(SoundManager.sfxWarning);
							owner.setScreen(new PlayScreen(owner));
							AdController.showInterstitial();
						} else if (!buttonMenuButton.isPressed()) {
							if (!buttonRestartButton.isPressed()) {
								if (!saveMeButton.isPressed()) {
									if (shopButton.isPressed()) {
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Steps state 6 the same way as running, with four differences: hero.accelerate replaces
	 * hero.update, bounceCount is not raised on a hit, height trails the hero instead of matching
	 * it, and no wave is spawned.
	 */
	private void updateFlying(float delta) {
		hitTime = aimAt(delta);
		hasHit = hitTime != -1.0f;
		float vstep;
		if (hasHit) {
			vstep = hitTime;
		} else {
			vstep = delta;
		}
		EnemyManager.updateEnemies(vstep);
		BubbleField.update(vstep, hero);
		EnemyManager.stepEnemies(vstep);
		magnet.update(vstep, hero);
		enemies.update(vstep, hero);
		boost.update(vstep, hero);
		// launched latches: once accelerate has returned true it is not called for its result
		// again.
		if (launched)
			hero.accelerate(vstep);
		else
			launched = hero.accelerate(vstep);
		tether.attachTo(hero, vstep);
		CloudPool.setVisible(Flags.flySpeed > 0);
		GameData.setCameraOffset(height);
		this.fallDistance = -hero.position.y;
		computeAltitudeLimit();
		distance += altitudeLimit * vstep * hero.scale;
		speedMeter.update(vstep, roundEnded);
		hasHit |= hero.isOutOfBounds();
		if (hasHit)
			resetLaunch();
		if (hasHit) {
			SoundManager.stopAmbient();
			SoundManager.restartSound(SoundManager.selectedSound);
			transitionTime = 0.0f;
			nextState = 4;
			MainActivity.instance.disableKeepScreenOn();
		} else {
			// When the hero drops below height, height snaps to it, and once launched the screen
			// moves to running. Otherwise height moves by 0.3 * position.y * delta, which is -0.06
			// for position.y -10 and delta 0.02.
			if (this.height > hero.position.y) {
				height = hero.position.y;
				if (launched) {
					transitionTime = 0.0f;
					nextState = 1;
				}
			} else {
				height += 0.3f * (hero.position.y * delta);
			}
			if (InputState.backPressed) {
				paused = true;
				SoundManager.stopAmbient();
				transitionTime = 0.0f;
				nextState = 2;
				MainActivity.instance.disableKeepScreenOn();
			} else if (!pausedButton.isPressed()) {
				badge.update(
								delta,
								GameData2.highscores[0][0] > 0
										&& distance > GameData2.highscores[0][0]);
				updateLevel();
			}
		}
	
	}

	/**
	 * Steps state 1. Back pauses, and holding the pause button skips the whole step for that
	 * frame. The step is the part of delta before aimAt's first contact, or all of delta, so on a
	 * hit frame every entity advances only up to the contact time.
	 */
	private void updateRunning(float delta) {
		height = hero.position.y;
		if (InputState.backPressed) {
			paused = true;
			SoundManager.stopAmbient();
			transitionTime = 0.0f;
			MainActivity.instance.disableKeepScreenOn();
			nextState = 2;
		} else if (!pausedButton.isPressed()) {
			hitTime = aimAt(delta);
			hasHit = hitTime != -1.0f;
			float vstep;
			if (hasHit) {
				vstep = hitTime;
			} else {
				vstep = delta;
			}
			EnemyManager.updateEnemies(vstep);
			BubbleField.update(vstep, hero);
			EnemyManager.stepEnemies(vstep);
			magnet.update(vstep, hero);
			enemies.update(vstep, hero);
			boost.update(vstep, hero);
			hero.update(vstep);
			tether.attachTo(hero, vstep);
			CloudPool.setVisible(Flags.flySpeed > 0);
			GameData.setCameraOffset(hero.position.y);
			this.fallDistance = -hero.position.y;
			computeAltitudeLimit();
			distance += altitudeLimit * vstep * hero.scale;
			speedMeter.update(vstep, roundEnded);
			hasHit |= hero.isOutOfBounds();
			// resetLaunch reads the hero's position at this moment, so the crash arc starts from
			// where the step ended.
			if (hasHit)
				resetLaunch();
			if (hasHit) {
				SoundManager.stopAmbient();
				SoundManager.restartSound(SoundManager.selectedSound);
				transitionTime = 0.0f;
				bounceCount++;
				MainActivity.instance.disableKeepScreenOn();
				nextState = 4;
			} else {
				badge.update(
								delta,
								GameData2.highscores[0][0] > 0
										&& distance > GameData2.highscores[0][0]);
				// Repeats updateLevel's round check, except that the tiles advance with level - 1.
				if (roundIndex != Math.round(height / 30.0f)) {
					this.roundIndex = Math.round(height / 30.0f);
					this.roundEnded = tiles.advance(this.level - 1);
					advanceRound();
					CloudPool.spawnClouds(roundIndex - 1);
				} else
					this.roundEnded = false;
				// A wave spawns only while ShineBand.forward is set and the tutorial has not been
				// shown.
				if (ShineBand.forward) {
					if (!GameData2.tutorialShown)
						EnemyManager.spawnWave(hero, delta, level);
				}
				ParticlePool.update(delta);
				SoundManager.playLevelSound();
			}
		}
	}

	@Override
	public final void show() {
		// Resets the run, then calls the entities' dispose and release methods and unloads the
		// "play" assets. nextState is not changed here, so drawing carries on in whatever state
		// the screen was in.
		reset();
		MainActivity.instance.disableKeepScreenOn();
		hero.dispose();
		tether.release();
		CloudPool.checkLinks();
		ParticlePool.checkLinks();
		enemies.reset();
		boost.release();
		magnet.release();
		Assets.unload("play");
		transitionTime = 0.0f;
		transitionIn = true;
		counter = 0;
		AchievementScreen.manager.reset();
	}

	@Override
	public final void hide() {
		// Records where to return and arms the pause overlay: leaving from ready or running brings
		// the screen back paused over that state, and flying is recorded as running. Game over
		// banks hero.score as coins first, crash keeps state 4, and pause and loading are left as
		// they are.
		switch (nextState) {
		case 0:
			lastState = 0;
			MainActivity.instance.disableKeepScreenOn();
			nextState = 2;
			break;
		case 1:
			lastState = 1;
			MainActivity.instance.disableKeepScreenOn();
			nextState = 2;
			break;
		case 3:
			GameData2.addCoins(hero.score);
			hero.score = 0;
			lastState = 3;
			break;
		case 4:
			lastState = 4;
			break;
		case 6:
			lastState = 1;
			MainActivity.instance.disableKeepScreenOn();
			nextState = 2;
			break;
		}
		
		SoundManager.stopAmbient();
		SoundManager.stopSound(SoundManager.selectedSound);
		SoundManager.stopSound(SoundManager.sfxFinish);
		SoundManager.stopSound(SoundManager.sfxWarning);
	}

	@Override
	public final void dispose() {

	}

	@Override
	public final void update(float dt) {
		// Clears colour and depth before every state, so each frame is drawn from scratch; states
		// 1, 4 and 6 also add achievement points and state 3 drains the score while drawing.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		switch (nextState) {
		case 0:
			setupWorld(gl);
			batch.begin();
			drawHud();
			drawSmallNumber(batch, origin.x + 65, origin.y + 65, ""
					+ Math.abs(Math.round(altitudeLimit)));
			readyBanner.draw(batch, dt, 0.5f);
			batch.end();
			break;
		case 1:
			renderRunning(dt);
			break;
		case 2:
			renderPause();
			break;
		case 3:
			renderGameOver(dt);
			break;
		case 4:
			renderScoreHud(dt);
			break;

		case 5:
			// Loading draws only the background and the loading animation, because setupWorld's
			// objects receive their assets only when loading completes.
			batch.begin();
			batch.draw(Assets.background, 0, 0);
			Assets.loadingAnimation.draw(batch, dt);
			batch.end();
			break;
		case 6:
			renderRunning(dt);
			break;
		}

	}

	@Override
	public final void render(float delta) {
		// Advances the state one step and records lastState for every state except pause, so
		// updateTransition can return to the state that was paused.
		switch (nextState) {
		case 0:
			lastState = 0;
			this.height = hero.position.y;
			readyCountdown -= delta;
			if (readyBanner.isFinished()) {
				transitionTime = 0.0f;
				nextState = 1;
				// Leaving ready resets the badge, the help overlay and altitudeBonus, so the run's
				// HUD starts clean.
				badge.reset();
				HelpOverlay.reset();
				readyCountdown = 0.0f;
				altitudeBonus = 0;
			} else {
				computeAltitudeLimit();
				EnemyManager.updateEnemies(delta);
				EnemyManager.stepEnemies(delta);
			}
			break;
		case 1:
			lastState = 1;
			updateRunning(delta);
			break;
		case 2:
			updateTransition(delta);
			break;
		case 3:
			lastState = 3;
			updateGameOver();
			break;
		case 4:
			lastState = 4;
			updateFlight(delta);
			break;
		case 5:
			lastState = 5;
			// AssetManager.update() loads a part of the queue per call and returns true once every
			// queued asset is loaded; this branch then builds everything and moves to state 0, so
			// it runs once.
			if (Assets.assetManager.update()) {
				ShineBand.loadShine();
				EnemyManager.loadAssets();
				hero.loadTextures();
				tether.load();
				this.magnet.loadAssets();
				this.enemies.load();
				boost.loadMesh();
				BubbleField.loadAssets();
				CloudPool.loadCloudAssets();
				// Every region and button below comes from the "play" atlas. Order matters only
				// where one object is handed to another, as with the badge, speedMeter and
				// ParticlePool.
				atlas = Assets.getAtlas("play");
				this.resumeButton = new Button(250, 530, atlas, "resume");
				this.menuButton = new Button(185, 300, atlas, "MENU");
				this.restartButton = new Button(35, 420, atlas, "RESTART");
				this.buttonMenuButton = new Button(160, 145, atlas, "BUTTON_MENU");
				this.buttonRestartButton = new Button(250, 235, atlas, "BUTTON_RESTART");
				this.pausedButton = new Button(0, 755, atlas, "Paused");
				bangRegions[0] = Assets.newRegion(atlas, "GAME OVER_P2");
				bangRegions[1] = Assets.newRegion(atlas, "BANG_WHITE");
				backgroundTexture = Assets.newRegion(atlas, "GAME OVER_BG_Q");
				word1Texture = Assets.newRegion(atlas, "GAME OVER_WORD1");
				word2Texture = Assets.newRegion(atlas, "GAME OVER_WORD2");
				word3Texture = Assets.newRegion(atlas, "GAME OVER_WORD3");
				word4Texture = Assets.newRegion(atlas, "GAME OVER_WORD4");
				saveMeButton = new Button(111, 310, atlas, "SAVE ME");
				roleRegions[0] = Assets.newRegion(atlas, "GAME OVER_ROLE1");
				roleRegions[1] = Assets.newRegion(atlas, "GAME OVER_Cat");
				roleRegions[2] = Assets.newRegion(atlas, "GAME OVER_ROLE3");
				roleRegions[3] = Assets.newRegion(atlas, "GAME OVER_ROLE4");
				shopButton = new Button(270, 670, atlas, "GAME OVER_shop");
				rateButton = new Button(270, 225, atlas, "RATE");
				laterButton = new Button(160, 140, atlas, "LATER");
				rateAndTexture = Assets.newRegion(atlas, "RATE_and");
				rateGoogleTexture = Assets.newRegion(atlas, "RATE_google");
				rateStarTexture = Assets.newRegion(atlas, "RATE_star");
				rate5StarTexture = Assets.newRegion(atlas, "RATE_5star");
				rateThanksTexture = Assets.newRegion(atlas, "RATE_thanks");
				rateWouldTexture = Assets.newRegion(atlas, "RATE_would");
				// Rating and offer button actions are handled by these listener objects, each
				// given this screen.
				rateButton.listener = new RateClick(this);
				laterButton.listener = new LaterClick(this);

				coinsLabel = Assets.newRegion(atlas, "Coins");
				scoresTexture = Assets.newRegion(atlas, "Scores");
				clockTexture = Assets.newRegion(atlas, "MPH_clock");
				clockLightTexture = Assets.newRegion(atlas, "MPH_clock_Light");
				clockRedTexture = Assets.newRegion(atlas, "MPH_clock_Red");

				multiplierRegions[0] = Assets.newRegion(atlas, "x1");
				multiplierRegions[1] = Assets.newRegion(atlas, "x2");
				multiplierRegions[2] = Assets.newRegion(atlas, "x3");
				multiplierRegions[3] = Assets.newRegion(atlas, "x4");
				multiplierRegions[4] = Assets.newRegion(atlas, "x5");
				for (int i = 0; i < spareDigits.length; i++)
					spareDigits[i] = Assets.newRegion(atlas, ""+ i);
				for (int i = 0; i < 10; i++) {
					digits[i] = Assets.newRegion(atlas, "" + i);
					smallDigits[i] = Assets.newRegion(atlas, "w" + i);
				}
				newRecordTexture = Assets.newRegion(atlas, "New Record");
				this.badge = new Badge(newRecordTexture);
				gangTexture = Assets.newRegion(atlas, "Gang");
				speedingUpTexture = Assets.newRegion(atlas, "Speeding Up");
				this.speedMeter = new SpeedMeter(speedingUpTexture);
				// coinLabels must be filled before ParticlePool.init receives the array.
				coinLabels[0] = Assets.newRegion(atlas, "+10");
				coinLabels[1] = Assets.newRegion(atlas, "+10");
				coinLabels[2] = Assets.newRegion(atlas, "+10");
				coinLabels[3] = Assets.newRegion(atlas, "+10");
				coinLabels[4] = Assets.newRegion(atlas, "+20");
				coinLabels[5] = Assets.newRegion(atlas, "+30");
				bonus25Texture = Assets.newRegion(atlas, "+25");
				ParticlePool.init(coinLabels, bonus25Texture);
				youHave0Texture = Assets.newRegion(atlas, "YOU HAVE 0");
				youHaveTexture = Assets.newRegion(atlas, "YOU HAVE");
				leftTexture = Assets.newRegion(atlas, "LEFT");
				helmetTexture = Assets.newRegion(atlas, "GAME OVER_Helmet");
				thisItemTexture = Assets.newRegion(atlas, "THIS ITEM");
				thousandCoinsTexture = Assets.newRegion(atlas, "1000 coins");
				noThanksButton = new Button(150, 142, atlas, "NO THANKS");
				imBackButton = new Button(250, 230, atlas, "IM BACK");
				lesGoButton = new Button(245, 230, atlas, "Les Go");
				imBackButton.listener = new ImBackClick(this);
				lesGoButton.listener = new LesGoClick(this);
				noThanksButton.listener = new NoThanksClick(this);
				// Flags.flyAnimation is a static field, so this replaces any animation assigned
				// there before.
				Flags.flyAnimation = new AnimatedSprite(ResourceTextures
						.getTexture(m2w.mts.duaxe.R.drawable.fly), atlas,
						new Vector2(30f, 450f), false);
				readyBanner = new AnimatedSprite(
						ResourceTextures.getTexture(m2w.mts.duaxe.R.drawable.ready), atlas,
						new Vector2(140, 400), false);
				coinBanner = new AnimatedSprite(
						ResourceTextures.getTexture(m2w.mts.duaxe.R.drawable.coin), atlas,
						new Vector2(240, 660), true);
				coinBanner.play();
				this.resumeButton.listener = new ResumeClick(this);
				this.menuButton.listener = new MenuClick(this);
				this.restartButton.listener = new RestartClick(this);

				this.buttonMenuButton.listener = new ButtonMenuClick(this);
				this.buttonRestartButton.listener = new ButtonRestartClick(this);
				this.pausedButton.listener = new PausedClick(this);
				this.saveMeButton.listener = new SaveMeClick(this);
				shopButton.listener = new DismissListener(this);
				// Ends loading: the ready banner is reset and the camera height is taken from the
				// hero before state 0 runs.
				transitionTime = 0.0f;
				nextState = 0;
				BubbleField.spawnFan();
				SoundManager.restartSound(SoundManager.sfxWarning);
				this.height = hero.position.y;
				readyBanner.reset();
				Flags.flyAnimation.play();
				bonusScore = 0;
				HelpOverlay.loadHelp();
			}
			break;
		case 6:
			lastState = 6;
			updateFlying(delta);
			break;
		}
	}

}
