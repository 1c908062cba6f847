/*
 * Holds the state the loader fills, plus the network and file helpers it uses. loadDocument
 * fetches a config from AdSettings.baseUrl, parses it and stores the raw bytes, so
 * fallbackDocument can parse the last good copy when a fetch fails. Promo images are read from and
 * written to sub folders of the cache folder by readCachedStream and cacheBitmap. cacheDir is
 * static and set by the constructor, so an AdManager must exist before any static helper runs.
 */
package m2w.mts.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.badlogic.gdx.utils.StreamUtils;

/**
 * What AdLoadTask loads: the config lists, the promo pairs and the stamps. The config's last good
 * copy and the promo images are cached in the app's cache folder.
 */
final class AdManager {

	/** Cache folder of the config copy ("config") and the images ("d/", "n/"). */
	private static File cacheDir;

	final String packageName;
	final WindowManager windowManager;

	/**
	 * These are final, so they can only be filled in place, never replaced.
	 */
	final List<String> configList = new ArrayList<String>();
	final List<String> googleList = new ArrayList<String>();
	final List<String> shortcutList = new ArrayList<String>();
	final Map<String, String> otherLinks = new HashMap<String, String>();
	final List<AdPair> adPairs = new ArrayList<AdPair>();

	/** Set by the loader after adPairs is filled; volatile so the UI thread sees the pairs. */
	volatile boolean ready = false;
	String dayStamp;
	String hourStamp;
	/** Runs before the first interstitial, then runs between two. */
	int firstCount;
	int secondCount;

	AdManager(final Activity activity) {
		packageName = activity.getPackageName();
		windowManager = activity.getWindowManager();
		// Each new instance points the shared static folder at the ads sub folder of this app's
		// cache.
		cacheDir = new File(activity.getCacheDir(), "ads");
	}

	/** Fetches baseUrl + name and parses it; a parsed config is kept for fallbackDocument. */
	static Document loadDocument(final String name) {
		try {
			final HttpURLConnection conn = (HttpURLConnection) new URL(AdSettings.baseUrl + name).openConnection();
			final InputStream in = conn.getInputStream();
			// The whole body is read into memory first, so the same bytes can be parsed and then
			// written to the cache.
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			StreamUtils.copyStream(in, bytes);
			in.close();
			// Parsing comes before the write, so a body that is not valid XML throws and never
			// replaces the cached copy.
			final Document doc = parse(new ByteArrayInputStream(bytes.toByteArray()));
			// mkdirs creates the folder the first time and does nothing once it exists.
			cacheDir.mkdirs();
			// Every document that parses overwrites the single "config" file, whatever name was
			// fetched.
			final OutputStream out = new FileOutputStream(new File(cacheDir, "config"));
			bytes.writeTo(out);
			out.close();
			return doc;
		} catch (Exception e) {
			System.out.println("AdTool: " + name + " not loaded: " + e);
			return null;
		}
	}

	/** The last config loadDocument read, or null. */
	static Document fallbackDocument() {
		try {
			final File file = new File(cacheDir, "config");
			// With no cached file the result is null, not an exception.
			return file.exists() ? parse(new FileInputStream(file)) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	static boolean isInstalled(final Context context, final String packageName) {
		try {
			// The package manager throws NameNotFoundException for an unknown package, and that is
			// the only exception caught here.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The cached image dir + file, or null when it is not cached. */
	static InputStream readCachedStream(final String file, final String dir) {
		try {
			// A missing file throws FileNotFoundException, which is an IOException, so an image
			// that is not cached gives null.
			return new FileInputStream(new File(new File(cacheDir, dir), file));
		} catch (IOException e) {
			return null;
		}
	}

	static void cacheBitmap(final Bitmap bitmap, final String file, final String dir) {
		try {
			final File folder = new File(cacheDir, dir);
			folder.mkdirs();
			final OutputStream out = new FileOutputStream(new File(folder, file));
			// PNG is lossless, so the quality value of 100 has no effect and the decoded image is
			// stored as it is.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Ends every load, successful or not. */
	static void finishLoading(final AdManager owner) {
		// Only logs the pair count; it changes no state.
		System.out.println("AdTool: loaded, " + owner.adPairs.size() + " promos");
	}

	private static Document parse(final InputStream in) throws Exception {
		try {
			// The stream is closed even when parsing throws, so callers never need to close it.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
	}
}
