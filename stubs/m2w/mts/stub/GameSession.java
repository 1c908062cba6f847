// The run (not a test): starts the ad server stand-in and MainActivity on the stand-in Device, plays
// the script named by the system property "script" and prints what the game shows after each line.
package m2w.mts.stub;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import m2w.mts.ads.AdSettings;

@RunWith(RobolectricTestRunner.class)
public class GameSession {

	@Test
	public void run() throws Exception {
		AdServer ads = new AdServer();
		AdSettings.baseUrl = ads.start();
		Device device = new Device();
		System.out.println("start: " + device.frame());
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			line = line.replaceAll("#.*", "").trim();
			String[] w = line.split("\\s+");
			if (line.isEmpty())
				continue;
			switch (w[0]) {
			case "frames": device.frames(Integer.parseInt(w[1])); break;
			case "tap": device.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "hold": device.hold(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Integer.parseInt(w[3])); break;
			case "back": device.back(); break;
			case "tilt": device.tilt(Float.parseFloat(w[1])); break;
			case "pause": device.pause(); break;
			case "resume": device.resume(); break;
			case "relaunch": device.relaunch(); break;
			default: throw new IllegalArgumentException("unknown script line: " + line);
			}
			System.out.println(line + ": " + device);
		}
		ads.stop();
	}
}
