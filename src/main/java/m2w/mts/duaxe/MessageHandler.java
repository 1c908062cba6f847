/*
 * Runs the work that MainActivity posts as message codes on the handler's thread: ad display and
 * dismissal, the loading overlay, the keep-screen-on window flag, and ad lifecycle events. Unknown
 * codes are ignored.
 */
package m2w.mts.duaxe;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import m2w.mts.ads.AdController;

final class MessageHandler extends Handler {

	final MainActivity activity;

	public static final int MSG_SHOW_AD         = 0x02;
	public static final int MSG_HIDE_LOADING    = 0x03;
	public static final int MSG_SHOW_LOADING    = 0x04;
	public static final int MSG_DISMISS_AD      = 0x05;
	public static final int MSG_KEEP_SCREEN_ON  = 0x06;
	public static final int MSG_CLEAR_KEEP_SCREEN_ON      = 0x07;

	public static final int MSG_AD_REQUEST = 0x100;
	public static final int MSG_AD_LOAD    = 0x101;
	public static final int MSG_AD_FAIL    = 0x102;
	public static final int MSG_AD_CLOSE   = 0x103;
	public static final int MSG_AD_CLICK   = 0x104;
	public static final int MSG_AD_READY   = 0x105;

	MessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case MSG_SHOW_AD:
				AdController.showAd();
				break;
			case MSG_DISMISS_AD:
				AdController.dismissAd();
				break;
			case MSG_HIDE_LOADING:
				MainActivity.hideLoading();
				break;
			case MSG_SHOW_LOADING:
				MainActivity.showLoading();
				break;
			// Keeps the display awake while the flag is set; MSG_CLEAR_KEEP_SCREEN_ON removes it.
			case MSG_KEEP_SCREEN_ON:
				MainActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			case MSG_CLEAR_KEEP_SCREEN_ON:
				MainActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				break;
			// All six ad lifecycle codes lead to the same call with no argument, so the controller
			// cannot tell from this call alone which event happened.
			case MSG_AD_REQUEST:
				AdController.notifyAdEvent();
				break;
			case MSG_AD_LOAD:
				AdController.notifyAdEvent();
				break;
			case MSG_AD_FAIL:
				AdController.notifyAdEvent();
				break;
			case MSG_AD_CLOSE:
				AdController.notifyAdEvent();
				break;
			case MSG_AD_CLICK:
				AdController.notifyAdEvent();
				break;
			case MSG_AD_READY:
				AdController.notifyAdEvent();
				break;
		}
	}
}
