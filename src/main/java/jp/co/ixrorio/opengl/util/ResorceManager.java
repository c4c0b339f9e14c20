/*
 * Keeps static lists of loaded textures and meshes. The lists exist only after the constructor
 * runs, so an instance must be created before any load or CleanUp, and each new instance replaces
 * them. Images are decoded from assets into bitmaps and uploaded through GraphicUtil on
 * DisplayGlobal.gl; meshes are parsed by LoadXFile and turned into buffers. Since IsLoaded always
 * reports -1, every load makes a new entry and the lists grow until CleanUp.
 */
package jp.co.ixrorio.opengl.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.hsp.api.Log;

public class ResorceManager implements SDartsConst {
	// Xファイル
	private static ArrayList<String> m_vectorXFileName;
	private static ArrayList<XFileDescription> m_vectorXFileImage;
	// テクスチャ
	private static ArrayList<String> m_vectorTextureName;
	private static ArrayList<TextureDescription> m_vectorTextureImage;

	public ResorceManager() {
		m_vectorXFileName = new ArrayList<String>();
		m_vectorXFileImage = new ArrayList<XFileDescription>();
		m_vectorTextureName = new ArrayList<String>();
		m_vectorTextureImage = new ArrayList<TextureDescription>();
	}

	//***********************************************
	//* 画像の読み込み
	//***********************************************
	//ファイルからの読み込み
	public static TextureDescription LoadImage(String file) {
		// Defaults: isMonitorCheck true, no mipmaps, no resize.
		return LoadImage(file, true, false);
	}

	public static TextureDescription LoadImage(String file, boolean isMonitorCheck,  boolean MipMap) {
		return LoadImage(file, isMonitorCheck, MipMap, false);
	}

	public static TextureDescription LoadImage(String file, boolean isMonitorCheck,  boolean MipMap, boolean bResize) {
		TextureDescription td = null;
		// Type 1 looks up textures and type 0 looks up mesh files.
		int load = IsLoaded(1, file);
		if(load >= 0) {
			td = m_vectorTextureImage.get(load);
		}else {
			Resources res = DisplayGlobal.context.getResources();
			AssetManager as = res.getAssets();
			Bitmap bmp;
			InputStream is = null;
			try {
		        is = as.open(file);
		        bmp = BitmapFactory.decodeStream(is, null, GraphicUtil.options);
		        // A stream that does not decode gives null, and nothing is uploaded or cached.
		        if(bmp == null) {
					return td;
				}
			} catch (Exception e) {
				Log.e("DARTS","error. file read error." + e.getMessage());
				return td;
			} finally {
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
	        td = LoadImage(bmp, isMonitorCheck, MipMap, bResize);
			// Only asset loads record a file name; the bitmap overloads leave it null.
			if(td != null)td.fileName = file;
		}
        return td;
	}

	public static TextureDescription LoadImage(Bitmap bmp,  boolean isMonitorCheck, boolean MipMap, boolean bResize) {
		// recycleRequest defaults to true and is passed on to GraphicUtil.loadTexture.
		return LoadImage(bmp, isMonitorCheck, MipMap, bResize, true);
	}

	public static TextureDescription LoadImage(Bitmap bmp,  boolean isMonitorCheck, boolean MipMap, boolean bResize, boolean recycleRequest) {
		TextureDescription td = new TextureDescription();
		td.fileName = null;
		td.Size.x = bmp.getWidth();
		td.Size.y = bmp.getHeight();
		td.TexId[0] = GraphicUtil.loadTexture(DisplayGlobal.gl, bmp, recycleRequest);
		Log.d("GL","texId: new[" + td.TexId[0]);
		m_vectorTextureImage.add(td);
        return td;
	}

 	public static XFileDescription LoadXFile(final String file) {
 		// The name and the description are appended together, so one index from IsLoaded(0, ...)
 		// serves both lists. A failed parse still caches the partly filled description.
 		int load = IsLoaded(0, file);
		XFileDescription image;
		if(load >= 0) {
			image =  m_vectorXFileImage.get(load);
		}else {
			image = new XFileDescription();
			LoadXFile.loadXFile(image.vectorMesh, file);
			// Buffers are built right after parsing, so the mesh arrays are null in the returned
			// description.
			makeBuffers(image);
			m_vectorXFileName.add(file);
			m_vectorXFileImage.add(image);
		}
		return image;
 	}

 	public static void makeBuffers(XFileDescription image) {
 		// バッファの作成
 		for(MeshData mesh : image.vectorMesh) {
 			mesh.makeBuffer();
 		}
 	}

	//テクスチャをアンロード
	public static void removeTexture(int textureNum) {
		Log.d("GL","texId: del[" + textureNum);
		TextureManager.deleteTexture(DisplayGlobal.gl, textureNum);
	}

	public static void UnloadImage() {
	}

	//対応するリソースが読み込まれているかを確認する。
	//現状は常に未読み込み(-1)を返す。
	public static int IsLoaded(int type, String filename) {
		return -1;
	}

	/**
	 * Only the lists are emptied; GL textures are deleted separately through removeTexture.
	 */
	public static void CleanUp() {
		m_vectorTextureImage.clear();
		m_vectorTextureName.clear();
		m_vectorXFileName.clear();
		m_vectorXFileImage.clear();
	}

	static int intArr[] = new int[1];
}
