/*
 * Game entry point that starts on actGameScreen, stops the shared music on pause, and on each
 * frame syncs the activity's loading overlay and music with the current screen.
 */
package m2w.mts.duaxe;

import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.duaxe.achievement.GameScreen2;
import m2w.mts.duaxe.achievement.actGameScreen;
import m2w.mts.screen.GameScreen;

public final class GameApp extends BaseGame {

	@Override
	public final GameScreen createStartScreen() {
		return new actGameScreen(this);
	}

	@Override
	public final void pause() {
		SoundManager.stopMusic(GameScreen.music);
		super.pause();
	}
	
	@Override
	public final void render() {
		
		// Loading is hidden only after leaving actGameScreen; music may resume only outside both
		// actGameScreen and GameScreen2.
		MainActivity.instance.hideLoadingIfVisible(!(screen instanceof actGameScreen));
		
		MainActivity.onGameFocusChanged((!(screen instanceof actGameScreen) && 
				!(screen instanceof GameScreen2)));
		
		super.render();
	}

}
