/*
 * Each state pairs a base draw with an overlay draw, so every row takes two passes.
 */
package m2w.mts.engine.graphics.scene;

/**
 * Draws one row of a scene in its lit (active) or unlit (idle) state; the overlay parts are drawn
 * in a later, blended pass.
 */
public interface PolygonPattern {
	void drawActive();

	void drawActiveOverlay();

	void drawIdle();

	void drawIdleOverlay();
}
