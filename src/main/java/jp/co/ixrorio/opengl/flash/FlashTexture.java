/*
 * Wraps one GL texture built from a Bitmap through ResorceManager, keeping its id and pixel size.
 * loadFromUIImage must run before release, which passes the stored id back to ResorceManager for
 * removal.
 */
package jp.co.ixrorio.opengl.flash;

import android.graphics.Bitmap;

import jp.co.ixrorio.opengl.util.ResorceManager;
import jp.co.ixrorio.opengl.util.TextureDescription;

public class FlashTexture{

	public float		imgWidthRate;
	public float		imgHeightRate;
	public int imgWidth;
	public int imgHeight;
	/**
	 * Single-element array holding the texture id; 0 until an image is loaded.
	 */
	public int []texId = new int[1];


	public FlashTexture(){
		texId[0] = 0;
	}



	public void loadFromUIImage( Bitmap bitmap)
	{
		TextureDescription tex = ResorceManager.LoadImage(bitmap, true, false, false);
		ResorceManager.UnloadImage();
		imgWidth = tex.Size.x;
		imgHeight = tex.Size.y;
		imgWidthRate	= 1.0f;
		imgHeightRate	= 1.0f;
		texId[0] = tex.getTexId();
	}

	public void release(){
		ResorceManager.removeTexture(texId[0]);
	}
}
