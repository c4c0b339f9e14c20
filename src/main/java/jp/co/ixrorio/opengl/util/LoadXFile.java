/*
 * Reads a text mesh file from the app assets line by line and appends one MeshData per Frame
 * header to the caller's list. loadXFile keeps the block kind in identifer and the parse mode in
 * search. A header line picks the block, the next line gives its element count, and the rows after
 * that are parsed into the current mesh. Vertex rows lead straight into face rows, and normal rows
 * into face-normal rows, with no new header between them. Any exception ends parsing and is only
 * logged, so meshes added so far stay in the list.
 */
package jp.co.ixrorio.opengl.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.DLog;
import jp.co.ixrorio.darts.util.DLog.Level;
import jp.co.ixrorio.hsp.api.Log;

public class LoadXFile implements SDartsConst {

	private static final int CHKP_START = 0;
	private static final int CHKP_VERT	= 1;	// 頂点
	private static final int CHKP_FACE	= 2;	// ポリゴン毎の頂点番号
	private static final int CHKP_NORMAL= 3;	// 法線
	private static final int CHKP_FACENORMAL= 4;// ポリゴン毎の法線
	private static final int CHKP_TEXTURE_COORD= 5;	// テクスチャ座標
	private static final int CHKP_TEXTURE_NAME= 6;	// テクスチャファイル名

	private static final int CHKP_FRAME = 0;

	private static final String end	="\n";
	/**
	 * Parse modes: SRCH_ID scans for a block header, SRCH_COUNT expects the count line, and
	 * SRCH_DATA reads rows until that count is reached.
	 */
	private static final int SRCH_ID = 0;
	private static final int SRCH_COUNT = 1;
	private static final int SRCH_DATA = 2;

