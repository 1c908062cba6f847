// Stand-in for libGDX 0.9.9's native gdx2d pixmaps: a Robolectric shadow of Gdx2DPixmap that decodes
// PNG/JPEG with javax.imageio and keeps and draws the pixels in Java direct buffers.
package m2w.mts.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

@Implements(value = Gdx2DPixmap.class, isInAndroidSdk = false)
public class ShadowGdx2DPixmap {

	/** Bytes per pixel of the formats ALPHA 1, LUMINANCE_ALPHA 2, RGB888 3, RGBA8888 4, RGB565 5, RGBA4444 6. */
	private static final int[] BPP = { 4, 1, 2, 3, 4, 2, 2 };
	private static final Map<Long, Image> images = new HashMap<Long, Image>();
	private static long lastHandle;
	private static boolean blend = true;

	private static final class Image {
		ByteBuffer pixels;
		int width, height, format;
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
		ByteBuffer pixels = newPixmap(nativeData, img.getWidth(), img.getHeight(), format == 0 ? 4 : format);
		Image p = images.get(nativeData[0]);
		for (int y = 0; y < p.height; y++)
			for (int x = 0; x < p.width; x++) {
				int argb = img.getRGB(x, y);
				put(p, y * p.width + x, argb << 8 | argb >>> 24);
			}
		return pixels;
	}

	@Implementation
	protected static synchronized ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		Image p = new Image();
		p.pixels = ByteBuffer.allocateDirect(width * height * BPP[format]).order(ByteOrder.nativeOrder());
		p.width = width;
		p.height = height;
		p.format = format;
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
			put(p, i, color);
	}

	@Implementation
	protected static void setPixel(long pixmap, int x, int y, int color) {
		plot(images.get(pixmap), x, y, color);
	}

	@Implementation
	protected static int getPixel(long pixmap, int x, int y) {
		Image p = images.get(pixmap);
		return inside(p, x, y) ? get(p, y * p.width + x) : 0;
	}

	@Implementation
	protected static void fillRect(long pixmap, int x, int y, int width, int height, int color) {
		for (int j = y; j < y + height; j++)
			for (int i = x; i < x + width; i++)
				plot(images.get(pixmap), i, j, color);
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
					plot(d, dstX + i, dstY + j, get(s, y * s.width + x));
			}
	}

	private static boolean inside(Image p, int x, int y) {
		return x >= 0 && y >= 0 && x < p.width && y < p.height;
	}

	/** Draws one RGBA8888 colour, blended source-over the pixel while blending is on. */
	private static void plot(Image p, int x, int y, int color) {
		if (!inside(p, x, y))
			return;
		int i = y * p.width + x, a = color & 0xff;
		if (blend && a < 255) {
			int d = get(p, i), r = 0;
			for (int s = 8; s < 32; s += 8)
				r |= ((color >>> s & 0xff) * a + (d >>> s & 0xff) * (255 - a)) / 255 << s;
			color = r | Math.min(255, a + (d & 0xff) * (255 - a) / 255);
		}
		put(p, i, color);
	}

	/** Stores an RGBA8888 colour in the pixmap's format, as gdx2d lays it out. */
	private static void put(Image p, int i, int c) {
		int r = c >>> 24, g = c >>> 16 & 0xff, b = c >>> 8 & 0xff, a = c & 0xff, n = BPP[p.format];
		int v = p.format == 1 ? a
				: p.format == 2 ? ((int) (0.2126f * r + 0.7152f * g + 0.0722f * b) & 0xff) << 8 | a
				: p.format == 3 ? c >>> 8
				: p.format == 5 ? (r >> 3) << 11 | (g >> 2) << 5 | b >> 3
				: p.format == 6 ? (r >> 4) << 12 | (g >> 4) << 8 | (b >> 4) << 4 | a >> 4 : c;
		if (n == 2)
			p.pixels.putShort(i * 2, (short) v);
		else
			for (int k = 0; k < n; k++)
				p.pixels.put(i * n + k, (byte) (v >>> 8 * (n - 1 - k)));
	}

	/** Reads a pixel back as RGBA8888. */
	private static int get(Image p, int i) {
		int n = BPP[p.format], v = 0;
		if (n == 2)
			v = p.pixels.getShort(i * 2) & 0xffff;
		else
			for (int k = 0; k < n; k++)
				v = v << 8 | p.pixels.get(i * n + k) & 0xff;
		switch (p.format) {
		case 1: return 0xffffff00 | v;
		case 2: return (v >>> 8) * 0x01010100 | v & 0xff;
		case 3: return v << 8 | 0xff;
		case 5: return (v >>> 11) * 255 / 31 << 24 | (v >>> 5 & 63) * 255 / 63 << 16 | (v & 31) * 255 / 31 << 8 | 0xff;
		case 6: return (v >>> 12) * 17 << 24 | (v >>> 8 & 15) * 17 << 16 | (v >>> 4 & 15) * 17 << 8 | (v & 15) * 17;
		default: return v;
		}
	}
}
