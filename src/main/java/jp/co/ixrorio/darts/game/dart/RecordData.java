/*
 * Plain holder for a three-component position and angle, both starting at zero.
 */
package jp.co.ixrorio.darts.game.dart;

public class RecordData {
	public float[]	m_v3Pos = new float[]{0,0,0};
	public float[]	m_v3Ang = new float[]{0,0,0};
}
