/*
 * Holds one mesh as plain arrays, filled by the X-file loader or by initVertex and initIndex.
 * makeBuffer then copies them into NIO buffers for drawing and drops the arrays. Any code that
 * reads the arrays must run before makeBuffer.
 */
package jp.co.ixrorio.opengl.util;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class MeshData {

	public int VertexCount = 0;				// 頂点数
	public int IndexCount = 0;				// インデックス数
	public int NormalCount = 0;				// 法線数
	public int NormalIndexCount = 0;		// 法線マップ数
	/**
	 * Layouts: three floats per vertex here, three indices per triangle, four color floats per
	 * vertex and two texture floats per vertex.
	 */
	public float[] vecVertex;				// 頂点配列
	public short[] vecIndexNo;				// ポリゴン配列
	public float[] vecVertexNormal;			// 法線マップ配列
	public float[] vecColor;				// 色配列
	public float[] vecCoord;
	// --- Buffer --- //
	public FloatBuffer bVecVertex;
	public ShortBuffer bVecIndexNo;
	public FloatBuffer bVecNormal;
	public FloatBuffer bVecColor;
	public FloatBuffer bVecCoord;

	public boolean bVisible;				// 表示/非表示
	// テクスチャリスト
	public ArrayList<String> vecTextureName = new ArrayList<String>();

	/**
	 * Unlike the loader, this also allocates color and texture arrays sized for count vertices.
	 */
	public void initVertex(int count) {
		VertexCount = count;
		vecVertex = new float[count * 3];
		vecColor = new float[count * 4];
		vecCoord = new float[count * 2];
	}

	public void initIndex(int count) {
		IndexCount = count;
		vecIndexNo = new short[count * 3];
	}

	/**
	 * Color and coordinate buffers are built only when vertices exist. All arrays are nulled
	 * afterwards, so a second call builds nothing and keeps the existing buffers.
	 */
	public void makeBuffer() {
		if(vecVertex != null) {
			bVecVertex = GraphicUtil.makeFloatBuffer(vecVertex);
			bVecCoord = GraphicUtil.makeFloatBuffer(vecCoord);
			bVecColor = GraphicUtil.makeFloatBuffer(vecColor);
		}
		if(vecIndexNo != null) {
			bVecIndexNo = GraphicUtil.makeShortBuffer(vecIndexNo);
		}

		if(vecVertexNormal != null) {
			bVecNormal = GraphicUtil.makeFloatBuffer(vecVertexNormal);
		}
		vecVertex = null;
		vecCoord = null;
		vecColor = null;
		vecIndexNo = null;
		vecVertexNormal = null;
	}

	public void addTexture(String textureName) {
		vecTextureName.add(textureName);
	}

	public String getTopTextureFileName() {
		return vecTextureName.size() == 0 ? null : vecTextureName.get(0);
	}

	/**
	 * clear() only resets each buffer's position and limit; the contents stay.
	 */
	public void CleanUp() {
		vecVertex = null;
		vecIndexNo = null;
		vecColor = null;
		vecCoord = null;
		vecVertexNormal = null;
		vecTextureName.clear();
		if(bVecVertex != null)bVecVertex.clear();
		if(bVecIndexNo != null)bVecIndexNo.clear();
		if(bVecColor != null)bVecColor.clear();
		if(bVecCoord != null)bVecCoord.clear();
		if(bVecNormal != null)bVecNormal.clear();
	}
}
