/*
 * Pairs the two orientations of one promo, so AdController.showAd can choose one by the current
 * screen orientation.
 */
package m2w.mts.ads;

/**
 * The two images of one entry: the "n/" landscape one and the "d/" portrait one.
 */
final class AdPair {

	final AdImage landscape;
	final AdImage portrait;

	AdPair(final AdImage landscape, final AdImage portrait) {
		this.landscape = landscape;
		this.portrait = portrait;
	}
}
