/*
 * Works as a two-step state machine on the inherited counter. In step 0, render does all the
 * synchronous loading in a single frame and queues the rest. In step 1, render pumps the asset
 * manager every frame and swaps in PlayScreen once everything queued is loaded. Drawing happens in
 * update, which clears the screen every frame and shows the background and the loading animation
 * only in step 1.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.GL10;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.EnemyManager;
import m2w.mts.duaxe.entity.ShineBand;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.game.BaseGame;
import m2w.mts.screen.GameScreen;

/**
 * The start screen, shown under the loading overlay: its first frame loads the shared assets,
 * sounds and their settings, font, achievement icons and the enemy and shine textures and queues
 * the models and the menu atlas; the menu opens once the asset manager has finished them.
 */
public final class actGameScreen extends GameScreen {

	public actGameScreen(BaseGame baseGame) {
		super(baseGame);
	}

	@Override
	public final void render(float delta) {
		switch (counter) {
		case 0:
			Assets.loadMainScreen();
			SoundManager.loadSounds();
			// GameData2.init must have run before this, because loadSettings reads the preferences
			// that only init opens. It also comes after loadSounds, so the restored switches apply
			// to the loaded sounds.
			GameData2.loadSettings();
			loadFont();
			AchievementScreen.loadIcons();
			EnemyManager.init();
			EnemyManager.loadTextures();
			ShineBand.loadShineTextures();
			Assets.loadCjTextures();
			Assets.loadShine();
			Assets.loadMenu();
			music = SoundManager.backgroundMusic;
			// The step is set last, so the loading above runs exactly once, in the first frame.
			counter = 1;
			break;
		case 1:
			// AssetManager.update loads a slice of the queue on each call and returns true only
			// when everything queued is done.
			if (Assets.assetManager.update())
				owner.setScreen(new PlayScreen(owner));
			break;
		}
	}

	@Override
	public final void update(float delta) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// During step 0 nothing is drawn, so that first frame is only the cleared screen.
		if (counter == 1) {
			batch.begin();
			batch.draw(Assets.background, 0.0F, 0.0F);
			Assets.loadingAnimation.draw(batch, delta);
			batch.end();
		}
	}

	@Override
	public final void show() {
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void dispose() {
	}
}
