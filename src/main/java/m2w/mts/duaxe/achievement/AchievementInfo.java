/*
 * Immutable data for one achievement, read by AchievementView to draw its entry and by
 * AchievementManager for the unlock popup's icon.
 */
package m2w.mts.duaxe.achievement;

/**
 * One achievement: icon indexes AchievementScreen.icons, reward is paid in coins on unlock, and a
 * target above 0 gives the entry a progress bar that starts at progress.
 */
final class AchievementInfo {
	final String title;
	final int icon;
	final String description;
	final int reward;
	final int target;
	final int progress;

	/**
	 * Values are stored as given; progress is clamped to target only in AchievementView.Progress.
	 */
	AchievementInfo(String title, int icon, String description, int reward, int target,
			int progress) {
		this.title = title;
		this.icon = icon;
		this.description = description;
		this.reward = reward;
		this.target = target;
		this.progress = progress;
	}
}
