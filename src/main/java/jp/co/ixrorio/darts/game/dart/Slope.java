/*
 * Plain holder for a slope angle and power, with a flag marking it as set.
 */
package jp.co.ixrorio.darts.game.dart;

public class Slope {
	
	public boolean m_bIsSet = false;	// セットされたか？
	public float m_fSlopeAng = 0.0f;	// 角度
	public float m_fSlopePower = 0.0f;	// パワー
}