	/**
	 * Every block writes into curMesh, the mesh made by the latest Frame header, so Mesh and
	 * texture blocks must come after a Frame line. tmpNormal holds the normal list until the
	 * face-normal rows copy it onto vertices, and nmlIndex counts triangle corners across those
	 * rows.
	 */
	public static void loadXFile(ArrayList<MeshData> meshs, String filePath) {
		MeshData curMesh = null;
		DLog.log(Level.D, "XFileRead." + filePath);
		int identifer = CHKP_START;
		int search = SRCH_ID;
		// データのロカール変数群
		int dataCounter = 0;		//データの進捗
		float[][] tmpNormal = null;
		int nmlIndex = 0;
		BufferedReader br = null;

		try {
			final InputStream is = DisplayGlobal.context.getAssets().open(filePath);
			br = new BufferedReader( new InputStreamReader( is ) );
			String str = "";
			while( ( str = br.readLine() ) != null ){
				// チェック用文字列。前後の空白を消す。
				String line = str.trim();
				// A non-Frame header sets SRCH_COUNT so the next line is read as a count. Frame
				// stays in header mode, TextureFilename has no count line, and an unmatched line
				// is skipped.
				if(search == SRCH_ID) {
					search = SRCH_COUNT;
					if(line.startsWith("Frame ")) {
						identifer = CHKP_FRAME;
						curMesh = new MeshData();
						meshs.add(curMesh);
						search = SRCH_ID;
					}else if(line.startsWith("Mesh ")) {
						identifer = CHKP_VERT;
					}else if(line.startsWith("MeshNormals ")) {
						identifer = CHKP_NORMAL;
					}else if(line.startsWith("MeshTextureCoords ")) {
						identifer = CHKP_TEXTURE_COORD;
					}else if(line.startsWith("TextureFilename ")) {
						identifer = CHKP_TEXTURE_NAME;
						search = SRCH_DATA;
					}else {
						search = SRCH_ID;
					}
				}else if(search == SRCH_COUNT) {
					// Count lines end in semicolons, so "8;" becomes 8. A non-number throws
					// NumberFormatException, which ends the whole parse.
					int count = Integer.parseInt(line.replace(";", ""));
					search = SRCH_DATA;
					switch (identifer) {
					case CHKP_VERT:
						curMesh.VertexCount = count;
						// Three floats per vertex, so 8 vertices take 24 floats.
						curMesh.vecVertex = new float[count * 3];
						DLog.log(Level.D, "CHKP_VERT:DATA COUNT " + count);
						break;
					case CHKP_FACE:
						curMesh.IndexCount = count;
						curMesh.vecIndexNo = new short[count * 3];
						DLog.log(Level.D, "CHKP_FACE:DATA COUNT " + count);
						break;
					case CHKP_NORMAL:
						curMesh.NormalCount = count;
						tmpNormal = new float[curMesh.NormalCount][3];
						DLog.log(Level.D, "CHKP_NORMAL:DATA COUNT " + count);
						break;
					case CHKP_FACENORMAL:
						curMesh.NormalIndexCount = count;
						// Face-normal rows must match the faces one to one. If they don't, the
						// normals are dropped and, back in header mode, each of those rows matches
						// no header and is skipped.
						if(curMesh.IndexCount != curMesh.NormalIndexCount) {
							curMesh.NormalCount = 0;
							curMesh.NormalIndexCount = 0;
							search = SRCH_ID;
						}else {
							curMesh.vecVertexNormal = new float[curMesh.VertexCount * 3];
						}
						DLog.log(Level.D, "CHKP_NORMAL_MAP:DATA COUNT " + count);
						nmlIndex = 0;
						break;
					case CHKP_TEXTURE_COORD:
						// A mismatch is only logged; rows are still read up to VertexCount.
						if(curMesh.VertexCount != count) {
							DLog.log(Level.E, "error. X-File texturecoord count not equal vertex count.[" + count + "]");
						}

						curMesh.vecCoord = new float[curMesh.VertexCount * 2];
						Log.d("DARTS", "CHKP_TEXTURE_COORD:DATA COUNT " + count);
						break;
					default:
						// The return still runs the finally block, which closes the reader.
						Log.e("DARTS", "error. X-File format. [" + filePath + "]");
						return;
					}
					dataCounter = 0;
				}else if(search == SRCH_DATA) {
					// Rows are split on semicolons, so "1.0;2.0;3.0;," gives 1.0, 2.0, 3.0 and a
					// trailing comma field.
					String[] datas = line.split(";");
					switch (identifer) {
					case CHKP_VERT:
						{
							final int offset = dataCounter * 3;
							final float[] fv = curMesh.vecVertex;
							fv[offset + 0] = Float.parseFloat(datas[0]);
							fv[offset + 1] = Float.parseFloat(datas[1]);
							fv[offset + 2] = Float.parseFloat(datas[2]);
							dataCounter++;
							// The face list follows the vertices with no header, so the next line
							// is taken as the face count.
							if(dataCounter >= curMesh.VertexCount) {
								identifer = CHKP_FACE;
								search = SRCH_COUNT;
							}
						}
						break;
					case CHKP_FACE:
						{
							// A face row such as "3;0,1,2;," has its corner count in datas[0] and
							// its indices in datas[1]. Rows whose first field lacks a 3 are
							// skipped without advancing dataCounter.
							if(datas[0].contains("3")) {
								String[] subDatas = datas[1].split(",");
								final int offset = dataCounter * 3;
								final short[] sv = curMesh.vecIndexNo;
								sv[offset + 0] = Short.parseShort(subDatas[0]);
								sv[offset + 1] = Short.parseShort(subDatas[1]);
								sv[offset + 2] = Short.parseShort(subDatas[2]);
								dataCounter++;
								if(dataCounter >= curMesh.IndexCount) {
									search = SRCH_ID;
								}
							}else {
								Log.w("DARTS", "X-file error. Mesh element number is not 3.");
							}

						}break;
					case CHKP_NORMAL:	{
						final int offset = dataCounter * 3;
						tmpNormal[dataCounter][0] = Float.parseFloat(datas[0]);
						tmpNormal[dataCounter][1] = Float.parseFloat(datas[1]);
						tmpNormal[dataCounter][2] = Float.parseFloat(datas[2]);
						dataCounter++;
						// The face-normal list follows the normals with no header, so the next
						// line is its count.
						if(dataCounter >= curMesh.NormalCount) {
							identifer = CHKP_FACENORMAL;
							search = SRCH_COUNT;
						}
					}break;
					case CHKP_FACENORMAL:
						{
							// Each row gives normal indices for the three corners of the matching
							// face. Each corner's vertex is looked up in vecIndexNo and the normal
							// is copied to it. For example, at nmlIndex 3 with vecIndexNo[3..5] =
							// 4,5,6, the row "3;0,1,2;" writes normal 0 to vertex 4 (floats 12 to
							// 14), normal 1 to vertex 5 and normal 2 to vertex 6. A vertex shared
							// by several faces keeps the normal written last.
							if(datas[0].contains("3")) {
								String[] subDatas = datas[1].split(",");
								final short nIndex1st = Short.parseShort(subDatas[0]);
								final short nIndex2nd = Short.parseShort(subDatas[1]);
								final short nIndex3rd = Short.parseShort(subDatas[2]);

								final float[] fv = curMesh.vecVertexNormal;
								// 1st
								int vIndex1stOffSet = curMesh.vecIndexNo[nmlIndex] * 3;
								fv[vIndex1stOffSet + 0] = tmpNormal[nIndex1st][0];
								fv[vIndex1stOffSet + 1] = tmpNormal[nIndex1st][1];
								fv[vIndex1stOffSet + 2] = tmpNormal[nIndex1st][2];
								// 2nd
								nmlIndex++;
								int vIndex2ndOffSet = curMesh.vecIndexNo[nmlIndex] * 3;
								fv[vIndex2ndOffSet + 0] = tmpNormal[nIndex2nd][0];
								fv[vIndex2ndOffSet + 1] = tmpNormal[nIndex2nd][1];
								fv[vIndex2ndOffSet + 2] = tmpNormal[nIndex2nd][2];
								// 3rd
								nmlIndex++;
								int vIndex3rdOffSet = curMesh.vecIndexNo[nmlIndex] * 3;
								fv[vIndex3rdOffSet + 0] = tmpNormal[nIndex3rd][0];
								fv[vIndex3rdOffSet + 1] = tmpNormal[nIndex3rd][1];
								fv[vIndex3rdOffSet + 2] = tmpNormal[nIndex3rd][2];
								nmlIndex++;
								dataCounter++;
								if(dataCounter >= curMesh.NormalIndexCount) {
									search = SRCH_ID;
								}
							}else {
								Log.w("DARTS", "X-file error. MeshNormal map number is not 3.");
							}

						}break;
					case CHKP_TEXTURE_COORD:
						final int offset = dataCounter * 2;
						final float[] fv = curMesh.vecCoord;
						fv[offset] = Float.parseFloat(datas[0]);
						fv[offset + 1] = Float.parseFloat(datas[1]);
						dataCounter++;
						if(dataCounter >= curMesh.VertexCount) {
							search = SRCH_ID;
						}
						break;
					case CHKP_TEXTURE_NAME:
						{
							// Quotes are stripped, so "\"wood.png\";" stores wood.png.
							final String texFName = datas[0].replace("\"", "");
							curMesh.addTexture(new String(texFName));
							search = SRCH_ID;
						}
						break;
					}
				}
			}
			// The finally block closes the reader again; a second close of a BufferedReader has no
			// effect.
			br.close();
			DLog.log(Level.D, "completed");
		} catch(Exception e) {
			// 読み込み失敗
			Log.e("DARTS", "error. read X File." + e.getMessage());
		} finally {
			if(br != null) {
				try {
					br.close();
				} catch(IOException e) {
				}
			}
		}
	}
}
