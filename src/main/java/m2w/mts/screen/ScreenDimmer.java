/*
 * Draws a fixed black quad at 65% opacity over the 480x800 view, dimming whatever has already been
 * drawn. The mesh is built once in the constructor, and drawOverlay can then be called between
 * batch draws.
 */
package m2w.mts.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public final class ScreenDimmer {
	
	private Mesh mesh;
	
	/** Builds a semi-transparent black quad covering the 480x800 screen. */
	public ScreenDimmer() { 
		VertexAttribute[] attribs = { 
				new VertexAttribute(Usage.Position, 2, "a_position"), 
				new VertexAttribute(Usage.ColorPacked, 4, "a_color") }; 
		mesh = new Mesh(true, 4, 4, attribs);
		
		mesh.setVertices( new float[] { 0, 0, 
				Color.toFloatBits(0f,0f,0f,.65f), 
				0, 800f, 
				Color.toFloatBits(0f,0f,0f,.65f), 
				480f, 800f, 
				Color.toFloatBits(0f,0f,0f,.65f), 
				480f, 0, 
				Color.toFloatBits(0f,0f,0f,.65f) } );
		// The order 0, 1, 3, 2 visits bottom-left, top-left, bottom-right, top-right, so the
		// triangle strip forms two triangles that fill the rectangle.
		mesh.setIndices(new short[]{0,1,3,2});
	}
	
	public final void drawOverlay(SpriteBatch spriteBatch) { 
		// Flushing first puts pending sprites under the overlay; texturing is switched off so the
		// vertex colours draw alone, then switched back on for the batch.
		spriteBatch.flush();
		Gdx.gl.glDisable(GL10.GL_TEXTURE_2D);
	    mesh.render(GL10.GL_TRIANGLE_STRIP, 0, 4);
	    Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
	}
		
}
