/*
 * Button.isPressed calls onDismiss before any ClickListener on that button.
 */
package m2w.mts.framework.ui;

/**
 * Called when a button is released while the touch is still on it.
 */
public interface DialogListener {
	void onDismiss();
}
