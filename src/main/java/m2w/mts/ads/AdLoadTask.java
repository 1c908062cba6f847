/*
 * Runs in the background to read the ad configuration document and fill the owning AdManager with
 * counts, string lists, extra links and ready-to-show ad image pairs, then always hands control
 * back through AdManager.finishLoading. loadConfig reads the config in a fixed order and picks, up
 * to a limit, the advertised apps whose packages are not installed. For each one it calls
 * buildAdImage twice, once per orientation folder. buildAdImage takes an image from the local
 * cache or downloads it, scales it to the screen, and caches freshly downloaded results. All
 * results land in shared fields of the owner rather than in the task's return value.
 */
package m2w.mts.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.badlogic.gdx.utils.StreamUtils;

final class AdLoadTask extends AsyncTask {

	final AdManager owner;

	/**
	 * Folder prefixes for the portrait and landscape variants; each is used both in the remote
	 * image path and as the cache folder, so changing one makes previously cached images
	 * unreachable and forces downloads.
	 */
	private final String portraitDirPrefix;
	private final String landscapeDirPrefix;
	private Context context;

	public AdLoadTask(AdManager adManager, Context context) {
		this.owner = adManager;
		this.portraitDirPrefix = "d/";
		this.landscapeDirPrefix = "n/";
		this.context = context;
	}

