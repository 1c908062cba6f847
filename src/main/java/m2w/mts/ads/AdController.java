/*
 * Shows and removes promo views over the game and decides when an interstitial is due. init must
 * run before start or any other call, since every method reads the static activity and manager it
 * sets. View changes are posted to the UI thread, while showInterstitial and showRewardAd hand off
 * to MainActivity.onShowAd. manager.ready, set once loading is done, gates both showAd and
 * showInterstitial, so nothing appears before the pairs exist.
 */
package m2w.mts.ads;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import m2w.mts.duaxe.MainActivity;
import m2w.mts.duaxe.R;

/**
 * Shows the cross-promotion ads over the game. showAd and dismissAd change the views on the UI
 * thread; the game thread asks for a promo through MainActivity.onShowAd.
 */
public final class AdController {

	static MainActivity activity;
	static AdManager manager;
	/** The promo over the game, or null. */
	static AdImage shown;
	/** Index of the pair the next promo shows. */
	static int next;
	/** Runs counted by reportScore, and the count at the last interstitial (-1: none yet). */
	static int runs;
	static int lastShown;

	/**
	 * Resets every counter, so a second init starts the interstitial schedule over; a baseUrl that
	 * is already set is kept.
	 */
	public static void init(final MainActivity mainActivity) {
		if (AdSettings.baseUrl == null) {
			AdSettings.baseUrl = mainActivity.getString(R.string.ad_base_url);
		}
		activity = mainActivity;
		manager = new AdManager(mainActivity);
		shown = null;
		next = 0;
		runs = 0;
		lastShown = -1;
	}

	/** Loads the config and the promos in the background. */
	public static void start() {
		// The task gets the manager it fills; until it marks the manager ready, showAd and
		// showInterstitial do nothing.
		new AdLoadTask(manager, activity).execute();
	}

	/** Puts the next promo over the game unless one is shown. */
	public static void showAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If a promo is already up, loading is not finished or the list is empty, the
				// screen is left as it is.
				if (shown != null || !manager.ready || manager.adPairs.isEmpty()) {
					return;
				}
				// The modulo cycles through the pairs: with 3 pairs, next values 0, 1, 2, 3 pick
				// pairs 0, 1, 2, 0.
				final AdPair pair = manager.adPairs.get(next % manager.adPairs.size());
				next = next + 1;
				// Orientation is read each time, so a rotation between promos changes which image
				// of the pair is shown.
				final boolean landscape = activity.getResources().getConfiguration().orientation 
						== Configuration.ORIENTATION_LANDSCAPE;
				shown = landscape ? pair.landscape : pair.portrait;
				// With wrap-content and centre gravity, the view's size comes from
				// AdImage.onMeasure.
				activity.addContentView(shown, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 
						Gravity.CENTER));
			}
		});
	}

	public static void dismissAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes a second dismissal do nothing; the view is removed from
				// whatever parent addContentView gave it.
				if (shown != null) {
					((ViewGroup) shown.getParent()).removeView(shown);
					shown = null;
				}
			}
		});
	}

	/** After a run: a promo once firstCount runs are done, then after every secondCount more. */
	public static void showInterstitial() {
		if (!manager.ready) {
			return;
		}
		// With firstCount 3 and secondCount 5: nothing happens until runs reaches 3, then
		// lastShown becomes 3 and the next one is due at 8, then 13.
		final int due = lastShown < 0 ? manager.firstCount : lastShown + manager.secondCount;
		if (runs >= due) {
			lastShown = runs;
			activity.onShowAd();
		}
	}

	/** Counts the run that ended with this score. */
	public static void reportScore(final int score) {
		// Only the count grows; the score is not stored.
		runs = runs + 1;
	}

	/** Offers a promo in place of a reward the player cannot afford. */
	public static void showRewardAd() {
		activity.onShowAd();
	}

	/** An ad event: the next promo replaces the one shown. */
	public static void notifyAdEvent() {
		// Both calls post in order to the UI thread, so the old view is gone and shown is null
		// before showAd makes its check.
		dismissAd();
		showAd();
	}
}
