/*
 * Holds baseUrl, the prefix AdManager.loadDocument puts in front of each name it fetches.
 */
package m2w.mts.ads;

/**
 * Where the ads come from. AdController.init reads baseUrl from the ad_base_url string unless a
 * run or test has already pointed it elsewhere.
 */
public final class AdSettings {

	public static String baseUrl = null;
}
