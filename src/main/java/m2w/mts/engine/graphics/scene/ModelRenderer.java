/*
 * Places meshes using the fixed-function GL matrix stack. drawModel and renderTransformed both go
 * through draw, which pushes, translates, rotates, renders and pops, so the caller's matrix is
 * left as it was. applyTransform instead changes the current matrix and leaves the push and pop to
 * the caller.
 */
package m2w.mts.engine.graphics.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Draws meshes on the road plane: game x and y are GL x and z. Angles are degrees, applied about
 * x, then y, then z.
 */
public final class ModelRenderer {

	/** Draws the mesh with the texture under the current matrix. */
	public static void render(Mesh mesh, Texture texture) {
		texture.bind();
		mesh.render(GL10.GL_TRIANGLES);
	}

	/** Draws the mesh at position, raised and shifted by offset, turned by rotation. */
	public static void drawModel(GL10 gl, Mesh mesh, Texture texture, Vector2 position,
			Vector3 offset, Vector3 rotation) {
		// Here offset is added straight to the place, with offset.y as the height; it does not act
		// as a pivot.
		draw(gl, mesh, texture, position.x + offset.x, offset.y, position.y + offset.z, rotation);
	}

	/**
	 * Multiplies the current matrix so a model drawn next turns by angles about the point offset
	 * from its origin, placed at position and height. The caller pushes and pops.
	 */
	public static void applyTransform(GL10 gl, Vector2 position, Vector3 offset, Vector3 angles,
			float height) {
		// With zero angles the two translations cancel in offset, so the model lands at
		// (position.x, height, position.y).
		gl.glTranslatef(position.x - offset.x, height - offset.y, position.y - offset.z);
		rotate(gl, angles);
		gl.glTranslatef(offset.x, offset.y, offset.z);
	}

	/** Draws the mesh at position, lifted by height, turned by rotation. */
	public static void renderTransformed(GL10 gl, Mesh mesh, Texture texture, Vector2 position,
			Vector3 rotation, float height) {
		draw(gl, mesh, texture, position.x, height, position.y, rotation);
	}

	private static void draw(GL10 gl, Mesh mesh, Texture texture, float x, float y, float z,
			Vector3 rotation) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		rotate(gl, rotation);
		render(mesh, texture);
		gl.glPopMatrix();
	}

	/**
	 * Shared by draw and applyTransform, so both turn models the same way.
	 */
	private static void rotate(GL10 gl, Vector3 angles) {
		gl.glRotatef(angles.x, 1, 0, 0);
		gl.glRotatef(angles.y, 0, 1, 0);
		gl.glRotatef(angles.z, 0, 0, 1);
	}
}
