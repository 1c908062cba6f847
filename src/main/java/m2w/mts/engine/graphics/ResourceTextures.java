/*
 * loadTexture reads a raw resource fully into memory, decodes it through a Pixmap and uploads it
 * as a Texture kept in a static map under the id, disposing any earlier texture stored there.
 * getTexture returns that texture, or null for an id never loaded.
 */
package m2w.mts.engine.graphics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.StreamUtils;

/**
 * Textures made from Android drawable resources, kept by resource id. Loading must run on the GL
 * thread.
 */
public final class ResourceTextures {
	private static final IntMap<Texture> textures = new IntMap<Texture>();

	/**
	 * Reads the drawable's image bytes into a new texture; one loaded before under the same id is
	 * disposed.
	 */
	public static void loadTexture(int id, Context context) {
		InputStream in = context.getResources().openRawResource(id);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			// A read error becomes a GdxRuntimeException naming the id; the stream is closed in
			// every case.
			StreamUtils.copyStream(in, bytes);
		} catch (IOException e) {
			throw new GdxRuntimeException("Cannot read drawable " + id, e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
		// The Pixmap is needed only to build the Texture and is disposed right after.
		Pixmap pixmap = new Pixmap(bytes.toByteArray(), 0, bytes.size());
		Texture old = textures.put(id, new Texture(pixmap));
		pixmap.dispose();
		// The old texture is disposed only after the new one is in place.
		if (old != null)
			old.dispose();
	}

	public static Texture getTexture(int id) {
		return textures.get(id);
	}
}
