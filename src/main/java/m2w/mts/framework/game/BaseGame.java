/*
 * Hosts the current GameScreen. create installs a Back-key listener and builds the start screen,
 * and each frame refreshes input, runs the screen and then clears the one-frame Back flag. pause
 * hides the screen; resume, resize and dispose do nothing.
 */
package m2w.mts.framework.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;

import m2w.mts.framework.ui.InputState;
import m2w.mts.screen.GameScreen;

/**
 * Runs one GameScreen at a time: each frame its render (logic) and then its update (drawing).
 */
public abstract class BaseGame implements ApplicationListener {
	protected GameScreen screen;

	public abstract GameScreen createStartScreen();

	@Override
	public void create() {
		// Back is caught so it reaches the screens instead of closing the activity.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
				// Returning false leaves the key event unconsumed; the flag is the only record of
				// it.
				if (keycode == Keys.BACK)
					InputState.backPressed = true;
				return false;
			}
		});
		screen = createStartScreen();
	}

	@Override
	public void render() {
		// Input and deltaTime are refreshed first, so both screen calls see this frame's values.
		GameScreen.updateInput();
		screen.render(GameScreen.deltaTime);
		screen.update(GameScreen.deltaTime);
		// Back counts for the one frame in which it went down.
		InputState.backPressed = false;
	}

	/**
	 * The old screen's hide() and then show() release what it loaded; show() never runs on the
	 * screen being opened.
	 */
	public void setScreen(GameScreen next) {
		screen.hide();
		screen.show();
		screen = next;
	}

	@Override
	public void pause() {
		screen.hide();
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void dispose() {
	}
}
