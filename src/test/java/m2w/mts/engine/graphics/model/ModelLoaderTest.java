/*
 * Checks that cj00's groups become meshes once the start screen has loaded it. ROAD expects 6
 * vertices, two triangles, and CACTUS 36, a box's 6 faces of 2 triangles each with no vertex
 * shared.
 */
package m2w.mts.engine.graphics.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Mesh;

import m2w.mts.duaxe.asset.Assets;
import m2w.mts.duaxe.asset.GameData;
import m2w.mts.stub.Device;

@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

	/** cj00, loaded by the start screen through Assets.assetManager: ROAD is 2 triangles, CACTUS a box. */
	@Test
	public void groupsOfAModelFileBecomeNamedMeshes() {
		new Device().frames(120);
		Mesh[] meshes = Assets.getAnimation(GameData.cjNames[0]).getMeshes(GameData.sceneNames[0]);
		for (Mesh mesh : meshes)
			assertNotNull(mesh);
		assertEquals(6, meshes[0].getNumVertices());
		assertEquals(36, meshes[1].getNumVertices());
		// Each vertex takes 5 floats, x, y, z then u, v, so the first 5 are the road's first
		// vertex.
		float[] road = new float[6 * 5];
		meshes[0].getVertices(road);
		// "v -5 0 15" with "vt 0 0": OBJ's v counts from the image's bottom, libGDX's from its top.
		assertArrayEquals(new float[] { -5, 0, 15, 0, 1 }, Arrays.copyOf(road, 5), 0);
	}
}
