/*
 * Shop screen with two views that share static state: a coin-pack store when inStore is true, and
 * otherwise a scrolling upgrade list whose slots are built from selectedItems. loadTextures must
 * run before any drawing, because it creates the buttons, regions and slot layout and derives
 * maxScroll and scrollBarHeight. render steps counter from 0 to 1 to 2 and from then on handles
 * back and updateButtons. update clears the screen and draws the background, but calls drawScene
 * only at counter 2, so the first two passes show the background alone. Achievement popups are
 * drawn over both views.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import m2w.mts.framework.game.BaseGame;
import m2w.mts.framework.audio.SoundManager;
import m2w.mts.ads.AdController;
import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.screen.GameScreen;
import m2w.mts.screen.ScreenDimmer;
import m2w.mts.framework.ui.Button;
import m2w.mts.framework.ui.InputState;

public final class ShopScreen extends GameScreen {

	// animation
	private static boolean bounceGrowing = true;
	/**
	 * Scale of the pulsing store light, moved by animateBounce between 0.4 and just over 1.5;
	 * bounceGrowing holds the direction.
	 */
	private static float bounceScale = 1.0F;

	public static TextureRegion bangTextures[] = new TextureRegion[2];
	public static TextureRegion backgroundTextures[] = new TextureRegion[3];
	public static TextureRegion buttonTextures[] = new TextureRegion[2];
	public static TextureRegion cabinetTextures[] = new TextureRegion[2];
	public static TextureRegion stripTextures[] = new TextureRegion[3];
	public static TextureRegion levelTextures[] = new TextureRegion[3];

	/**
	 * Picks the view: true draws the coin-pack store, false the upgrade list; back in render
	 * clears it.
	 */
	public static boolean inStore;
	/**
	 * Price images for the six packs, each drawn beside its button in drawScene.
	 */
	public static TextureRegion coins1999Texture;
	public static TextureRegion coins199Texture;
	public static TextureRegion coins4999Texture;
	public static TextureRegion coins499Texture;
	public static TextureRegion coins9999Texture;
	public static TextureRegion coins999Texture;
	/**
	 * The six pack buttons form a 2x3 grid set up in loadTextures: x 65 or 275, y 470, 300 or 130.
	 */
	public static Button coinPackButton1;
	public static Button coinPackButton2;
	public static Button coinPackButton3;
	public static Button coinPackButton4;
	public static Button coinPackButton5;
	public static Button coinPackButton6;
	private static Button cancelButton;
	public static TextureRegion coinsTexture;
	private static Button getCoinButton;
	public static TextureRegion hangTexture;
	/**
	 * Set by loadTextures once everything is built; while true, later calls do nothing.
	 */
	public static boolean loaded;
	/**
	 * Coin bar parts: 0 backdrop, 1 left cap, 2 stretchable middle, 3 right cap.
	 */
	public static TextureRegion moneyTextures[] = new TextureRegion[4];
	public static TextureRegion numberTexture;
	/**
	 * Atlas region names for itemTextures: one group of one entry and one of three, each entry a
	 * pair of names.
	 */
	private static final String itemNames[][][] = { { { "Relive", "HELMT" } },
			{ { "Lodestone", "magnets" }, { "CLOUD", "WINGS" },
					{ "Snow", "BONUSES" } } };
	public static TextureRegion itemsTexture;

	/**
	 * Rows are magnet (0), flight (1) and bonus (2), and the second ShopItem argument repeats the
	 * row index. Columns are tiers 0..3; the last column is the maxed entry with a no-op action.
	 */
	static final ShopItem[][] shopItems = {
			{
					new ShopItem("500", 0,
							"Nam châm cho phép thu thập tiền xu tự động trong 10s",
							new MagnetPurchase500Action()),
					new ShopItem("5,000", 0,
							"Nâng cấp nam châm để xuất  hiện nhiều hơn",
							new MagnetPurchase5000Action()),
					new ShopItem("20,000", 0,
							"Hút tiền xu tự động        trong 15s",
							new MagnetPurchase20000Action()),
					new ShopItem("Đầy", 0, "Đầy", new NoOpMagnetAction()) },
			{
					new ShopItem("1000", 1,
							"Bay lên và không va chạm   trong vòng 10s",
							new FlightPurchase1000Action()),
					new ShopItem("10,000", 1,
							"Nâng cấp bay để tăng tỷ lệ xuất hiện",
							new FlightPurchase10000Action()),
					new ShopItem("50,000", 1,
							"Nâng cấp bay để không va   chạm trong vòng 15s",
							new FlightPurchase50000Action()),
					new ShopItem("Đầy", 1, "Đầy", new NoOpFlightAction()) },
			{
					new ShopItem("300", 2, "Cho phép thưởng thêm 1000  điểm",
							new BonusPurchase300Action()),
					new ShopItem("3000", 2,
							"Nâng cấp thưởng để tăng tỷ lệ xuất hiện",
							new BonusPurchase3000Action()),
					new ShopItem("15,000", 2,
							"Cho phép thưởng thêm 5000  điểm",
							new BonusPurchase15000Action()),
					new ShopItem("Đầy", 2, "Đầy", new NoOpBonusAction()) } };
	/**
	 * Built once at class load, so later changes to GameData2.upgradeTiers are not picked up
	 * here. Each index must be 0..3 or class init throws.
	 */
	private static final ShopItem[][] selectedItems = {
			{ new ShopItem("1000", 0, "Lưu và tiếp tục chơi", new ContinueAction()) },
			{ shopItems[0][GameData2.upgradeTiers[0]],
					shopItems[1][GameData2.upgradeTiers[1]],
					shopItems[2][GameData2.upgradeTiers[2]] } };
	/**
	 * Outer size follows itemNames; loadTextures fills the inner arrays.
	 */
	public static TextureRegion itemTextures[][][] = new TextureRegion[itemNames.length][][];
	/**
	 * Drawn in the list view unless the no-coins dialog is up, and polled in both views.
	 */
	public static Button storeButton;
	public static TextureRegion storeLightTexture;
	public static TextureRegion store2Texture;
	public static TextureRegion store2LightTexture;
	/**
	 * One row per selectedItems row; loadTextures sizes each row and creates its slots.
	 */
	public static ShopSlot shopSlots[][] = new ShopSlot[selectedItems.length][];
	/**
	 * Y of the items header. Slot layout starts 20 above it and steps down 130 per slot.
	 */
	private static float topY = 610F;
	/**
	 * Y of the upgrades header, set in loadTextures to 50 below the last slot of the first row.
	 */
	private static float middleY = 0.0F;
	/**
	 * Added to both header positions while drawing; a drag keeps it within 0..maxScroll, and show
	 * saves it.
	 */
	public static float scrollOffset = 0.0F;
	/**
	 * Content height minus 480; it bounds scrollOffset and scales the scroll bar travel.
	 */
	private static float maxScroll = 0.0F;
	private static float scrollPosition = 0.0F;
	private static float contentHeight = 0.0F;
	public static float sceneTime = 0.0F;
	/**
	 * While true, drawScene shows the not-enough-coins dialog, and updateButtons polls only its
	 * two buttons.
	 */
	public static boolean showingNoCoins;
	public static TextureRegion upgradesTexture;
	/**
	 * Dims the list behind the no-coins dialog.
	 */
	private static ScreenDimmer menuOverlay = new ScreenDimmer();
	/**
	 * Touch y of the previous pass, used to turn a drag into a scroll delta.
	 */
	private static float lastTouchY = 0.0F;
	private static int mode = 2;
	/**
	 * Gives the scroll bar x: 480 - 30 = 450.
	 */
	private static float sidePadding = 30F;
	private static float viewHeight = 650F;
	/**
	 * Overwritten in loadTextures with a height proportional to viewHeight / contentHeight.
	 */
	private static float scrollBarHeight = 20F;

	/**
	 * Static fields such as inStore, scrollOffset and the built slots are not reset here. A new
	 * ShopScreen therefore reopens in the view that was last active.
	 */
	public ShopScreen(BaseGame baseGame) {
		super(baseGame);
		paused = false;
		music = SoundManager.backgroundMusic;
		SoundManager.playMusic(music);
		showingNoCoins = false;
		AchievementScreen.manager.reset();
	}

	/**
	 * Draws the coin counter bar. The middle part is at least 100 wide and grows with the digit
	 * count: with a digit width of 18, a six-digit balance gives 25 + 108 = 133. The right cap and
	 * coin icon are placed from that width.
	 */
	private static void drawTopBar(SpriteBatch spriteBatch,
			TextureRegion[] bangIcons) {
		float middleWidth = 100F;
		String coinText = "" + GameData2.coins;
		spriteBatch.draw(moneyTextures[1], 100F, 655F);
		float digitsWidth = 25F + coinText.length() * Assets.digitWidth;
		if (digitsWidth >= middleWidth)
			middleWidth = digitsWidth;
		// The middle part starts just right of the left cap, which is drawn at x 100.
		float middleX = 100 + moneyTextures[1].getRegionWidth();
		spriteBatch.draw(moneyTextures[2], middleX, 655F, middleWidth,
				moneyTextures[2].getRegionHeight());
		Assets.drawNumber(spriteBatch, middleX, 665F, coinText);
		spriteBatch.draw(moneyTextures[3], middleX + middleWidth, 655F);
		// The coin icon sits 20 inside the right end of the stretched middle, so it moves with the
		// digit count.
		spriteBatch.draw(Assets.moneyRegions[4], middleX
				+ middleWidth - 20F, 665F);
		spriteBatch.draw(moneyTextures[0], 5F, 660F);
		spriteBatch.draw(bangIcons[0], 15F, 673F);
		spriteBatch.draw(bangIcons[1], 125F, 692F);
	}

	public static void drawScene() {
		// The middle background and its mirrored right half at x 240 are drawn first in both
		// views, so everything else covers them.
		batch.draw(backgroundTextures[1], 0.0F, 40F);
		batch.drawFlickX(backgroundTextures[1], 240F, 40F);
		if (inStore) {
			batch.draw(backgroundTextures[0], 0.0F, 750F);
			batch.drawFlickX(backgroundTextures[0], 240F, 750F);
			batch.draw(backgroundTextures[2], 0.0F, 0.0F);
			batch.drawFlickX(backgroundTextures[2], 240F, 0.0F);
			// Each pack button is drawn before its price image, so the image lies on top.
			coinPackButton1.draw(batch);
			batch.draw(coins199Texture, 120F, 440F);
			coinPackButton2.draw(batch);
			batch.draw(coins499Texture, 330F, 440F);
			coinPackButton3.draw(batch);
			batch.draw(coins999Texture, 120F, 270F);
			coinPackButton4.draw(batch);
			batch.draw(coins1999Texture, 330F, 270F);
			coinPackButton5.draw(batch);
			batch.draw(coins4999Texture, 120F, 95F);
			coinPackButton6.draw(batch);
			batch.draw(coins9999Texture, 330F, 95F);
			batch.draw(hangTexture, 0.0F, 650F);
			drawTopBar(batch, bangTextures);
			// Each call moves the scale by deltaTime. The light pulses only while drawScene runs.
			animateBounce();
			// Scaled around the centre (365, 710): half the scaled size is subtracted from the
			// centre. For example, a width w at scale 1.5 starts at x = 365 - 0.75w.
			batch.draw(store2LightTexture, 365F
					- (store2LightTexture.getRegionWidth() * bounceScale) / 2F,
					710F
							- (store2LightTexture.getRegionHeight() * bounceScale)
							/ 2F, store2LightTexture.getRegionWidth()
							* bounceScale,
					store2LightTexture.getRegionHeight() * bounceScale);
			batch.draw(store2Texture, 270F, 675F);
		} else {
			// Both headers shift with scrollOffset; the slots draw themselves.
			batch.draw(itemsTexture, 279F, topY + scrollOffset);
			batch.draw(upgradesTexture, 68F, middleY + scrollOffset);
			for (int i = 0; i < shopSlots.length; i++) {
				for (int j = 0; j < shopSlots[i].length; j++)
					shopSlots[i][j].draw(batch);

			}
			// Scroll bar: a middle piece scrollBarHeight tall between its caps, moved down over 250.
			float barX = 480F - sidePadding, barY = 640F - scrollBarHeight - scrollOffset / maxScroll * 250F;
			// With scrollBarHeight about 306.6, barY runs from about 333.4 at offset 0 down to
			// 83.4 at maxScroll. The lower cap goes there, and the stretched middle and the upper
			// cap stack above it.
			batch.draw(stripTextures[2], barX, barY);
			barY += stripTextures[2].getRegionHeight();
			batch.draw(stripTextures[1], barX, barY, stripTextures[1].getRegionWidth(), scrollBarHeight);
			batch.draw(stripTextures[0], barX, barY + scrollBarHeight);

			// The top and bottom background strips come after the list and the scroll bar, so
			// anything scrolled past the edges is covered.
			batch.draw(backgroundTextures[0], 0.0F, 750F);
			batch.drawFlickX(backgroundTextures[0], 240F, 750F);
			batch.draw(backgroundTextures[2], 0.0F, 0.0F);
			batch.drawFlickX(backgroundTextures[2], 240F, 0.0F);
			// The dialog goes over the list, with the dim overlay first, then its panels, buttons
			// and text.
			if (showingNoCoins) {
				menuOverlay.drawOverlay(batch);
				batch.draw(Assets.button1, 0.0F, 300F);
				batch.drawFlickX(Assets.button1, 0.0F, 190F);
				getCoinButton.draw(batch);
				cancelButton.draw(batch);
				batch.draw(hangTexture, 0.0F, 620F);
				font.draw(batch, "Không đủ xu !!!", 85F, 705F);
				font.draw(batch, "Bạn hãy mua thêm xu", 80F, 675F);
			} else {
				batch.draw(hangTexture, 0.0F, 650F);
				drawTopBar(batch, bangTextures);
				animateBounce();
				// Same centre-scaling as the store light, around (350, 705).
				batch.draw(storeLightTexture, 350F
						- (storeLightTexture.getRegionWidth() * bounceScale)
						/ 2F, 705F
						- (storeLightTexture.getRegionHeight() * bounceScale)
						/ 2F, storeLightTexture.getRegionWidth() * bounceScale,
						storeLightTexture.getRegionHeight() * bounceScale);
				storeButton.draw(batch);
			}
		}
		// Drawn last so achievement popups sit above either view.
		AchievementScreen.drawAll(batch, deltaTime);
	}

	public static void loadTextures() {
		// Without this guard, loadStore and every region lookup would repeat, and the slot arrays
		// would be rebuilt.
		if (!loaded) {
			Assets.loadStore();
			coins199Texture = Assets.newRegion(Assets.storeAtlas, "199");
			coins499Texture = Assets.newRegion(Assets.storeAtlas, "499");
			coins999Texture = Assets.newRegion(Assets.storeAtlas, "999");
			coins1999Texture = Assets.newRegion(Assets.storeAtlas, "1999");
			coins4999Texture = Assets.newRegion(Assets.storeAtlas, "4999");
			coins9999Texture = Assets.newRegion(Assets.storeAtlas, "9999");
			store2Texture = Assets.newRegion(Assets.storeAtlas, "STORE 2");
			coinPackButton1 = new Button(65F, 470F, Assets.storeAtlas, "K1");
			coinPackButton2 = new Button(275F, 470F, Assets.storeAtlas, "K2");
			coinPackButton3 = new Button(65F, 300F, Assets.storeAtlas, "K3");
			coinPackButton4 = new Button(275F, 300F, Assets.storeAtlas, "K4");
			coinPackButton5 = new Button(65F, 130F, Assets.storeAtlas, "K5");
			coinPackButton6 = new Button(275F, 130F, Assets.storeAtlas, "K6");
			storeButton = new Button(240F, 675F, Assets.storeAtlas, "STORE");
			storeLightTexture = Assets.newRegion(Assets.storeAtlas, "STORE_light");
			store2LightTexture = Assets.newRegion(Assets.storeAtlas, "STORE 2_light");
			// Each button gets its own listener; updateButtons only polls isPressed.
			coinPackButton1.onClick = new BuyCoinsClick();
			coinPackButton2.onClick = new UpgradesClick();
			coinPackButton3.onClick = new CoinPack3Click();
			coinPackButton4.onClick = new CoinPack4Click();
			coinPackButton5.onClick = new CoinPack5Click();
			coinPackButton6.onClick = new CoinPack6Click();
			storeButton.onClick = new StoreClick();
			moneyTextures[0] = Assets.newRegion(Assets.storeAtlas, "BANG_BG");
			moneyTextures[1] = Assets.newRegion(Assets.storeAtlas,
					"UI_SELECT_Moneyleft");
			moneyTextures[2] = Assets.newRegion(Assets.storeAtlas,
					"UI_SELECT_Moneymiddle");
			moneyTextures[3] = Assets.newRegion(Assets.storeAtlas,
					"UI_SELECT_Moneyright");
			bangTextures[0] = Assets.newRegion(Assets.storeAtlas, "BANG_BASKET");
			bangTextures[1] = Assets.newRegion(Assets.storeAtlas, "BANG_WHITE");
			backgroundTextures[0] = Assets.newRegion(Assets.storeAtlas,
					"BG_UP_half");
			backgroundTextures[1] = Assets.newRegion(Assets.storeAtlas,
					"BG_MIDDLE_half");
			backgroundTextures[2] = Assets.newRegion(Assets.storeAtlas,
					"BG_DOWN_half");
			hangTexture = Assets.newRegion(Assets.storeAtlas, "BG_Hang");
			stripTextures[0] = Assets.newRegion(Assets.storeAtlas, "Strips_UP");
			stripTextures[1] = Assets.newRegion(Assets.storeAtlas, "Strips_MID");
			stripTextures[2] = Assets.newRegion(Assets.storeAtlas, "Strips_DOWN");
			buttonTextures[0] = Assets.newRegion(Assets.storeAtlas,
					"BUTTON_BUY_COINS");
			buttonTextures[1] = Assets.newRegion(Assets.storeAtlas, "BUTTON_UPGRADES");
			cabinetTextures[0] = Assets.newRegion(Assets.storeAtlas, "Cabinet");
			cabinetTextures[1] = Assets.newRegion(Assets.storeAtlas, "Cabinet_2");
			levelTextures[0] = Assets.newRegion(Assets.storeAtlas, "level1");
			levelTextures[1] = Assets.newRegion(Assets.storeAtlas, "level2");
			levelTextures[2] = Assets.newRegion(Assets.storeAtlas, "level3");
			getCoinButton = new Button(240F, 320F, Assets.storeAtlas, "GET COIN");
			cancelButton = new Button(50F, 210F, Assets.storeAtlas, "CANCEL");
			getCoinButton.onClick = new GetCoinClick();
			cancelButton.onClick = new CancelClick();
			itemsTexture = Assets.newRegion(Assets.storeAtlas, "ITEMS");
			// Fills itemTextures with the same shape as itemNames; k stops at 2 because every name
			// entry is a pair.
			for (int i = 0; i < itemNames.length; i++) {
				itemTextures[i] = new TextureRegion[itemNames[i].length][];
				for (int j = 0; j < itemNames[i].length; j++) {
					itemTextures[i][j] = new TextureRegion[2];
					for (int k = 0; k < 2; k++)
						itemTextures[i][j][k] = Assets.newRegion(
								Assets.storeAtlas, itemNames[i][j][k]);

				}

			}

			upgradesTexture = Assets.newRegion(Assets.storeAtlas, "UPGRADES");
			// With the default rows, slotY starts at 630. The first row's single slot lands at
			// 500, middleY becomes 450, and the three slots of the second row land at 340, 210 and
			// 80.
			float slotY = 20F + topY;
			for (int row = 0; row < shopSlots.length; row++) {
				// Before the second row, the upgrades header is placed and the cursor restarts 20
				// above it.
				if (row == 1) {
					middleY = slotY - 50F;
					slotY = 20F + middleY;
				}
				// Slot count per row follows selectedItems, so the first row gets one slot and the
				// second three.
				shopSlots[row] = new ShopSlot[selectedItems[row].length];
				for (int col = 0; col < shopSlots[row].length; col++) {
					slotY -= 130F;
					shopSlots[row][col] = new ShopSlot(slotY, row, selectedItems[row][col]);
				}

			}

			numberTexture = Assets.newRegion(Assets.storeAtlas, "NUMBER");
			coinsTexture = Assets.newRegion(Assets.storeAtlas, "COINS");
			// With the default rows: 610 - 80 = 530 content height, maxScroll = 50, scrollBarHeight =
			// 250 * 650 / 530 ≈ 306.6.
			contentHeight = topY - slotY;
			// 480 of the content counts as visible; the rest is the scroll range.
			maxScroll = contentHeight - 480F;
			scrollPosition = 0.0F;
			scrollBarHeight = 250F * viewHeight / contentHeight;
			loaded = true;
		}
	}

	public static void updateButtons() {
		if (showingNoCoins) {
			// The results are discarded. Because of the else-if chain, once one button reports
			// pressed, the ones after it are not polled in that pass.
			if (getCoinButton.isPressed())
				;
			else if (cancelButton.isPressed())
				;
		} else if (inStore) {
			if (coinPackButton1.isPressed())
				;
			else if (coinPackButton2.isPressed())
				;
			else if (coinPackButton3.isPressed())
				;
			else if (coinPackButton4.isPressed())
				;
			else if (coinPackButton5.isPressed())
				;
			else if (coinPackButton6.isPressed())
				;
			// Polled separately from the pack chain, so it runs even when a pack button was
			// pressed.
			if (storeButton.isPressed())
				;
		} else {
			// A drag moves the list within 0..maxScroll.
			if (justTouched)
				lastTouchY = touchPos.y;
			else if (touched) {
				// For example, with offset 40 and the touch y rising by 20, 40 + 20 = 60 is
				// clamped to maxScroll 50.
				scrollOffset = Math.max(0.0F, Math.min(maxScroll, scrollOffset + touchPos.y - lastTouchY));
				lastTouchY = touchPos.y;
			}
			// Slots update only in the list view, and only when the dialog is closed.
			for (int i = 0; i < shopSlots.length; i++) {
				for (int j = 0; j < shopSlots[i].length; j++)
					shopSlots[i][j].update();

			}

			if (storeButton.isPressed())
				;
		}
	}

	/**
	 * Grows until bounceScale passes 1.5, then shrinks until it drops below 0.4, where it snaps to
	 * 0.4 and turns. The top is not clamped, so from 1.49 with deltaTime 0.02 it peaks at 1.51.
	 */
	private static void animateBounce() {
		if (bounceGrowing) {
			bounceScale += deltaTime;
			if (bounceScale > 1.5F)
				bounceGrowing = false;
		} else {
			bounceScale -= deltaTime;
			if (bounceScale < 0.4F) {
				bounceGrowing = true;
				bounceScale = 0.4F;
			}
		}
	}

	@Override
	public final void show() {
		// Stores the current scrollOffset through GameData2. Resetting counter makes render run
		// its two warm-up passes again before anything is drawn.
		GameData2.saveScroll(scrollOffset);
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
		// Color and depth are cleared before the batch draws the full background.
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.begin();
		batch.draw(Assets.background, 0.0F, 0.0F);
		switch (counter) {
		case 0:
		case 1:
			break;
		case 2:
			drawScene();
			break;
		}
		batch.end();
	}

	@Override
	public final void render(float delta) {
		// Passes 0 and 1 only advance counter; input is handled only at 2.
		switch (counter) {
		case 0:
			counter = 1;
			break;
		case 1:
			counter = 2;
			break;
		case 2:
			// back: leave the coin store, or start a new run
			if(InputState.backPressed)
				if (inStore)
					inStore = false;
				else{
					owner.setScreen(new PlayScreen(owner));
					// The interstitial is requested right after the switch to PlayScreen, on each
					// back press from the list.
					AdController.showInterstitial();
				} 
			// Runs in the same pass even after back was handled. Leaving the store therefore polls
			// the list view at once, and a switch to PlayScreen still updates this screen once.
			updateButtons();
			break;
		}
	}
}
