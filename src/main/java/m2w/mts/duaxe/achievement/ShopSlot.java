/*
 * Each slot polls the shared touch state every frame in update and draws itself in draw, both at y
 * plus the list's scroll offset. A press starts only inside the slot and holds only while the
 * finger stays inside and within 10 pixels of where it began; release then buys. In row 1 the slot
 * swaps its item for the next tier after each purchase, read from ShopScreen.shopItems by the new
 * upgrade tier.
 */
package m2w.mts.duaxe.achievement;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData2;
import m2w.mts.screen.GameScreen;

/**
 * One cabinet of the upgrade list, moved by ShopScreen.scrollOffset. A touch released on it
 * without dragging buys its item. Row 0 is the helmet, bought again and again; the upgrades of
 * row 1 move on to their next tier after a purchase.
 */
final class ShopSlot {
	private static final float X = 30F, WIDTH = 420F, HEIGHT = 120F;
	private final float y;
	private final int row;
	private ShopItem item;
	private boolean pressed;
	private float pressY;

	ShopSlot(float y, int row, ShopItem item) {
		this.y = y;
		this.row = row;
		this.item = item;
	}

	/**
	 * Tests the touch against the slot as it is on screen; with y 300 and scroll -100, heights 200
	 * to 320 count.
	 */
	private boolean contains() {
		float bottom = y + ShopScreen.scrollOffset;
		return GameScreen.touchPos.x >= X && GameScreen.touchPos.x <= X + WIDTH
				&& GameScreen.touchPos.y >= bottom && GameScreen.touchPos.y <= bottom + HEIGHT;
	}

	final void update() {
		if (GameScreen.justTouched) {
			pressed = contains();
			// The height where the press began is kept to measure how far a drag has moved.
			pressY = GameScreen.touchPos.y;
		} else if (GameScreen.touched) {
			// A drag scrolls the list instead of buying.
			pressed &= contains() && Math.abs(GameScreen.touchPos.y - pressY) <= 10F;
		} else if (pressed) {
			// Cleared before the action runs, so one release buys only once.
			pressed = false;
			// The action itself charges a sufficient balance; a short one opens the dialog.
			if (GameData2.coins < item.cost)
				ShopScreen.showingNoCoins = true;
			item.action.run();
			// The item follows the tier after the purchase, so tier 2 gives shopItems[index][2];
			// if nothing was bought, the tier and item stay the same.
			if (row == 1)
				item = ShopScreen.shopItems[item.index][GameData2.upgradeTiers[item.index]];
		}
	}

	final void draw(SpriteBatch batch) {
		float by = y + ShopScreen.scrollOffset;
		// The cabinet uses its pressed texture only while a press is held.
		batch.draw(ShopScreen.cabinetTextures[pressed ? 1 : 0], X, by, WIDTH, HEIGHT);
		batch.draw(ShopScreen.itemTextures[row][item.index][0], X + 15F, by + 15F);
		batch.draw(ShopScreen.itemTextures[row][item.index][1], X + 130F, by + 85F);
		// The helmet shows how many are left, an upgrade the tiers bought.
		if (row == 0)
			Assets.drawNumber(batch, X + 340F, by + 90F, "" + GameData2.retriesLeft);
		else if (GameData2.upgradeTiers[item.index] > 0)
			batch.draw(ShopScreen.levelTextures[GameData2.upgradeTiers[item.index] - 1],
					X + 320F, by + 85F);
		Assets.drawWrappedText(batch, item.description, X + 130F, by + 75F, GameScreen.font,
				0.6F, 0.8F, 27);
		batch.draw(ShopScreen.coinsTexture, X + 130F, by + 8F);
		// The price is drawn from the label text, not from the parsed cost.
		GameScreen.font.draw(batch, item.price, X + 180F, by + 30F);
	}
}
