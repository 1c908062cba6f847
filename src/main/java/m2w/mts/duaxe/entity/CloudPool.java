/*
 * Pools cloud nodes in two doubly linked lists, active and free, each bracketed by a head and an
 * end sentinel; walks stop at the node whose next is null. initLists must run first to link the
 * sentinels and fill the free list. spawnClouds moves free nodes to the active tail, and
 * drawClouds draws those within the camera band. setVisible(true) returns far clouds to the free
 * list, and clearActive returns all of them. The visible flag gates spawning and drawing.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.engine.graphics.model.ModelLoader;

public final class CloudPool
{
	public static Mesh cloudMesh;
	private static CloudParticle activeHead = new CloudParticle();
	private static CloudParticle activeEnd = new CloudParticle();
	private static int activeCount = 0;
	private static CloudParticle freeHead = new CloudParticle();
	private static CloudParticle freeEnd = new CloudParticle();
	/**
	 * With activeCount at 0, initLists creates this many nodes, 20.
	 */
	private static int freeCount = 20;
	public static Texture[] cloudTextures;
	private static boolean visible = false;
	
	static ModelLoader cloudModel;
	
	public static void checkLinks()
	{
		CloudParticle n, t;
		// Each walk stops at its end sentinel; nothing is modified.
		for (n = activeHead, t = n.next; n.next != null; n = t, t = t.next);
		for (n = freeHead, t = n.next; n.next != null; n = t, t = t.next);
	}
	
	public static void spawnClouds(final float distance)
	{
		if (!visible) return;
		CloudParticle t;
		// Up to 7 clouds per call; once the free list is empty, the rest are skipped.
		for (int i = 0; i < 7; i++)
		{

			// depth lies in [30 * distance, 30 * distance + 30), e.g. distance 2 gives [60, 90).
			float depth = 30 * (float) (Math.random() + distance);
			if (freeCount > 0)
			{
				// A positive freeCount means freeHead.next is a real node, not freeEnd.
				t = freeHead.next;
				freeHead.next = t.next;
				freeHead.next.prev = freeHead;
				
				// Appended just before activeEnd, so the active list keeps spawn order.
				t.prev = activeEnd.prev;
				activeEnd.prev.next = t;
				t.next = activeEnd;
				activeEnd.prev = t;
				freeCount--;
				activeCount++;
				t.respawn(depth);
			}
		}
	}
	
	public static void drawClouds(final GL10 gl)
	{
		if (!visible) return;
		CloudParticle p;
		for (p = activeHead.next; p.next != null; p = p.next)
		{
			// Drawn only strictly between cameraBottom and cameraLeft on z.
			if (p.position.z < GameData.cameraLeft && p.position.z > GameData.cameraBottom) {
				p.draw(gl);
			}
		}
	}
	
	public static void setVisible(final boolean show)
	{
		visible = show;
		
		// Hiding only clears the flag; clouds are recycled only when shown again.
		if (!show) return;
		
		CloudParticle p = activeHead.next;
		CloudParticle t;
		while (p.next != null)
		{
			if (p.position.z > GameData.cameraLeft)
			{
				// p.next is overwritten by the relink, so the next node is saved first.
				t = p.next;
				p.prev.next = p.next;
				p.next.prev = p.prev;
				
				p.prev = freeEnd.prev;
				freeEnd.prev.next = p;
				p.next = freeEnd;
				freeEnd.prev = p;
				freeCount++;
				activeCount--;
				p = t;
			}
			else
				p = p.next;
		}
	}
	
	public static void initLists()
	{
		activeHead.next = activeEnd;
		activeEnd.prev = activeHead;
		
		freeHead.next = freeEnd;
		freeEnd.prev = freeHead;
		CloudParticle t;
		// Re-running relinks the sentinels, so any earlier nodes are no longer reachable.
		for (int i = 0; i < freeCount + activeCount; i++)
		{
			t = new CloudParticle();
			t.prev = freeEnd.prev;
			freeEnd.prev.next = t;
			t.next = freeEnd;
			freeEnd.prev = t;
		}
	}
	
	public static void loadCloudAssets()
	{
		// One texture per prop image; respawn picks among them.
		cloudTextures = new Texture[GameData.propImages.length];
		for (int i = 0; i < cloudTextures.length; i++)
		{
			cloudTextures[i] = Assets.getTexture(GameData.propImages[i]);
		}
		cloudModel = Assets.getAnimation("prop");
		cloudMesh = cloudModel.getMesh("Cloud");
	}
	
	public static void clearActive()
	{
		CloudParticle p = activeHead.next;
		// Splices the whole active chain onto the free tail at once. An empty active list has
		// activeHead.next equal to activeEnd.
		if (p.next != null)
		{
			freeEnd.prev.next = p;
			p.prev = freeEnd.prev;
			freeEnd.prev = activeEnd.prev;
			activeEnd.prev.next = freeEnd;
			
			activeHead.next = activeEnd;
			activeEnd.prev = activeHead;
			
			// Counts are moved in one step, as the whole chain moved.
			freeCount += activeCount;
			activeCount = 0;
		}
	}
}
