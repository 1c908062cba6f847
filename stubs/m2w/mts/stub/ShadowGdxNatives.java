// Stand-in for libGDX 0.9.9's native library (libgdx.so), which has no build for Linux on Arm:
// Robolectric shadows of GdxNativesLoader, Matrix4 and BufferUtils do the natives' work in Java.
package m2w.mts.stub;

import java.nio.*;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

public final class ShadowGdxNatives {

	/** Nothing to load: every native the game reaches is shadowed. */
	@Implements(value = GdxNativesLoader.class, isInAndroidSdk = false)
	public static class Loader {
		@Implementation
		protected static void load() {
		}
	}

	/** Matrix4's natives on column-major 4x4 float arrays. */
	@Implements(value = Matrix4.class, isInAndroidSdk = false)
	public static class Matrix {
		@Implementation
		protected static void mul(float[] a, float[] b) {
			float[] r = new float[16];
			for (int i = 0; i < 16; i++)
				for (int k = 0; k < 4; k++)
					r[i] += a[i % 4 + k * 4] * b[k + i / 4 * 4];
			System.arraycopy(r, 0, a, 0, 16);
		}

		@Implementation
		protected static boolean inv(float[] v) {
			Matrix4 m = new Matrix4(v);
			if (m.det() == 0)
				return false;
			System.arraycopy(m.inv().val, 0, v, 0, 16);
			return true;
		}

		/** m * (v, 1) divided by w, for count vectors stride floats apart (Frustum.update). */
		@Implementation
		protected static void prj(float[] m, float[] v, int offset, int count, int stride) {
			for (int o = offset; o < offset + count * stride; o += stride) {
				float x = v[o], y = v[o + 1], z = v[o + 2], w = m[3] * x + m[7] * y + m[11] * z + m[15];
				for (int r = 0; r < 3; r++)
					v[o + r] = (m[r] * x + m[r + 4] * y + m[r + 8] * z + m[r + 12]) / w;
			}
		}
	}

	/** BufferUtils' natives: direct buffers that the garbage collector frees, copies by bytes. */
	@Implements(value = BufferUtils.class, isInAndroidSdk = false)
	public static class Buffers {
		@Implementation
		protected static ByteBuffer newDisposableByteBuffer(int size) {
			return ByteBuffer.allocateDirect(size);
		}

		/**
		 * The buffer stays usable after this call and is reclaimed only once it is unreachable;
		 * the native version releases the memory at once.
		 */
		@Implementation
		protected static void freeMemory(ByteBuffer buffer) {
		}

		@Implementation
		protected static void copyJni(float[] src, Buffer dst, int count, int offset) {
			copy(src, offset * 4, dst, 0, count * 4);
		}

		@Implementation
		protected static void copyJni(byte[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(char[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(short[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(int[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(long[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(float[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(double[] src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		@Implementation
		protected static void copyJni(Buffer src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			copy(src, srcOffset, dst, dstOffset, bytes);
		}

		/** memcpy(dst + dstOffset, src + srcOffset, bytes): offsets in bytes from the buffers' starts. */
		private static void copy(Object src, int srcOffset, Buffer dst, int dstOffset, int bytes) {
			Buffer s = src instanceof Buffer ? ((Buffer) src).duplicate().clear() : wrap(src);
			ByteBuffer b = s instanceof ByteBuffer ? (ByteBuffer) s
					: ByteBuffer.allocate(s.capacity() * size(s)).order(ByteOrder.nativeOrder());
			if (b != s)
				xfer(b, s, true);
			byte[] data = new byte[bytes];
			b.position(srcOffset);
			b.get(data);
			Buffer d = dst.duplicate().clear();
			if (d instanceof ByteBuffer)
				((ByteBuffer) d.position(dstOffset)).put(data);
			else
				xfer(ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()), d.position(dstOffset / size(d)), false);
		}

		private static Buffer wrap(Object a) {
			if (a instanceof byte[]) return ByteBuffer.wrap((byte[]) a);
			if (a instanceof char[]) return CharBuffer.wrap((char[]) a);
			if (a instanceof short[]) return ShortBuffer.wrap((short[]) a);
			if (a instanceof int[]) return IntBuffer.wrap((int[]) a);
			if (a instanceof long[]) return LongBuffer.wrap((long[]) a);
			if (a instanceof float[]) return FloatBuffer.wrap((float[]) a);
			return DoubleBuffer.wrap((double[]) a);
		}

		private static int size(Buffer t) {
			return t instanceof ShortBuffer || t instanceof CharBuffer ? 2
					: t instanceof LongBuffer || t instanceof DoubleBuffer ? 8 : 4;
		}

		/** Copies the typed buffer t into the bytes b (in), or the bytes b into t. */
		private static void xfer(ByteBuffer b, Buffer t, boolean in) {
			if (t instanceof FloatBuffer) {
				if (in) b.asFloatBuffer().put((FloatBuffer) t); else ((FloatBuffer) t).put(b.asFloatBuffer());
			} else if (t instanceof ShortBuffer) {
				if (in) b.asShortBuffer().put((ShortBuffer) t); else ((ShortBuffer) t).put(b.asShortBuffer());
			} else if (t instanceof IntBuffer) {
				if (in) b.asIntBuffer().put((IntBuffer) t); else ((IntBuffer) t).put(b.asIntBuffer());
			} else if (t instanceof CharBuffer) {
				if (in) b.asCharBuffer().put((CharBuffer) t); else ((CharBuffer) t).put(b.asCharBuffer());
			} else if (t instanceof LongBuffer) {
				if (in) b.asLongBuffer().put((LongBuffer) t); else ((LongBuffer) t).put(b.asLongBuffer());
			} else if (in) b.asDoubleBuffer().put((DoubleBuffer) t); else ((DoubleBuffer) t).put(b.asDoubleBuffer());
		}
	}
}
