/*
 * Runs Probe screens on the BaseGame that MainActivity creates, and reads the order of the calls
 * from one shared log.
 */
package m2w.mts.framework.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import m2w.mts.framework.ui.InputState;
import m2w.mts.screen.GameScreen;
import m2w.mts.stub.Device;

/** The screen lifecycle as the app runs it: GameApp on BaseGame in MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseGameTest {
	private final StringBuilder log = new StringBuilder();

	/** Logs its calls: r (render, B if Back is down), u (update), then name + s (show) or h (hide). */
	private final class Probe extends GameScreen {
		private final String name;

		Probe(BaseGame game, String name) {
			super(game);
			this.name = name;
		}

		public void render(float delta) {
			log.append(InputState.backPressed ? "B" : "r");
		}

		public void update(float delta) {
			log.append("u");
		}

		public void show() {
			log.append(name + "s");
		}

		public void hide() {
			log.append(name + "h");
		}

		public void dispose() {
		}
	}

	@Test
	public void eachFrameRendersThenUpdatesAndBackLastsOneFrame() {
		Device device = new Device().frames(3);
		BaseGame game = (BaseGame) device.activity.getApplicationListener();
		game.setScreen(new Probe(game, "1"));
		device.frames(2).back().frames(2);
		// Each frame logs render, then update. Back's down press is seen by one render only, and
		// the frame after the key is up reads r again. No show is logged when the probe is set.
		assertEquals("ruruBu" + "ru".repeat(3), log.toString());
		// Back is caught for the game: the activity stays.
		assertFalse(device.activity.isFinishing());
	}

	@Test
	public void setScreenHidesAndShowsTheOldScreenAndPauseHides() {
		Device device = new Device().frames(3);
		BaseGame game = (BaseGame) device.activity.getApplicationListener();
		game.setScreen(new Probe(game, "1"));
		Probe second = new Probe(game, "2");
		game.setScreen(second);
		assertSame(second, device.screen());
		device.frame().pause();
		// The first probe is hidden and then shown as the second replaces it, the second gets one
		// frame, and it is hidden when the app pauses.
		assertEquals("1h1sru2h", log.toString());
	}
}
