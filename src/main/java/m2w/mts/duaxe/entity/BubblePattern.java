/*
 * A layout that fills BubbleField's pool starting at depth bubbleZ.
 */
package m2w.mts.duaxe.entity;

public interface BubblePattern
{
	void spawn(final float bubbleZ);
}
