/*
 * Launches the app and lets the menu come up over 120 frames. It then takes the private
 * soundButton by reflection to check when a touch toggles the sound setting.
 */
package m2w.mts.framework.ui;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import m2w.mts.framework.audio.SoundManager;
import m2w.mts.stub.Device;

/** The menu's sound switch, a Button at (320, 20), 70 x 70. */
@RunWith(RobolectricTestRunner.class)
public class ButtonTest {

	@Test
	public void firesOnReleaseOnItOnly() {
		Device device = new Device().frames(120);
		Button sound = (Button) Device.get(device.screen(), "soundButton");
		boolean on = SoundManager.isSoundEnabled();
		// (350, 50) is inside the button; the setting changes only on the up, not while the touch
		// is held.
		device.touch(ACTION_DOWN, 350, 50);
		device.frames(3);
		assertTrue(sound.isPressed());
		assertEquals(on, SoundManager.isSoundEnabled());
		device.touch(ACTION_UP, 350, 50);
		device.frames(2);
		assertEquals(!on, SoundManager.isSoundEnabled());
		// Pressed on it, slid off and released elsewhere within a frame: nothing.
		device.touch(ACTION_DOWN, 350, 50);
		device.frame();
		device.touch(ACTION_MOVE, 240, 600);
		device.touch(ACTION_UP, 240, 600);
		device.frames(2);
		assertEquals(!on, SoundManager.isSoundEnabled());
	}
}
