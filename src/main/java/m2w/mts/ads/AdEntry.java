/*
 * Holds what a promo needs from one entry: the image file name for the cache and the link AdImage
 * opens on a tap.
 */
package m2w.mts.ads;

/**
 * One promoted app: its image's file name, its package and the link a tap opens.
 */
final class AdEntry {

	final String name;
	final String link;

	AdEntry(final String name, final String packageName, final String link) {
		this.name = name;
		this.link = link;
	}

	/** The name is the image's file name under popup_dir's "d/" and "n/". */
	final String getFileName() {
		return name;
	}
}
