/*
 * A cloud node that CloudPool links into its active or free list through prev and next. respawn
 * places it at a depth with a random offset and texture, and draw renders the shared cloud mesh
 * there.
 */
package m2w.mts.duaxe.entity;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

public final class CloudParticle
{
	private int textureIndex = 0;
	public CloudParticle prev = null;
	public CloudParticle next = null;
	public Vector3 position = new Vector3();
	
	public final void respawn(final float depth)
	{
		position.z = depth;
		// y falls in [3.5, 4.5) and x in [-2.5, 2.5).
		position.y = 4 + (float) (Math.random() - 0.5);
		position.x = 5 * (float) (Math.random() - 0.5);
		// The index is in [0, length), one of the textures CloudPool loaded.
		textureIndex = (int) (Math.random() * CloudPool.cloudTextures.length);
	}
	
	public final void draw(final GL10 gl)
	{
		Texture texture = CloudPool.cloudTextures[textureIndex];
		texture.bind();
		gl.glPushMatrix();
		gl.glTranslatef(position.x,position.y,position.z);
		CloudPool.cloudMesh.render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}
}
