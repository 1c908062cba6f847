/*
 * Implemented once per tier's purchase; ShopSlot calls run when a release buys.
 */
package m2w.mts.duaxe.achievement;

/**
 * What a shop slot does when tapped: buys its tier when the balance allows it.
 */
interface PurchaseAction {
	void run();
}
