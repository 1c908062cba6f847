/*
 * A custom view that draws one promo and routes taps: the close corner goes to
 * AdController.dismissAd, anywhere else opens the entry's link as a new task.
 */
package m2w.mts.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * A promo: the delete icon in a strip on top, the image below it. A tap on the icon dismisses
 * the promo, a tap elsewhere opens the entry's link.
 */
final class AdImage extends View {

	final Bitmap image;
	final Bitmap deleteIcon;
	final AdEntry entry;

	AdImage(final Context context, final Bitmap image, final Bitmap deleteIcon, final AdEntry entry) {
		super(context);
		this.image = image;
		this.deleteIcon = deleteIcon;
		this.entry = entry;
	}

	@Override
	protected final void onMeasure(final int widthSpec, final int heightSpec) {
		// The given specs are ignored, and the size is always the image's width by the icon's
		// height plus the image's height; a 300x200 image with a 40-pixel icon gives 300x240.
		setMeasuredDimension(image.getWidth(), deleteIcon.getHeight() + image.getHeight());
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		// The icon sits at the top right and the image starts below that strip, so the two never
		// overlap.
		canvas.drawBitmap(deleteIcon, image.getWidth() - deleteIcon.getWidth(), 0, null);
		canvas.drawBitmap(image, 0, deleteIcon.getHeight(), null);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// Acting only on release makes a tap count once; returning true for every event keeps the
		// gesture, so the up event arrives.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The hit test uses the rectangle onDraw gives the icon: the top strip, from the image
			// width minus the icon width to the right edge.
			if (event.getY() < deleteIcon.getHeight()
					&& event.getX() >= image.getWidth() - deleteIcon.getWidth()) {
				AdController.dismissAd();
			} else {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entry.link));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getContext().startActivity(intent);
			}
		}
		return true;
	}
}
