/*
 * Keeps a queue of unlocked achievement indexes. update adds time and drops the head once
 * SHOW_TIME has passed, and draw shows only the head, so popups appear one after another.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.IntArray;

import m2w.mts.screen.GameScreen;

/**
 * Unlock popups: each unlocked achievement is queued and shown in turn for SHOW_TIME seconds as
 * the "Achievements Unlocked" banner with its icon and title.
 */
public final class AchievementManager {
	private static final float SHOW_TIME = 2.5F;
	private final IntArray queue = new IntArray();
	private float time = 0.0F;

	public final void showUnlocked(int i) {
		// Duplicates are not merged: an index queued twice is shown twice.
		queue.add(i);
	}

	public final void update(float delta) {
		if (queue.size > 0) {
			time += delta;
			// Time grows only while something is queued and starts again at 0 for each popup; at
			// 60 frames a second, one popup lasts about 150 frames.
			if (time > SHOW_TIME) {
				queue.removeIndex(0);
				time = 0.0F;
			}
		}
	}

	public final void draw(SpriteBatch batch) {
		if (queue.size > 0) {
			int i = queue.get(0);
			batch.draw(AchievementScreen.unlockedBanner, 40F, 420F, 400F, 110F);
			batch.draw(AchievementScreen.icons[AchievementScreen.achievements[i].icon], 55F, 430F,
					80F, 80F);
			GameScreen.font.draw(batch, AchievementScreen.titles[i], 150F, 465F);
		}
	}

	public final void reset() {
		queue.clear();
		time = 0.0F;
	}
}
