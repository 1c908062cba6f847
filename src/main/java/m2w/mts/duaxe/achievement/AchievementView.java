/*
 * Draws one entry of the achievement list at its fixed y, shifted each frame by
 * AchievementScreen.scrollOffset. The unlocked state is read from AchievementScreen.unlocked at
 * draw time, so the frame and icon change without rebuilding the view. The nested Progress keeps a
 * clamped counter and draws it as a bar up to 160 pixels wide.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.screen.GameScreen;

/**
 * One entry of the achievement list: frame, icon (locked until unlocked), title, description,
 * reward and, for counted achievements, a progress bar. It moves with the screen's scrollOffset.
 */
final class AchievementView {
	private static final float X = 40F, WIDTH = 370F, HEIGHT = 110F;
	private final AchievementScreen screen;
	private final int index;
	private final float y;
	private final AchievementInfo info;
	final Progress progress;

	AchievementView(AchievementScreen screen, int index, float y, AchievementInfo info) {
		this.screen = screen;
		this.index = index;
		this.y = y;
		this.info = info;
		progress = new Progress(info.target, info.progress);
	}

	final void draw(SpriteBatch batch) {
		// y never changes; only scrollOffset moves the entry up or down the list.
		float py = y + screen.scrollOffset;
		// Entries scrolled off the list area (the cover, 160 to 750) are skipped.
		if (py + HEIGHT < 160F || py > 640F)
			return;
		// Being unlocked picks the other frame, the real icon and a full bar.
		boolean done = AchievementScreen.unlocked[index];
		batch.draw(done ? AchievementScreen.frameAlt : AchievementScreen.frame, X, py, WIDTH, HEIGHT);
		batch.draw(done ? AchievementScreen.icons[info.icon] : AchievementScreen.lockedIcon, X + 10F,
				py + 15F, 80F, 80F);
		GameScreen.font.draw(batch, info.title, X + 100F, py + 100F);
		Assets.drawWrappedText(batch, info.description, X + 100F, py + 75F, GameScreen.font, 0.6F,
				0.8F, 25);
		batch.draw(Assets.moneyRegions[4], X + 290F, py + 80F);
		GameScreen.font.draw(batch, "+" + info.reward, X + 315F, py + 100F);
		if (info.target > 0)
			progress.draw(batch, X + 100F, py + 10F, done);
	}

	/**
	 * Progress towards target, shown as a bar and "value/target"; full once unlocked.
	 */
	static final class Progress {
		private final int target;
		private int value;
		/**
		 * Each Progress looks up its own bar region from the common atlas.
		 */
		private final TextureRegion bar = Assets.newRegion(Assets.commonAtlas, "Achievements_bar");

		Progress(int target, int value) {
			this.target = target;
			setValue(value);
		}

		final void setValue(int value) {
			// Clamps at target: with target 10, setValue(14) stores 10, while smaller values,
			// negatives included, are kept as they are.
			this.value = value < target ? value : target;
		}

		final void draw(SpriteBatch batch, float x, float y, boolean full) {
			// Once the achievement is unlocked the bar is drawn full, whatever value holds.
			int shown = full ? target : value;
			// The width scales linearly, so 3 of 10 draws 160 * 3 / 10 = 48 pixels; the float
			// multiply comes first, so the fraction survives.
			batch.draw(bar, x, y, 160F * shown / target, 12F);
			GameScreen.font.draw(batch, shown + "/" + target, x + 170F, y + 16F);
		}
	}
}
