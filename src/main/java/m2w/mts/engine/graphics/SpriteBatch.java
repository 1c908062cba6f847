/*
 * Every method passes reordered texture coordinates to the base draw(Texture, x, y, width, height,
 * u, v, u2, v2). A normal region draw uses u, v2, u2, v, since v2 is the bottom edge. Swapping the
 * u pair mirrors across, and swapping the v pair mirrors vertically. The short forms draw at the
 * region's pixel size.
 */
package m2w.mts.engine.graphics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * libGDX's SpriteBatch plus mirrored draws: drawFlickX mirrors the region left to right, drawFlickY
 * top to bottom, drawFlickXY both. The region keeps its place and size.
 */
public final class SpriteBatch extends com.badlogic.gdx.graphics.g2d.SpriteBatch {

	public final void drawFlickX(TextureRegion region, float x, float y) {
		drawFlickX(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public final void drawFlickX(TextureRegion region, float x, float y, float width, float height) {
		// The u pair is swapped and the v pair kept in normal order.
		draw(region.getTexture(), x, y, width, height, region.getU2(), region.getV2(), region.getU(), region.getV());
	}

	public final void drawFlickY(TextureRegion region, float x, float y) {
		drawFlickY(region, x, y, region.getRegionWidth(), region.getRegionHeight());
	}

	public final void drawFlickY(TextureRegion region, float x, float y, float width, float height) {
		// The u pair is kept in normal order and the v pair swapped.
		draw(region.getTexture(), x, y, width, height, region.getU(), region.getV(), region.getU2(), region.getV2());
	}

	public final void drawFlickXY(TextureRegion region, float x, float y) {
		// Both pairs are swapped, which turns the region half a turn; this form has no overload
		// with a size.
		draw(region.getTexture(), x, y, region.getRegionWidth(), region.getRegionHeight(), region.getU2(), region.getV(), region.getU(), region.getV2());
	}
}
