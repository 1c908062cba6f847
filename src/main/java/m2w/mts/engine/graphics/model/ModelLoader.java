/*
 * The constructor parses the whole file in one pass. v and vt lines fill shared pools, and f lines
 * append expanded corners to the current group's vertex list. Each g line, and the end of the
 * file, turns the collected vertices into a mesh under the previous group's name. Meshes have no
 * index buffer: every triangle carries its own three vertices of five floats each. getMesh records
 * the name as handed out so that dispose skips it, and Loader plugs the parser into the
 * AssetManager with no dependencies.
 */
package m2w.mts.engine.graphics.model;

import java.util.HashSet;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A model asset: a plain OBJ subset of "g Name" groups, "v x y z", "vt u v" and "f" faces of
 * v or v/vt corners. Each group becomes one triangle Mesh of position (3) and texture
 * coordinates (2). A mesh handed out by getMesh belongs to the caller, who disposes it before
 * unloading the model; dispose frees the meshes nobody asked for.
 */
public final class ModelLoader implements Disposable {
	private final ObjectMap<String, Mesh> meshes = new ObjectMap<String, Mesh>();
	/**
	 * Names passed to getMesh, recorded whether or not such a group exists.
	 */
	private final HashSet<String> handedOut = new HashSet<String>();

	public ModelLoader(FileHandle file) {
		FloatArray positions = new FloatArray();
		FloatArray texCoords = new FloatArray();
		FloatArray vertices = new FloatArray();
		// Null until the first g line, so faces before any group are dropped by addMesh.
		String group = null;
		for (String line : file.readString().split("\n")) {
			// Lines with any other first word, including comments and blank lines, match no branch
			// and are ignored.
			String[] parts = line.trim().split("\\s+");
			if (parts[0].equals("v")) {
				positions.add(Float.parseFloat(parts[1]));
				positions.add(Float.parseFloat(parts[2]));
				// The pools are shared by all groups, because face indices count across the whole
				// file.
				positions.add(Float.parseFloat(parts[3]));
			} else if (parts[0].equals("vt")) {
				texCoords.add(Float.parseFloat(parts[1]));
				// OBJ counts v from the bottom of the image, textures from the top.
				texCoords.add(1f - Float.parseFloat(parts[2]));
			} else if (parts[0].equals("g")) {
				addMesh(group, vertices);
				// A g line without a name still starts a new group.
				group = parts.length > 1 ? parts[1] : "";
				vertices.clear();
			} else if (parts[0].equals("f")) {
				// A polygon becomes a fan of triangles around its first corner.
				for (int i = 2; i < parts.length - 1; i++) {
					addCorner(parts[1], positions, texCoords, vertices);
					addCorner(parts[i], positions, texCoords, vertices);
					addCorner(parts[i + 1], positions, texCoords, vertices);
				}
			}
		}
		addMesh(group, vertices);
	}

	private static void addCorner(String corner, FloatArray positions, FloatArray texCoords,
			FloatArray vertices) {
		String[] index = corner.split("/");
		// OBJ indices count from 1, so index 1 reads positions 0 to 2.
		int v = Integer.parseInt(index[0]) - 1;
		vertices.add(positions.get(v * 3));
		vertices.add(positions.get(v * 3 + 1));
		vertices.add(positions.get(v * 3 + 2));
		// A corner written as v or v//vn has no usable texture index and gets (0, 0).
		if (index.length > 1 && index[1].length() > 0) {
			int t = Integer.parseInt(index[1]) - 1;
			vertices.add(texCoords.get(t * 2));
			vertices.add(texCoords.get(t * 2 + 1));
		} else {
			vertices.add(0);
			vertices.add(0);
		}
	}

	private void addMesh(String group, FloatArray vertices) {
		if (group == null || vertices.size == 0)
			return;
		// Five floats per vertex, so 30 floats give 6 vertices, which is two triangles; the 0
		// means no indices.
		Mesh mesh = new Mesh(true, vertices.size / 5, 0,
				new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord0"));
		mesh.setVertices(vertices.toArray());
		meshes.put(group, mesh);
	}

	public final Mesh getMesh(String name) {
		handedOut.add(name);
		// Returns null for an unknown name but still records it.
		return meshes.get(name);
	}

	public final Mesh[] getMeshes(String[] names) {
		Mesh[] result = new Mesh[names.length];
		for (int i = 0; i < names.length; i++)
			result[i] = getMesh(names[i]);
		return result;
	}

	@Override
	public final void dispose() {
		for (ObjectMap.Entry<String, Mesh> entry : meshes.entries()) {
			// Handed-out meshes are left to their callers. The map is then cleared, so a second
			// dispose does nothing.
			if (!handedOut.contains(entry.key))
				entry.value.dispose();
		}
		meshes.clear();
	}

	/**
	 * Loads model files through the AssetManager, on the GL thread.
	 */
	public static final class Loader extends SynchronousAssetLoader<ModelLoader, AssetLoaderParameters<ModelLoader>> {
		public Loader() {
			// File names resolve as internal files.
			super(new InternalFileHandleResolver());
		}

		@Override
		public ModelLoader load(AssetManager manager, String fileName, FileHandle file,
				AssetLoaderParameters<ModelLoader> parameter) {
			// A synchronous loader runs on the render thread, which creating a Mesh requires.
			return new ModelLoader(file);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file,
				AssetLoaderParameters<ModelLoader> parameter) {
			// Null means no other asset has to be loaded first.
			return null;
		}
	}
}
