package jp.co.ixrorio.sensor;

/**
 * The latest touch: its MotionEvent action and position.
 */
public class TouchMotion {

	public int action;
	public float x;
	public float y;

	public void set(int action, float x, float y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
