/*
 * One keyframe of a layer, filled field by field by FlashFile.load.
 */
package jp.co.ixrorio.opengl.flash;

/**
 * フラッシュアニメーションのフレームデータ
 */
public class FlashFrame
{
	public int startFrame;
	public float posX;
	public float posY;
	public float scaleX;
	public float scaleY;
	public float rotation;
	public int alpha;
	public int imgIdx;
	public int rotDir;
}
