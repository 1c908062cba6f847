/*
 * Static input flags that BaseGame and the screens share between frames.
 */
package m2w.mts.framework.ui;

public final class InputState {
	/**
	 * True only during the frame in which the Back key went down; BaseGame sets and clears it.
	 */
	public static boolean backPressed = false;
}
