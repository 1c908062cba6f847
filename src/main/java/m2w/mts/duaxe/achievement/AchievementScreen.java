/*
 * Runs a two-tab screen, with a highscore table on one tab and a scrollable list of achievements
 * on the other, and also gives gameplay code a static API that tests thresholds and unlocks
 * achievements. render moves counter from 0 (wait for assets, then build regions and views)
 * through 1 to 2 (input), and update draws the full screen only once counter is 2. Every unlock
 * goes through unlockAchievement, which sets the shared unlocked flag, saves it, adds the entry's
 * coin reward, queues a popup on manager and then re-checks the coin-balance achievements. The
 * indices in unlocked, achievements, views and progressValues all refer to the same achievement.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.framework.game.BaseGame;
import m2w.mts.screen.GameScreen;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.framework.ui.ButtonGroup;
import m2w.mts.framework.ui.InputState;

public final class AchievementScreen extends GameScreen {

	// ----------------//
	// Fields //
	// ----------------//

	static TextureAtlas atlas;
	/**
	 * lockedIcon is set in render; frame, frameAlt and unlockedBanner are set only by loadIcons.
	 */
	static TextureRegion lockedIcon, frame, frameAlt, unlockedBanner;
	/**
	 * Holds the scroll bar's top, stretched middle and bottom pieces, at indices 0, 1 and 2.
	 */
	private static TextureRegion[] strips = new TextureRegion[3];
	/**
	 * Holds one flag per achievement, indexed like achievements. In this class only
	 * unlockAchievement sets a flag, and no code here clears one.
	 */
	public static final boolean[] unlocked = new boolean[32];
	public static final String[] titles = new String[] { "Bắt đầu",
			"Trời ơi", "Ngôi sao", "Đường đua mới", "Đi xa",
			"Không thể ngăn cản", "Thực hành", "100", "Phải thử",
			"Chơi an toàn hơn", "Từng người một", "Cái gì", "May mắn",
			"Chạy tốt", "Phi thường", "Mạo hiểm", "Quá mạo hiểm", "Đi nhanh",
			"Đi chậm", "Giữ nhẹ nhàng", "Đi rất chậm", "Xe thứ nhất",
			"Xe thứ hai", "Xe thứ ba", "Xu!!!", "Mua xe", "Đầu tư",
			"Ngọt ngào", "Hoàn hảo", "Tiết kiệm", "Ông chủ", "Chi tiêu" };
	private static final String iconNames[] = { "Achievements1", "Achievements2",
			"Achievements3", "Achievements4" };

	static TextureRegion[] icons = new TextureRegion[iconNames.length];

	/**
	 * Each entry's position is the id that the check methods use. For example, checkScore unlocks
	 * 2 at 3000 and 3 at 30000, so reordering this table changes which entry a trigger unlocks.
	 */
	static AchievementInfo[] achievements = {
			new AchievementInfo(titles[0], 1, "Hoàn lượt chạy đầu tiên.", 50,
					0, 0),
			new AchievementInfo("Tai nạn",
					1,
					"Vượt qua xe đầu tiên mà  không gây tai nạn.",
					50, 0, 0),
			new AchievementInfo(titles[2], 1, "Chạy xe được 3.000 điểm.", 100,
					0, 0),
			new AchievementInfo(titles[3], 1, "Chạy được 3.000 điểm     trong trò chơi.",
					200, 0, 0),
			new AchievementInfo(titles[4], 1, "Chạy được 5km trong trò  chơi.",
					100, 0, 0),
			new AchievementInfo("Không thể dừng", 1, "Chạy 50km trong trò chơi.", 200,
					50, (int) (GameData2.totalDistance / 1000.0f)),
			new AchievementInfo("Tập luyện", 1, "Hoàn thành 20 lần chơi", 200,
					20, GameData2.carRuns[0] + GameData2.carRuns[1] + GameData2.carRuns[2]),
			new AchievementInfo(titles[7], 1, "Hoàn thành 100 lần chơi", 400,
					100, GameData2.carRuns[0] + GameData2.carRuns[1] + GameData2.carRuns[2]),
			new AchievementInfo("Sử dụng", 2, "Sử dụng mục đầu tiên", 50, 0, 0),
			new AchievementInfo("Chơi an toàn ", 2, "Sử dụng 5 bản ghi một lần", 200,
					5, GameData2.itemsUsed),
			new AchievementInfo(titles[10], 2, "Sử dụng 20 bản ghi một   lần",
					500, 20, GameData2.itemsUsed),
			new AchievementInfo("Cái gì đây", 2, "Lấy được 1 vài vật phẩm  khi chạy xe.", 50,
					0, 0),
			new AchievementInfo(titles[12], 2, "Lấy được 3 loại mặt hàng trong trò chơi.", 200,
					0, 0),
			new AchievementInfo(titles[13], 2, "Lấy được 10 mặt hàng     trong trò chơi.",
					150, 10, GameData2.itemsCollected),
			new AchievementInfo(titles[14], 2, "Lấy được 50 mặt hàng     trong trò chơi.",
					500, 50, GameData2.itemsCollected),
			new AchievementInfo(titles[15], 3, "Bay xe trên không trong  10 giây", 100, 0, 0),
			new AchievementInfo(titles[16], 3, "Bay xe trên không trong  30 giây", 500, 0, 0),
			new AchievementInfo(titles[17], 3, "Giữ ga tăng tốc trong    10 giây", 100, 0, 0),
			new AchievementInfo("Đi rất nhanh",
					3, "Giữ ga tăng tốc trong    30 giây", 500,
					0, 0),
			new AchievementInfo("Đi chậm", 3, "Giữ phanh trong vòng     5 giây",
							100, 0, 0),
			new AchievementInfo(titles[20], 3,
					"Giữ phanh trong vòng     15 giây.",
					200, 0, 0),
			new AchievementInfo(titles[21], 3, "Kết thúc 20 lần chơi cùng với xe thứ nhất.", 200, 20, GameData2.carRuns[0]),
			new AchievementInfo(titles[22], 3, "Hoàn thành 10 lần chơi   cùng với xe thứ hai.", 300, 10, GameData2.carRuns[1]),
			new AchievementInfo(titles[23], 3, "Hoàn thành 10 lần chơi   cùng với xe thứ ba.", 300, 10, GameData2.carRuns[2]),
			new AchievementInfo(titles[24], 0, "Nhận 500 xu trong trò    chơi.", 100, 0, 0),
		    new AchievementInfo(titles[25], 0, "Mua Xe thứ hai hoặc Xe   thứ ba.", 200, 0, 0),
		    new AchievementInfo(titles[26], 0, "Nâng cấp một số vật phẩm trong cửa hàng.", 100, 0, 0),
		    new AchievementInfo("Lần đầu", 0, "Mua một vật phẩm trong   cửa hàng", 200, 0, 0),
		    new AchievementInfo(titles[28], 0, "Nâng cấp tất cả các vật  phẩm trong cửa hàng.", 500, 0, 0),
			new AchievementInfo(titles[29], 0, "Tiết kiệm 1.000 xu", 50, 0, 0),
			new AchievementInfo(titles[30], 0, "Làm chủ 20.000 xu", 500, 0, 0),
			new AchievementInfo("Mua sắm", 0, "Tiêu 10000 xu.", 500, 10000, GameData2.coinsSpent) };

	/**
	 * Holds one view per achievement, built in render once assets load.
	 */
	private static AchievementView[] views = new AchievementView[achievements.length];

	// UI parameters
	private static float startY = 540f;

	/**
	 * Queues unlock popups; drawAll advances and draws it.
	 */
	public static AchievementManager manager = new AchievementManager();

	// ----------------//
	// UI //
	// ----------------//

	private TextureRegion lineOne, lineTwo, rankHeader, scoreHeader;
	private ButtonGroup buttons;
	private TextureRegion characterHeader, distanceHeader;
	private TextureRegion[] bangIcons = new TextureRegion[2];
	private TextureRegion rankIcons[] = new TextureRegion[11];
	private final String[] buttonNames = { "Highscores_BUTTON",
			"Achievements_BUTTON" };

	/**
	 * Gives each achievement's progress-bar value, in the same order as achievements, and is read
	 * when the screen object is built. Entries with no counter are 0.
	 */
	private int[] progressValues = new int[] { 0, 0, 0, 0, 0,
			(int) (GameData2.totalDistance / 1000.0f),
			GameData2.carRuns[0] + GameData2.carRuns[1] + GameData2.carRuns[2],
			GameData2.carRuns[0] + GameData2.carRuns[1] + GameData2.carRuns[2], 0,
			GameData2.itemsUsed, GameData2.itemsUsed, 0, 0, GameData2.itemsCollected,
			GameData2.itemsCollected, 0, 0, 0, 0, 0, 0, GameData2.carRuns[0],
			GameData2.carRuns[1], GameData2.carRuns[2], 0, 0, 0, 0, 0, 0, 0, GameData2.coinsSpent };

	// ----------------//
	// State Variables //
	// ----------------//
	public float scrollOffset = 0;
	/**
	 * Idle waits for a touch, scrolling follows the finger, flinging springs the list back inside
	 * bounds, and bouncing (the start state) waits for a fresh touch before going idle.
	 */
	private final int stateScrolling = 0x01, stateBouncing = 0x02,
			stateIdle = 0x00, stateFlinging = 0x03;
	private int state = stateBouncing;
	/**
	 * maxScroll and minScroll stay 0 until render lays out the views.
	 */
	private float scrollSpeed = 30, lastTouchY = 0, maxScroll = 0,
			minScroll = 0;

	// ----------------//
	// Sliding Bar //
	// ----------------//
	private float stripRange = 450f, stripHeight = 20f;
	/**
	 * This x is shared by all three bar pieces.
	 */
	private final float stripX = 420f;

	// ----------------//
	// Constructor //
	// ----------------//
	public AchievementScreen(BaseGame baseGame) {
		super(baseGame);
		// Starts the shared background music when the screen is created.
		music = SoundManager.backgroundMusic;
		SoundManager.playMusic(music);
	}

	// ----------------//
	// Methods //
	// ----------------//

	// Loading unlock icons for achievements
	public static void loadIcons() {
		// Loading achievement icons
		unlockedBanner = Assets.newRegion(Assets.commonAtlas, "Achievements Unlocked");
		// Both frame variants are loaded here and nowhere else in this class.
		frame = Assets.newRegion(Assets.commonAtlas, "Achievements_kuang");
		frameAlt = Assets.newRegion(Assets.commonAtlas, "Achievements_kuang2");
		for (int i = 0; i < iconNames.length; i++)
			icons[i] = Assets.newRegion(Assets.commonAtlas, iconNames[i]);
	}

	// Draws the achievement entries and the scroll bar
	private void drawStrips() {
		// Each view draws itself with this screen's batch.
		for (int i = 0; i < views.length; i++)
			views[i].draw(batch);
		// The bar is brighter while a finger is down.
		if (touched)
			batch.setColor(1, 1, 1, 0.8f);
		else
			batch.setColor(1, 1, 1, 0.2f);
		// Bar position follows the scroll offset, clamped to the track
		float y = 650 - (scrollOffset - minScroll) / (maxScroll - minScroll)
				* stripRange - stripHeight / 2;
		// At scrollOffset == minScroll, y is 640 (650 - 0 - 10); at maxScroll it is 190 (650 - 450
		// - 10). The clamps only act while the list is overscrolled, since updateScroll lets the
		// offset pass maxScroll by up to 400 and minScroll by up to 300.
		if (y > 650)
			y = 650;
		if (y < 190)
			y = 190;
		batch.draw(strips[2], stripX, y);// bottom
		// The pieces stack upward: the bottom cap, then the middle stretched to stripHeight, then
		// the top cap.
		y += strips[0].getRegionHeight();
		batch.draw(strips[1], stripX, y, strips[1].getRegionWidth(), stripHeight);// middle
		y += stripHeight;
		batch.draw(strips[0], stripX, y);// top
		// Resets the tint so later draws are opaque.
		batch.setColor(1, 1, 1, 1);
	}

	/**
	 * Tiered check on 17 (10 s) and 18 (30 s). Reaching 30 s unlocks both, but only the call for
	 * 18 adds to the returned total. For example, 12 s with neither unlocked returns 17's total,
	 * and a later 35 s call unlocks only 18, because 17 is already set.
	 */
	public static int checkFastDriving(float seconds) {
		int reward = 0;
		// Once the top tier is set, the call does nothing and returns 0.
		if (!unlocked[18]) {
			if (seconds >= 30) {
				unlockAchievement(17);
				reward += unlockAchievement(18);
			} else if (!unlocked[17] && seconds >= 10) {
				reward += unlockAchievement(17);
			}
		}
		return reward;
	}

	/**
	 * Unlocks 1 only for a run with exactly zero crashes.
	 */
	public static int checkNoCrash(int crashes) {
		int reward = 0;
		if (!unlocked[1] && crashes == 0) {
			reward += unlockAchievement(1);
		}
		return reward;
	}

	// Updates and draws the achievement manager
	public static void drawAll(SpriteBatch batch, float delta) {
		manager.update(delta);
		manager.draw(batch);

	}

	/**
	 * Same tier pattern as checkFastDriving, with 19 at 5 s and 20 at 15 s.
	 */
	public static int checkSlowDriving(float seconds) {
		int reward = 0;
		if (!unlocked[20]) {
			if (seconds >= 15) {
				unlockAchievement(19);
				reward += unlockAchievement(20);
			} else if (!unlocked[19] && seconds >= 5) {
				reward += unlockAchievement(19);
			}
		}
		return reward;
	}

	public static int checkRunCoins(int coins) {
		int reward = 0;
		if (!unlocked[24] && coins >= 500) {
			reward += unlockAchievement(24);
		}
		return reward;
	}

	public static int checkRunDistance(float distance) {
		int reward = 0;
		if (!unlocked[4] && distance >= 5000) {
			reward += unlockAchievement(4);
		}
		return reward;
	}

	/**
	 * Records item type j as seen and unlocks 12 once types 0, 1 and 2 are all set; j must index
	 * collectedTypes. After 12 unlocks, types are no longer recorded.
	 */
	public static int markTrophySeen(int j) {
		int reward = 0;
		if (!unlocked[12] && !GameData2.collectedTypes[j]) {
			GameData2.collectedTypes[j] = true;
			if (GameData2.collectedTypes[0] && GameData2.collectedTypes[1] && GameData2.collectedTypes[2])
				reward += unlockAchievement(12);
		}
		return reward;
	}

	/**
	 * Same tier pattern for score, with 2 at 3000 and 3 at 30000.
	 */
	public static int checkScore(float score) {
		int reward = 0;
		if (!unlocked[3]) {
			if (score >= 30000) {
				unlockAchievement(2);
				reward += unlockAchievement(3);
			} else if (!unlocked[2] && score >= 3000) {
				reward += unlockAchievement(2);
			}
		}
		return reward;
	}

	/**
	 * Returns the entry's own reward plus any coin-balance reward that its coins trigger, and
	 * returns 0 if the entry is already unlocked, which makes repeated triggers harmless.
	 */
	private static int unlockAchievement(int i) {
		int reward = 0;
		if (!unlocked[i]) {
			manager.showUnlocked(i);
			// The flag is set before the coin checks below, so the nested call from
			// checkCoinBalance back into this method cannot unlock the same entry twice.
			unlocked[i] = true;
			GameData2.saveAchievement(i);
			GameData2.addCoins(achievements[i].reward);
			reward += achievements[i].reward;
			// Runs after addCoins, and any tier that checkCoinBalance unlocks is counted in this
			// call's total.
			reward += checkCoinBalance();
		}
		return reward;
	}

	/**
	 * Saves the distance record only on the call that unlocks 5.
	 */
	public static int checkTotalDistance(float distance) {
		int reward = 0;
		if (!unlocked[5] && distance >= 50000) {
			GameData2.saveRecord(distance);
			reward += unlockAchievement(5);
		}
		return reward;
	}

	/**
	 * Same tier pattern for airborne time, with 15 at 10 s and 16 at 30 s.
	 */
	public static int checkAirborne(float seconds) {
		int reward = 0;
		if (!unlocked[16]) {
			if (seconds >= 30) {
				unlockAchievement(15);
				reward += unlockAchievement(16);
			} else if (!unlocked[15] && seconds >= 10) {
				reward += unlockAchievement(15);
			}
		}
		return reward;
	}

	/**
	 * Called only while the achievements tab is selected. Dragging moves the offset by the
	 * finger's y change. Release switches to flinging at speed 20, which moves the offset back
	 * toward the nearer bound and snaps it exactly onto that bound.
	 */
	private void updateScroll(float delta) {
		switch (state) {
		case stateIdle:
			if (touched) {
				lastTouchY = touchPos.y;
				state = stateScrolling;
			}
			break;
		case stateScrolling:
			if (touched) {
				scrollOffset += (touchPos.y - lastTouchY);
				lastTouchY = touchPos.y;
				// Limits overscroll while dragging, so the fling never starts far out.
				if (scrollOffset > maxScroll + 400)
					scrollOffset = maxScroll + 400;
				else if (scrollOffset < minScroll - 300)
					scrollOffset = minScroll - 300;
			} else {
				scrollSpeed = 20;
				state = stateFlinging;
			}
			break;
		case stateBouncing:
			if (justTouched)
				state = stateIdle;
			break;
		case stateFlinging:
			if (touched) {
				lastTouchY = touchPos.y;
				state = stateScrolling;
				break;
			}
			// Speed grows by speed*delta each frame; at delta 1/60 that is about 1.7% per frame,
			// starting from 20.
			scrollSpeed += scrollSpeed * delta;
			if (scrollOffset > maxScroll) {
				scrollOffset -= scrollSpeed;
				if (scrollOffset < maxScroll)
					scrollOffset = maxScroll;
			} else if (scrollOffset < minScroll) {
				scrollOffset += scrollSpeed;
				if (scrollOffset > minScroll)
					scrollOffset = minScroll;
			} else {
				// Inside the bounds the list stops, and a new touch is needed before scrolling
				// resumes.
				state = stateBouncing;
			}
			break;
		}
	}

	/**
	 * Unlocks 29 at 1000 coins and 29 plus 30 at 20000. Because unlockAchievement calls this after
	 * every unlock, the balance is re-checked whenever a reward is added.
	 */
	public static int checkCoinBalance() {
		int reward = 0;
		if (!unlocked[30]) {
			if (GameData2.coins >= 20000) {
				unlockAchievement(29);
				reward += unlockAchievement(30);
			} else if (!unlocked[29] && GameData2.coins >= 1000) {
				reward += unlockAchievement(29);
			}
		}
		return reward;
	}

	/**
	 * Requires at least 10 runs with the third car (carRuns[2]).
	 */
	public static int checkThirdCar() {
		int reward = 0;
		if (!unlocked[23] && GameData2.carRuns[2] >= 10) {
			reward += unlockAchievement(23);
		}
		return reward;
	}

	/**
	 * Has no condition of its own; the caller decides when a first purchase happened.
	 */
	public static int checkFirstPurchase() {
		int reward = 0;
		if (!unlocked[27]) {
			reward += unlockAchievement(27);
		}
		return reward;
	}

	/**
	 * Has no condition; unlocks 26 on the first call.
	 */
	public static int checkFirstUpgrade() {
		int reward = 0;
		if (!unlocked[26]) {
			reward += unlockAchievement(26);
		}
		return reward;
	}

	/**
	 * Requires at least 20 runs with the first car.
	 */
	public static int checkFirstCar() {
		int reward = 0;
		if (!unlocked[21] && GameData2.carRuns[0] >= 20) {
			reward += unlockAchievement(21);
		}
		return reward;
	}

	public static int checkSecondCar() {
		int reward = 0;
		if (!unlocked[22] && GameData2.carRuns[1] >= 10) {
			reward += unlockAchievement(22);
		}
		return reward;
	}

	/**
	 * Has no condition; unlocks 25 on the first call.
	 */
	public static int checkBonusUsed() {
		int reward = 0;
		if (!unlocked[25]) {
			reward += unlockAchievement(25);
		}
		return reward;
	}

	/**
	 * Three tiers: 8 on any call, 9 at 5 items used, and 10 at 20, with lower tiers unlocked
	 * alongside. For example, itemsUsed 7 with none unlocked unlocks 8 and 9 and returns only 9's
	 * total.
	 */
	public static int checkSafeDrives() {
		int reward = 0;
		if (!unlocked[10]) {
			if (GameData2.itemsUsed >= 20) {
				unlockAchievement(8);
				unlockAchievement(9);
				reward += unlockAchievement(10);
			} else if (!unlocked[9]) {
				if (GameData2.itemsUsed >= 5) {
					unlockAchievement(8);
					reward += unlockAchievement(9);
				} else if (!unlocked[8]) {
					reward += unlockAchievement(8);
				}
			}
		}
		return reward;
	}

	/**
	 * Three tiers: 11 on any call, 13 at 10 items collected, and 14 at 50, with lower tiers
	 * unlocked alongside.
	 */
	public static int checkCollectMany() {
		int reward = 0;
		if (!unlocked[14]) {
			if (GameData2.itemsCollected >= 50) {
				unlockAchievement(11);
				unlockAchievement(13);
				reward += unlockAchievement(14);
			} else if (!unlocked[13]) {
				if (GameData2.itemsCollected >= 10) {
					unlockAchievement(11);
					reward += unlockAchievement(13);
				} else if (!unlocked[11]) {
					reward += unlockAchievement(11);
				}
			}
		}
		return reward;
	}

	/**
	 * Sums runs over every car, then applies the tiers 0 (any), 6 (20 runs) and 7 (100 runs).
	 */
	public static int checkRunCount() {
		int reward = 0;
		int totalRuns = 0;
		for (int i = 0; i < GameData2.carRuns.length; i++) {
			totalRuns += GameData2.carRuns[i];
		}
		if (!unlocked[7]) {
			if (totalRuns >= 100) {
				unlockAchievement(0);
				unlockAchievement(6);
				reward += unlockAchievement(7);
			} else if (!unlocked[6]) {
				if (totalRuns >= 20) {
					unlockAchievement(0);
					reward += unlockAchievement(6);
				} else if (!unlocked[0]) {
					reward += unlockAchievement(0);
				}
			}
		}
		return reward;
	}

	public static int checkAllUpgrades() {
		int reward = 0;
		if (!unlocked[28]) {
			// An empty upgradeTiers array leaves allMaxed true and unlocks 28.
			boolean allMaxed = true;
			for (int i = 0; i < GameData2.upgradeTiers.length; i++) {
				// Every tier must be above 2 for 28 to unlock.
				allMaxed &= GameData2.upgradeTiers[i] > 2;
			}
			if (allMaxed)
				reward += unlockAchievement(28);
		}
		return reward;
	}

	public static int checkCoinsSpent() {
		int reward = 0;
		if (!unlocked[31] && GameData2.coinsSpent >= 10000) {
			reward += unlockAchievement(31);
		}
		return reward;
	}

	// ----------------//
	// (Order of) Game Loop Methods //
	// ----------------//

	// Restarts the loading state.
	@Override
	public final void show() {
		// render then reloads the regions and rebuilds the views from scratch.
		counter = 0;
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void update(float delta) {
		// Until counter reaches 2, only the background is drawn.
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

		batch.begin();
		batch.draw(Assets.background, 0, 0);
		switch (counter) {
		// Loaded
		case 2:
			batch.draw(Assets.cover, 29, 160, 427, 593);
			// Tab 0 is the highscore table.
			if (buttons.selected == 0) {
				batch.draw(lineOne, 35, 620);
				batch.draw(rankHeader, 53, 635);
				batch.draw(scoreHeader, 130, 635);
				batch.draw(distanceHeader, 245, 635);
				batch.draw(characterHeader, 360, 635);
				float y = 585;
				// Row i uses the rank region named i+1, so at most ten rows have an icon.
				for (int i = 0; i < GameData2.highscores[0].length; i++) {
					batch.draw(lineTwo, 35, y - 10);
					batch.draw(rankIcons[i + 1], 72, y);
					y -= 40;
				}

				// The scale is restored to 1 after the table so other text keeps its size.
				font.setScale(0.5f, 0.8f);
			
				y = 610;
				for (int i = 0; i < GameData2.highscores[0].length; i++) {
					// Row 0 holds scores, row 1 distances, and row 2 car indices into carNames.
					font.draw(batch, "" + GameData2.highscores[0][i], 135, y);// highscore
					font.draw(batch, GameData2.highscores[1][i] + "  ", 265, y);// distance
					font.draw(batch, GameData2.carNames[GameData2.highscores[2][i]], 365, y);// char
					y -= 40;
				}
				font.setScale(1.0f);

			} else
				drawStrips();
			// Buttons and the money bar draw over either tab.
			buttons.draw(batch);
			Assets.drawHang(batch);
			Assets.drawMoneyBar(batch, bangIcons);
			break;
		}
		batch.end();
	}

	@Override
	public final void render(float delta) {
		// Case 0 polls the asset manager each frame and builds everything once loading finishes.
		// Case 1 waits one more frame before input and full drawing begin.
		switch (counter) {
		case 0:
			if (Assets.assetManager.update()) {
				atlas = Assets.commonAtlas;
				characterHeader = Assets.newRegion(atlas, "CHARACTER");
				distanceHeader = Assets.newRegion(atlas, "DISTANCE");
				rankHeader = Assets.newRegion(atlas, "RANK");
				scoreHeader = Assets.newRegion(atlas, "SCORE");
				lineOne = Assets.newRegion(atlas, "LINE1");
				lineTwo = Assets.newRegion(atlas, "LINE2");
				bangIcons[0] = Assets.newRegion(atlas, "BANG");
				bangIcons[1] = Assets.newRegion(atlas, "BANG_Green");
				buttons = new ButtonGroup(atlas, buttonNames);
				lockedIcon = Assets.newRegion(atlas, "Achievements_not");
				strips[0] = Assets.newRegion(atlas, "Strips_up");
				strips[1] = Assets.newRegion(atlas, "Strips_Mid");
				strips[2] = Assets.newRegion(atlas, "Strips_down");

				float y = startY;
				// Views go down 120 apart from startY. With 32 entries, y ends at 540 - 3840 =
				// -3300, so maxScroll = 540 + 3300 - 400 = 3440.
				for (int i = 0; i < achievements.length; y -= 120, i++) {
					views[i] = new AchievementView(this, i, y, achievements[i]);
					views[i].progress.setValue(progressValues[i]);
				}
				maxScroll = startY - y - 400;
				minScroll = 0;

				for (int i = 0; i < rankIcons.length; i++)
					rankIcons[i] = Assets.newRegion(atlas, "" + i);
				counter++;
			}
			break;
		case 1:
			counter++;
			break;
		case 2:
			// Back leaves for PlayScreen and shows an ad.
			if (InputState.backPressed) {
				owner.setScreen(new PlayScreen(owner));
				AdController.showAd();
			}
			buttons.update();
			if (buttons.selected == 1) {
				updateScroll(delta);
			}
			break;
		}
	}
}
