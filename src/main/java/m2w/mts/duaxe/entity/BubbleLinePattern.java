/*
 * Appends one straight line of bubbles at activeCount, reusing BubbleField's angle field, zeroed,
 * as the x coordinate and its loop bounds.
 */
package m2w.mts.duaxe.entity;

final class BubbleLinePattern implements BubblePattern
{
	@Override
	public final void spawn(final float bubbleZ)
	{
		BubbleField.spawnCursor = 1;
		BubbleField.lineLength = 15;
		for (int i = 0; i < BubbleField.spawnCursor; i++)
		{
			BubbleField.angle = 0;
			for (int j = 0; j < BubbleField.lineLength; j++)
			{
				// 15 bubbles at x = 0, 2.5 apart, from bubbleZ to bubbleZ - 35.
				BubbleField.bubbles[BubbleField.activeCount].respawn(BubbleField.angle, -j * 2.5f + bubbleZ);
				BubbleField.activeCount++;	
			}
		}
		
	}
}
