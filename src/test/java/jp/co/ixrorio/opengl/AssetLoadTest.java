/*
 * Checks under Robolectric that the packaged 3D models and flash animations load from the
 * application's assets. assertMeshes parses one X file into MeshData, checks the mesh count and
 * each mesh's vertex, coordinate and index data, and opens the texture each mesh names. The board
 * files and one model per dart in MasterData go through it. The flash test swaps DisplayGlobal.gl
 * for a proxy so texture creation runs without a GL context, then loads every .dat file under the
 * flash folders and checks its frame rate, frames and single texture.
 */
package jp.co.ixrorio.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL11;

import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataDarts;
import jp.co.ixrorio.opengl.flash.FlashFile;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.LoadXFile;
import jp.co.ixrorio.opengl.util.MeshData;
import jp.co.ixrorio.opengl.util.ResorceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetLoadTest {
	private AssetManager assets;

	@Before
	public void setUp() {
		// The context is set before any load; the asset lookups below and
		// MasterData.createInstance both read it.
		DisplayGlobal.context = RuntimeEnvironment.getApplication();
		assets = DisplayGlobal.context.getAssets();
	}

	/**
	 * Loads one X file and fails, with the file name as the message, unless it yields exactly
	 * count meshes that each have vertices, indices and a readable texture.
	 */
	private void assertMeshes(String file, int count) throws Exception {
		ArrayList<MeshData> meshes = new ArrayList<MeshData>();
		LoadXFile.loadXFile(meshes, file);
		assertEquals(file, count, meshes.size());
		for (MeshData m : meshes) {
			assertTrue(file, m.VertexCount > 0 && m.IndexCount > 0);
			// vecCoord holds two values per vertex, so a mesh of 100 vertices needs 200 entries.
			assertEquals(file, m.VertexCount * 2, m.vecCoord.length);
			// Every index must point at an existing vertex, e.g. indices up to 99 for 100
			// vertices.
			for (short i : m.vecIndexNo) assertTrue(file, i < m.VertexCount);
			// XFile loads the texture from the X file's folder
			assets.open(file.substring(0, file.lastIndexOf('/') + 1) + m.getTopTextureFileName()).close();
		}
	}

	@Test
	public void boardsAndEveryDartMeshLoad() throws Exception {
		assertMeshes("xfiles/dartboard/dartboard001.X", 2);
		assertMeshes("xfiles/dartboard/dartboard002.X", 2);
		// MasterData is created only to list the darts, and is released in the finally block so
		// the singleton does not outlive the test even if a model fails.
		MasterData.createInstance(DisplayGlobal.context);
		try {
			// Each dart's image id names one model file, and each such file must hold exactly one
			// mesh.
			for (MasterDataDarts dart : MasterData.getInstance().g_masterDataDarts.values())
				assertMeshes("xfiles/dart/dart" + dart.m_szImageId + ".X", 1);
		} finally {
			MasterData.getInstance().release();
		}
	}

	@Test
	public void everyFlashFileLoads() throws Exception {
		// A one-element array so the lambda can count up the texture ids it hands out.
		final int[] ids = {0};
		DisplayGlobal.gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class},
				(proxy, method, args) -> {
					// glGenTextures(n, textures, offset) receives the id array as args[1]; slot 0
					// gets 1, 2, 3 and so on, so every texture gets a distinct nonzero id, which
					// is checked further down.
					if (method.getName().equals("glGenTextures")) ((int[]) args[1])[0] = ++ids[0];
					// A proxy returning null for a primitive return type throws, so int calls
					// return 0, boolean calls return false, and all other calls return null.
					return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
				});
		new ResorceManager();
		int files = 0;
		// the names are listed from the source tree; the files are read through the packaged assets
		for (File dir : new File("src/main/assets/flash").listFiles()) {
			for (String name : dir.list()) {
				if (!name.endsWith(".dat")) continue;
				FlashFile flash = new FlashFile();
				// The extension is passed separately, so "abc.dat" in folder "x" is loaded as
				// "x/abc" with ".dat".
				flash.loadFromFile(dir.getName() + "/" + name.substring(0, name.length() - 4), ".dat");
				assertEquals(name, 30, flash.frameRate);
				assertTrue(name, flash.maxFrameCount > 1);
				assertEquals(name, 1, flash.textureArray.size());
				assertNotEquals(name, 0, flash.textureArray.get(0).texId[0]);
				assertTrue(name, flash.textureArray.get(0).imgWidth > 0);
				assertEquals(name, 0, flash.frameArray.get(0).startFrame);
				assertEquals(name, 255, flash.frameArray.get(0).alpha);
				files++;
			}
		}
		// The total number of .dat files is fixed at 94, so adding or removing one changes this
		// count.
		assertEquals(94, files);
	}
}
