/*
 * Android host activity that starts the game, shows a full-screen loading image and starts the ad
 * controller. Calls such as hideLoadingIfVisible arrive from the game's render loop, so each
 * request is posted as a message code to MessageHandler, which runs it on the thread that created
 * the handler. The static fields are shared state read by GameApp and MessageHandler, such as
 * loadingVisible, hasFocus and gameRunning.
 */
package m2w.mts.duaxe;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;

import m2w.mts.ads.AdController;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.duaxe.entity.EnemyManager;
import m2w.mts.duaxe.entity.ShineBand;
import m2w.mts.screen.GameScreen;

public class MainActivity extends AndroidApplication {

    public Handler handler = new MessageHandler(this);

	public static MainActivity instance = null;
	public static boolean hasFocus = false;
	public static boolean shouldExit = false;
	public static View loadingView = null;
	public static boolean loadingVisible = false;
	public static boolean gameRunning = false;

	public static void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingVisible = true;
		}
	}

	public static void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
			loadingVisible = false;
		}
	}
	
	public final void onShowAd() {
		handler.sendEmptyMessage(MessageHandler.MSG_SHOW_AD);
	}

	public final void onAdDismiss() {
		handler.sendEmptyMessage(MessageHandler.MSG_DISMISS_AD);
	}

    public final void hideLoadingIfVisible(final boolean pastStartScreen) {

		// This is called every frame from render, and the flag check limits posting to frames
		// where loading is showing. Several hides can still be queued before the first one runs
		// and clears the flag.
		if (loadingVisible) {
			if (pastStartScreen) {
                handler.sendEmptyMessage(MessageHandler.MSG_HIDE_LOADING);
			}
		}

	}

    public final void enableKeepScreenOn() {
		handler.sendEmptyMessage(MessageHandler.MSG_KEEP_SCREEN_ON);
	}

    public final void disableKeepScreenOn() {
		handler.sendEmptyMessage(MessageHandler.MSG_CLEAR_KEEP_SCREEN_ON);
	}

    public final void onAdRequest() {
		handler.sendEmptyMessage(MessageHandler.MSG_AD_REQUEST);
	}
	
	public static void onGameFocusChanged(final boolean musicAllowed) {
		// Music starts once per window-focus gain: clearing hasFocus makes later frames skip this
		// until focus returns, and nothing plays while gameRunning is set.
		if (musicAllowed == true) {
			if (hasFocus == true) {
				if (gameRunning == false) {
					SoundManager.playMusic(GameScreen.music);
					hasFocus = false;
				}
			}
		}
	}
	
	public final void onAdLoad() {
		handler.sendEmptyMessage(MessageHandler.MSG_AD_LOAD);
	}

	public final void onAdFail() {
		handler.sendEmptyMessage(MessageHandler.MSG_AD_FAIL);
	}

	public final void onAdClose() {
		handler.sendEmptyMessage(MessageHandler.MSG_AD_CLOSE);
	}

	public final void onAdClick() {
		handler.sendEmptyMessage(MessageHandler.MSG_AD_CLICK);
	}

    public final void onAdReady() {
		handler.sendEmptyMessage(MessageHandler.MSG_AD_READY);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		MainActivity.instance = this;
		
		initialize(new GameApp(), false);

		GameData2.init();
		
		// loadingView is still null on the first pass, so this does nothing; the overlay is shown
		// by onResume, which runs after onCreate.
		showLoading();

		try {
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.MATCH_PARENT);
			loadingView = new ImageView(this);
			loadingView.setBackgroundResource(R.drawable.loading_view);
			this.addContentView(loadingView, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AdController.init(this);
		AdController.start();
	}

	@Override
	protected void onDestroy() {
		if (shouldExit) {
			System.exit(0);
			EnemyManager.dispose();
			ShineBand.releaseShine();
			if (loadingView != null)
				loadingView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		showLoading();
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(
			boolean hasFocus) {
		// Records focus for onGameFocusChanged, which consumes it on the next frame allowed to
		// play music.
		if (hasFocus)
			MainActivity.hasFocus = true;
		else
			MainActivity.hasFocus = false;
		super.onWindowFocusChanged(hasFocus);
	}

}
