/*
 * Action of the maxed flight slot; running it changes nothing.
 */
package m2w.mts.duaxe.achievement;

final class NoOpFlightAction implements PurchaseAction {

    @Override
    public final void run() {
    }
}