	@Override
	protected final Object doInBackground(final Object[] args) {
		// The returned empty string carries no data; results are written into the owner.
		return loadConfig();
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	public final void onCancelled(){
		this.cancel(true);
	}

	private String loadConfig() {

		try {
			// Falls back to a built-in document when the named one cannot be loaded; parsing is
			// skipped only if both are null, and finishLoading still runs below.
			Document cfgDoc = AdManager.loadDocument("adtoolcfg");
			if (cfgDoc == null) {
				cfgDoc = AdManager.fallbackDocument();
			}
			String popupPath = null;
			if (cfgDoc != null) {
				// Each required tag is read with item(0), which yields null when the tag is
				// absent. A missing popup_dir, setup, config, google or shortcut tag, or a bad
				// number, therefore throws here, and the catch below abandons every later step,
				// including the item and other sections.
				try {
					cfgDoc.getDocumentElement().normalize();
					final NodeList itemList = cfgDoc.getElementsByTagName("item");
					popupPath = cfgDoc.getElementsByTagName("popup_dir").item(0).getTextContent();
					if (!popupPath.endsWith("/")) {
						popupPath += "/";
					}
					String setupStr = cfgDoc.getElementsByTagName("setup").item(0).getTextContent();
					// setup holds at least three semicolon-separated integers: the ad limit, then
					// the owner's first and second counts; for example "3;5;10" gives limit 3,
					// firstCount 5, secondCount 10.
					String[] setupStrList = setupStr.split(";");
					int limit = Integer.parseInt(setupStrList[0]);
					this.owner.firstCount = Integer.parseInt(setupStrList[1]);
					this.owner.secondCount = Integer.parseInt(setupStrList[2]);

					final String configStr = cfgDoc.getElementsByTagName("config").item(0).getTextContent();
					final String[] configStrList = configStr.split(";");
					for (int i = 0; i < configStrList.length; i = i + 1) {
						this.owner.configList.add(configStrList[i]);
					}
					
					final String googleStr = cfgDoc.getElementsByTagName("google").item(0).getTextContent();
					final String[] googleStrList = googleStr.split(";");
					for (int i = 0; i < googleStrList.length; i = i + 1) {
						this.owner.googleList.add(googleStrList[i]);
					}

					final String shortcutStr = cfgDoc.getElementsByTagName("shortcut").item(0).getTextContent();
					final String[] shortcutStrList = shortcutStr.split(";");
					for (int i = 0; i < shortcutStrList.length; i = i + 1) {
						this.owner.shortcutList.add(shortcutStrList[i]);
						System.out.println("AdTool: SC + " + shortcutStrList[i]);
					}

					if (itemList.getLength() > 0) {
						final List<AdEntry> mainList = new ArrayList<AdEntry>();
						for (int i = 0; i < itemList.getLength(); i = i + 1) {
							final Node node = itemList.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								final Element element = (Element) node;
								final String nameStr = element.getElementsByTagName(
										"name").item(0).getTextContent();
								final String pkgStr = element.getElementsByTagName(
										"package").item(0).getTextContent();
								String linkStr = element.getElementsByTagName(
										"link").item(0).getTextContent();

								// The gvn placeholder is expanded with the base URL and this app's
								// package, so "gensub=gvn" becomes "gensub=" plus baseUrl plus
								// "&srcpack=" plus packageName.
								if (linkStr.contains("gensub=gvn")) {
									linkStr = linkStr.replace("gensub=gvn", 
											"gensub=" + AdSettings.baseUrl + "&srcpack=" + this.owner.packageName);
								}

								// An item may list several packages separated by semicolons; it is
								// skipped when any one of them is installed, and the first one is
								// stored as the entry's package.
								final String[] pkgStrList = pkgStr.split(";");

								if (pkgStrList.length > 0) {
									boolean exists = false;
									for (int j = 0; j < pkgStrList.length; j = j + 1) {
										if (AdManager.isInstalled(context, pkgStrList[j])) {
											exists = true;
											break;
										}
									}
									// only advertise apps that are not installed yet, up to the configured limit
									if (exists == false) {
										final AdEntry entry = new AdEntry(nameStr, pkgStrList[0], linkStr);
										mainList.add(entry);
										// With limit 3 the loop stops right after the third
										// not-installed entry; a limit of 1 or less stops after
										// the first.
										if (mainList.size() < limit) {
											continue;
										}
										break;
									}
								}
							}
						}

						// ready depends on finding candidate entries, not on images: if every
						// image fails, ready is still true with no pairs added. With no
						// candidates, an hour stamp is stored instead of a day stamp.
						if (mainList.size() > 0) {

							for (int i = 0; i < mainList.size(); i = i + 1) {
								final AdEntry entry = mainList.get(i);
								if (entry != null) {
									final AdImage portraitImage = buildAdImage(context, portraitDirPrefix, 
											popupPath, entry);
									final AdImage landscapeImage = buildAdImage(context, landscapeDirPrefix, 
											popupPath, entry);
									// A pair is kept only when both orientations loaded, so each
									// stored pair has both variants.
									if (portraitImage != null && landscapeImage != null) {
										final AdPair pair = new AdPair(landscapeImage, portraitImage);
										this.owner.adPairs.add(pair);
									}
								}
							}
							this.owner.ready = true;
							final SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
							this.owner.dayStamp = formatter.format(new Date());
							System.out.println("AdTool ready !!!");

						} else {
							final SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHH");
							this.owner.hourStamp = formatter.format(new Date());
							this.owner.ready = false;
						}
					}

					final NodeList otherList = cfgDoc.getElementsByTagName("other");
					if (otherList.getLength() > 0) {
						for (int i = 0; i < otherList.getLength(); i = i + 1) {
							final Node node = otherList.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								final Element element = (Element) node;
								final String pkgStr = element.getElementsByTagName("package").item(0).getTextContent();
								String linkStr = element.getElementsByTagName("link").item(0).getTextContent();
								
								if (linkStr.contains("gensub=gvn")) {
									linkStr = linkStr.replace("gensub=gvn", 
											"gensub=" + AdSettings.baseUrl + "&srcpack=" + this.owner.packageName);
								}

								// For a package listed twice, the first link is kept.
								if (!this.owner.otherLinks.containsKey(pkgStr)) {
									this.owner.otherLinks.put(pkgStr, linkStr);
								}
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		AdManager.finishLoading(this.owner);

		return "";
	}

	private AdImage buildAdImage(Context context, final String dirPrefix, 
			final String pathPrefix, 
			final AdEntry entry) {
		// The remote path is popup_dir, which always ends in a slash, then "d/" or "n/", then the
		// entry's file name.
		final String imgLink = pathPrefix + dirPrefix + entry.getFileName();
		// The local cache is tried first, and saveNeeded becomes true only for a download, so
		// cached images are not written back. Network errors are printed and leave stream null,
		// giving a null result.
		InputStream stream = AdManager.readCachedStream(entry.getFileName(), dirPrefix);
		boolean saveNeeded = false;
		if (stream == null) {
			try {
				final URL url = new URL(imgLink);
				final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.addRequestProperty("User-Agent", "Mozilla/4.76");
				stream = conn.getInputStream();
				saveNeeded = (stream != null);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (stream != null) {
			final Bitmap delImg = BitmapFactory.decodeResource(context.getResources(), 
					android.R.drawable.ic_delete);
			// The delete icon's height is reserved on top of the image whenever the image is fitted to
			// the screen's height.
			final int deleteIconHeight = delImg.getHeight();
			final Bitmap rawImg = BitmapFactory.decodeStream(stream);
			StreamUtils.closeQuietly(stream);
			// The image is scaled uniformly against 95% of the display. On a wider-than-tall
			// display it fits the height; otherwise it fits the width, and the image's own shape
			// does not change either branch's result. For example, on 1280x720 maxHeight is 684,
			// so an 800x400 image with a 32-pixel icon gets factor 684/432 = 1.583, giving
			// 1266x633. On 720x1280, a 400x800 image gets 684/400 = 1.71, giving 684x1368.
			final Display display = this.owner.windowManager.getDefaultDisplay();
			int maxWidth = 95 * display.getWidth() / 100;
			int maxHeight = 95 * display.getHeight() / 100;
			float scaleWidth;
			float scaleHeight;
			if (maxWidth > maxHeight) {
				if (rawImg.getWidth() > rawImg.getHeight()) {
					scaleHeight = (float) maxHeight / (deleteIconHeight + rawImg.getHeight());
					scaleWidth = rawImg.getWidth() * scaleHeight;
					scaleHeight = rawImg.getHeight() * scaleHeight;
				} else {
					scaleHeight = (float) maxHeight / (deleteIconHeight + rawImg.getHeight());
					scaleWidth = rawImg.getWidth() * scaleHeight;
					scaleHeight = rawImg.getHeight() * scaleHeight;
				}
			} else {
				if (rawImg.getHeight() > rawImg.getWidth()) {
					scaleHeight = (float) maxWidth / rawImg.getWidth();
					scaleWidth = rawImg.getWidth() * scaleHeight;
					scaleHeight = rawImg.getHeight() * scaleHeight;
				} else {
					scaleHeight = (float) maxWidth / rawImg.getWidth();
					scaleWidth = rawImg.getWidth() * scaleHeight;
					scaleHeight = rawImg.getHeight() * scaleHeight;
				}
			}
			final Bitmap scaleImg = Bitmap.createScaledBitmap(rawImg, (int) scaleWidth, (int)scaleHeight, true);
			if (scaleImg != null) {
				final AdImage adImage = new AdImage(context, scaleImg, delImg, entry);
				// The scaled bitmap, not the downloaded original, is cached, so later cache reads
				// return an image already sized for this display.
				if (saveNeeded) {
					AdManager.cacheBitmap(scaleImg, entry.getFileName(), dirPrefix);
				}
				return adImage;
			}
		}
		return null;
	}

}
