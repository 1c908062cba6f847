/*
 * The menu screen, driven by the counter it inherits. State 0 waits for the asset manager and
 * builds the buttons, state 1 passes one frame, and state 2 handles Back and the buttons. render
 * does the input and setup work, while update clears the screen and draws. Until counter reaches 2
 * only the background is drawn, so buttons are never drawn before they exist. The constructor
 * makes the background music the current track and starts it.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.R;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.engine.graphics.ResourceTextures;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.ui.Button;
import m2w.mts.framework.ui.InputState;
import m2w.mts.screen.GameScreen;

/**
 * The menu: title, coin bar, Play, Shop, Scores, the four characters (GameData.level, the chosen
 * one lit) and the sound and music switches. Back leaves the app.
 */
public final class PlayScreen extends GameScreen {

	/**
	 * Left edges of the four character buttons, 115 apart; roleY is the bottom they all share.
	 */
	private static final float[] roleX = { 20F, 135F, 250F, 365F };
	private static final float roleY = 120F;
	private final String[] roleNames = { "ROLE1", "ROLE2", "ROLE3", "ROLE4" };
	private Button soundButton;
	private Button musicButton;
	private Button[] buttons;
	private TextureRegion offTexture;
	/**
	 * The two icons passed to drawMoneyBar for the coin bar.
	 */
	private TextureRegion[] bangIcons = new TextureRegion[2];
	private Texture lightTexture;

	public PlayScreen(BaseGame baseGame) {
		super(baseGame);
		paused = false;
		music = SoundManager.backgroundMusic;
		SoundManager.playMusic(music);
	}

	@Override
	public final void render(float delta) {
		switch (counter) {
		case 0:
			// The menu atlas is queued by actGameScreen; the buttons wait until it has loaded.
			if (Assets.assetManager.update()) {
				TextureAtlas atlas = Assets.getAtlas("menu");
				// Five fixed buttons, then one per role: 9 in all, with role i at index 5 + i.
				buttons = new Button[5 + roleNames.length];
				buttons[0] = new Button(140F, 380F, atlas, "PLAY");
				buttons[0].onClick = new PlayClick(owner);
				buttons[1] = new Button(40F, 260F, atlas, "SHOP");
				buttons[1].onClick = new ShopClick(owner);
				buttons[2] = new Button(260F, 260F, atlas, "SCORES");
				buttons[2].onClick = new ScoresClick(owner);
				buttons[3] = soundButton = new Button(320F, 20F, atlas, "SOUND");
				soundButton.onClick = new SoundClick();
				buttons[4] = musicButton = new Button(400F, 20F, atlas, "MUSIC");
				musicButton.onClick = new MusicClick();
				for (int i = 0; i < roleNames.length; i++) {
					buttons[5 + i] = new Button(roleX[i], roleY, atlas, roleNames[i]);
					// The index given to CharacterClick is also the roleX index that update uses
					// for the light.
					buttons[5 + i].onClick = new CharacterClick(i);
				}
				offTexture = Assets.newRegion(atlas, "OFF");
				bangIcons[0] = Assets.newRegion(Assets.commonAtlas, "BANG");
				bangIcons[1] = Assets.newRegion(Assets.commonAtlas, "BANG_Green");
				lightTexture = ResourceTextures.getTexture(R.drawable.light);
				// Reached only once the atlas has loaded; until then this case repeats every
				// frame.
				counter++;
			}
			break;
		case 1:
			// State 1 only advances, leaving one frame between building the buttons and reading
			// input.
			counter++;
			break;
		case 2:
			// Back on the menu sets MainActivity.shouldExit and asks libGDX to end the app.
			if (InputState.backPressed) {
				MainActivity.shouldExit = true;
				Gdx.app.exit();
			}
			// Every button is polled each frame; the result is not used here.
			for (int i = 0; i < buttons.length; i++)
				buttons[i].isPressed();
			break;
		}
	}

	@Override
	public final void update(float delta) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(Assets.background, 0.0F, 0.0F);
		// Before state 2 the regions and buttons are still null, so only the background is drawn.
		if (counter == 2) {
			Assets.drawTree(batch);
			Assets.titleAnimation.draw(batch, delta);
			// The 120-pixel light sits 10 to the left of and below the chosen button; level 2
			// draws it at 240, 110.
			batch.draw(lightTexture, roleX[GameData.level] - 10F, roleY - 10F, 120F, 120F);
			for (int i = 0; i < buttons.length; i++)
				buttons[i].draw(batch);
			// Each OFF mark is drawn at the same coordinates as its switch button, on top of it.
			if (!SoundManager.isSoundEnabled())
				batch.draw(offTexture, 320F, 20F);
			if (!SoundManager.isMusicEnabled())
				batch.draw(offTexture, 400F, 20F);
			Assets.drawHang(batch);
			Assets.drawMoneyBar(batch, bangIcons);
		}
		batch.end();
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
