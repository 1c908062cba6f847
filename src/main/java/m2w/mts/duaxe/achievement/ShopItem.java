/*
 * One tier's label, text and action, plus a numeric cost that ShopSlot compares against the
 * balance.
 */
package m2w.mts.duaxe.achievement;

/**
 * One tier of a shop row. index is the row of ShopScreen.shopItems (0 magnet, 1 flight, 2 bonus);
 * cost is the price read from its label, 0 for the maxed "Đầy" tier.
 */
final class ShopItem {
	final String price;
	final int index;
	final String description;
	final PurchaseAction action;
	final int cost;

	ShopItem(String price, int index, String description, PurchaseAction action) {
		this.price = price;
		this.index = index;
		this.description = description;
		this.action = action;
		String digits = price.replace(",", "");
		// Commas are stripped and only all-digit labels count, so "1,000" gives 1000 and any other
		// label gives 0.
		cost = digits.matches("[0-9]+") ? Integer.parseInt(digits) : 0;
	}
}
