package m2w.mts.duaxe.entity;

	/** Spawns three parallel lines of bubbles. */
	final class BubbleColumnPattern implements BubblePattern
	{
		@Override
		public final void spawn(final float bubbleZ)
		{
			BubbleField.spawnCursor = 1;
			BubbleField.lineLength = 15;
			for (int i = 0; i < BubbleField.spawnCursor; i++)
			{
				for (int j = 0; j < BubbleField.lineLength; j++)
				{
					// Three lines at x = 1.8, 0 and -1.8, staggered by 8, 4 and 0. Rows step 2.4
					// and 45 bubbles are placed.
					BubbleField.bubbles[BubbleField.activeCount].respawn(1.8f, 8f + (-j * 2.4f + bubbleZ));
					BubbleField.bubbles[BubbleField.activeCount + 1].respawn(0, 4f + (-j * 2.4f + bubbleZ));
					BubbleField.bubbles[BubbleField.activeCount + 2].respawn(-1.8f, -j * 2.4f + bubbleZ);
					BubbleField.activeCount += 3;
					
				}
			}
		}
	}
