/*
 * Shows two animated help images one after another while help is enabled. loadHelpAtlas ensures
 * the "help" atlas, and loadHelp then loads both textures and builds and starts both sprites from
 * that atlas. update runs a phase counter each frame: a one-second wait, the first sprite until it
 * finishes, another one-second wait, then the second sprite until it finishes, which calls
 * GameData2.onHelpFinished. All state is static, so there is a single overlay, and reset rewinds
 * it to the first wait.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.R;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.engine.graphics.AnimatedSprite;
import m2w.mts.engine.graphics.ResourceTextures;

public final class HelpOverlay {
	public static AnimatedSprite firstHelp;
	public static AnimatedSprite secondHelp;
	static int phase = 0;
	static float time = 0;

	public static void loadHelp() {
		if (GameData2.helpEnabled) {
			ResourceTextures.loadTexture(R.drawable.help,
					((MainActivity) Gdx.app).getApplicationContext());
			firstHelp = new AnimatedSprite(ResourceTextures.getTexture(R.drawable.help),
					Assets.getAtlas("help"), new Vector2(100, 500), false);
			firstHelp.play();
			ResourceTextures.loadTexture(R.drawable.help2,
					((MainActivity) Gdx.app).getApplicationContext());
			secondHelp = new AnimatedSprite(ResourceTextures.getTexture(R.drawable.help2),
					Assets.getAtlas("help"), new Vector2(70, 400), false);
			secondHelp.play();
		}
	}

	// Each help image is shown after a one-second pause
	public static void update(SpriteBatch batch, float delta) {
		// Phase 4 has no case, so after both images finish nothing is drawn until reset puts phase
		// back to 0.
		if (GameData2.helpEnabled) {
			switch (phase) {
			case 0:
				time += delta;
				// The timer is set to 0 rather than reduced by one, so any overshoot past one
				// second is dropped.
				if (time > 1) {
					time = 0;
					phase = 1;
				}
				break;
			case 1:
				firstHelp.draw(batch, delta);
				if (firstHelp.isFinished())
					phase = 2;
				break;
			case 2:
				time += delta;
				if (time > 1) {
					time = 0;
					phase = 3;
				}
				break;
			case 3:
				secondHelp.draw(batch, delta);
				if (secondHelp.isFinished()) {
					phase = 4;
					GameData2.onHelpFinished();
				}
				break;
			}
		}
	}

	public static void loadHelpAtlas() {
		if (GameData2.helpEnabled) {
			Assets.ensureAtlas("help");
		}
	}

	public static void reset() {
		if (GameData2.helpEnabled) {
			time = 0;
			phase = 0;
			// Needs loadHelp to have run while help was enabled, since otherwise the sprites were
			// never created.
			firstHelp.reset();
			secondHelp.reset();
		}
	}
}
