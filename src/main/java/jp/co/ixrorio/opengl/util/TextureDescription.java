/*
 * Holds one texture's GL id, its pixel size and its source file name.
 */
package jp.co.ixrorio.opengl.util;

import android.graphics.Point;

public class TextureDescription {
	public int[] TexId = new int[1];
	public Point	Size;
	
	public String fileName;
	public TextureDescription(){
		Size = new Point();
	}
	
	public int getTexId(){
		return TexId[0];
	}
}
