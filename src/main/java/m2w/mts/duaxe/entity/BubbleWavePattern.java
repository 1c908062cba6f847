/*
 * Appends bubbles 3 apart whose x is 3 times the sine of an angle stepping 2π/10, so one full wave
 * spans 10 bubbles.
 */
package m2w.mts.duaxe.entity;

	/** Spawns bubbles along a sine wave. */
	final class BubbleWavePattern implements BubblePattern
	{
		@Override
		public final void spawn(final float bubbleZ)
		{
			BubbleField.spawnCursor = 1;
			BubbleField.lineLength = 10;
			BubbleField.angleStep = (float) (Math.PI * 2 / BubbleField.lineLength);
			BubbleField.angle = 0;
			// Runs 1 * 10 + 4 = 14 times, so the last 4 repeat the wave's start.
			for (int i = 0; i < BubbleField.spawnCursor * BubbleField.lineLength + 4; i++)
			{
				BubbleField.bubbles[BubbleField.activeCount].respawn((float) Math.sin(BubbleField.angle) * 3, -i * 3f + bubbleZ);
				
				BubbleField.activeCount++;
				BubbleField.angle += BubbleField.angleStep;
				
			}
		}
	}
