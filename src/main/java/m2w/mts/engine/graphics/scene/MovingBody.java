/*
 * Keeps a body's place, velocity, outline and angles on the road plane, plus a model matrix that
 * is rebuilt after every change made through the setters and move. Drawing multiplies that matrix
 * onto the GL stack, while Collision.check reads position and shape directly.
 */
package m2w.mts.engine.graphics.scene;

import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * A body on the road plane. Game x and y are GL x and z; angles are in degrees about GL x, y and
 * z. transform.matrix follows position and angles through setPosition, setRotation and move.
 */
public class MovingBody {
	public static final int DEFAULT_KIND = 0;
	public static final int PLAYER_KIND = 1;
	public static final int ITEM_KIND = 2;

	public static final class Transform {
		public final Matrix4 matrix = new Matrix4();
	}

	/** What the body is drawn with. */
	public static final class Appearance {
		public Mesh mesh;
		public Texture texture;
	}

	/**
	 * The field is final but the vector is mutable: writing to position directly skips
	 * updateTransform and leaves the matrix stale until the next setter or move.
	 */
	public final Vector2 position;
	public final Vector2 velocity;
	/**
	 * Null after the no-argument constructor; it must be set before Collision.check uses the body.
	 */
	public BodyShape shape;
	public final Vector3 angles = new Vector3();
	public final Transform transform = new Transform();
	public final Appearance appearance = new Appearance();

	public MovingBody() {
		this(new Vector2(), new Vector2(), null, DEFAULT_KIND);
	}

	/**
	 * position and velocity are copied, so callers may pass shared vectors. kind names what the
	 * body is (a *_KIND); nothing in the game tells bodies apart by it.
	 */
	public MovingBody(Vector2 position, Vector2 velocity, BodyShape shape, int kind) {
		this.position = new Vector2(position);
		this.velocity = new Vector2(velocity);
		this.shape = shape;
		updateTransform();
	}

	public final void setPosition(float x, float y) {
		position.set(x, y);
		updateTransform();
	}

	public final void setPosition(Vector2 p) {
		setPosition(p.x, p.y);
	}

	public final void setRotation(float x, float y, float z) {
		angles.set(x, y, z);
		updateTransform();
	}

	/**
	 * Euler step: velocity (2, 0) with delta 0.5 moves x by 1. Changing velocity alone does not
	 * touch the matrix.
	 */
	public final void move(float delta) {
		position.x += velocity.x * delta;
		position.y += velocity.y * delta;
		updateTransform();
	}

	private void updateTransform() {
		// Height is always 0 here. Rotations are post-multiplied in the same x, y, z order as
		// ModelRenderer.rotate.
		transform.matrix.setToTranslation(position.x, 0, position.y);
		transform.matrix.rotate(1, 0, 0, angles.x);
		transform.matrix.rotate(0, 1, 0, angles.y);
		transform.matrix.rotate(0, 0, 1, angles.z);
	}

	/** Draws the mesh with the texture at the body's place. */
	public final void drawMesh(GL10 gl, Mesh mesh, Texture texture) {
		texture.bind();
		drawMesh(gl, mesh, transform.matrix);
	}

	/** Draws the mesh at the matrix with the texture that is bound. */
	public final void drawMesh(GL10 gl, Mesh mesh, Matrix4 matrix) {
		gl.glPushMatrix();
		gl.glMultMatrixf(matrix.val, 0);
		mesh.render(GL10.GL_TRIANGLES);
		gl.glPopMatrix();
	}

	/**
	 * Overridable hook; by default it only drops the appearance references.
	 */
	public void release() {
		disposeBody();
	}

	/** Drops the body's hold on what it was drawn with; the assets themselves are not disposed. */
	public final void disposeBody() {
		appearance.mesh = null;
		appearance.texture = null;
	}
}
