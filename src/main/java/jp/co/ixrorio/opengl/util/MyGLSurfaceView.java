/*
 * Sets up a 16-bit RGB565 surface with a 16-bit depth buffer and no alpha or stencil, and hands
 * touch input to the GameThread given at construction.
 */
package jp.co.ixrorio.opengl.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.co.ixrorio.darts.game.GameThread;

/**
 * GLSurfaceViewを拡張し、タッチイベントをゲームスレッドに委譲する。
 */
public class MyGLSurfaceView extends GLSurfaceView{
	private GameThread gThread;

	public MyGLSurfaceView(Context context, GameThread gameThread) {
		super(context);
		gThread = gameThread;
		setEGLConfigChooser(5, 6, 5, 0, 16, 0);
		getHolder().setFormat(PixelFormat.RGB_565);
		setFocusable(true);
	}

	public boolean onTouchEvent(final MotionEvent event){
		// Multi-finger moves and extra pointers going down or up are dropped. Single-finger moves
		// fall through to the forward, as do down, up and any other action. Returning true keeps
		// the view receiving the gesture.
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_MOVE:
			// 複数タッチスルー
			if(event.getPointerCount() > 1)break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		default:
			gThread.setMotionEvent(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:

			break;
		}
		return true;
	}

}
