// Stand-in for libGDX 0.9.9's native gdx2d pixmaps: a Robolectric shadow of Gdx2DPixmap that decodes
// PNG/JPEG with javax.imageio and keeps and draws the pixels in Java direct buffers.
package m2w.mts.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
public class ShadowGdx2DPixmap {

	private static final Map<Long, Image> images = new HashMap<Long, Image>();
	private static long lastHandle;
	private static boolean blend = true;

	private static final class Image {
		ByteBuffer pixels;
		int width, height;
	}

	@Implementation
	protected static synchronized ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int format) {
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(buffer, offset, len));
		} catch (Exception e) {
			img = null;
		}
		if (img == null)
			return null;
		// The format asked for is ignored: the decoded image is always stored as RGBA8888 (format
		// 4), where native gdx2d converts to the requested format.
		ByteBuffer pixels = newPixmap(nativeData, img.getWidth(), img.getHeight(), 4);
		for (int y = 0; y < img.getHeight(); y++)
			for (int x = 0; x < img.getWidth(); x++) {
				int argb = img.getRGB(x, y);
				pixels.putInt((y * img.getWidth() + x) * 4, argb << 8 | argb >>> 24);
			}
		return pixels;
	}

	/** Every pixmap made here is RGBA8888: loads decode to it, atlas pages ask for it, copies keep it. */
	@Implementation
	protected static synchronized ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		Image p = new Image();
		// The buffer always takes four bytes per pixel, whatever format is asked for, while
		// nativeData[3] still records that format; native gdx2d sizes the buffer by format.
		p.pixels = ByteBuffer.allocateDirect(width * height * 4);
		p.width = width;
		p.height = height;
		images.put(++lastHandle, p);
		nativeData[0] = lastHandle;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		return p.pixels;
	}

	@Implementation
	protected static synchronized void free(long pixmap) {
		images.remove(pixmap);
	}

	@Implementation
	protected static String getFailureReason() {
		// This reason is the same whatever went wrong, where native gdx2d reports the decoder's
		// own message.
		return "not a PNG or JPEG image";
	}

	@Implementation
	protected static void setBlend(int mode) {
		blend = mode != 0;
	}

	@Implementation
	protected static void clear(long pixmap, int color) {
		Image p = images.get(pixmap);
		for (int i = 0; i < p.width * p.height; i++)
			p.pixels.putInt(i * 4, color);
	}

	/** Copies (and scales, nearest pixel) a source rectangle onto a destination rectangle. */
	@Implementation
	protected static void drawPixmap(long src, long dst, int srcX, int srcY, int srcWidth, int srcHeight,
			int dstX, int dstY, int dstWidth, int dstHeight) {
		Image s = images.get(src), d = images.get(dst);
		for (int j = 0; j < dstHeight; j++)
			for (int i = 0; i < dstWidth; i++) {
				int x = srcX + i * srcWidth / dstWidth, y = srcY + j * srcHeight / dstHeight;
				if (inside(s, x, y))
					plot(d, dstX + i, dstY + j, s.pixels.getInt((y * s.width + x) * 4));
			}
	}

	private static boolean inside(Image p, int x, int y) {
		return x >= 0 && y >= 0 && x < p.width && y < p.height;
	}

	/** Draws one RGBA8888 colour, blended source-over the pixel while blending is on. */
	private static void plot(Image p, int x, int y, int color) {
		if (!inside(p, x, y))
			return;
		int i = (y * p.width + x) * 4, a = color & 0xff;
		if (blend && a < 255) {
			int d = p.pixels.getInt(i), r = 0;
			for (int s = 8; s < 32; s += 8)
				r |= ((color >>> s & 0xff) * a + (d >>> s & 0xff) * (255 - a)) / 255 << s;
			color = r | Math.min(255, a + (d & 0xff) * (255 - a) / 255);
		}
		p.pixels.putInt(i, color);
	}
}
