/*
 * Static helpers that issue GL10 calls through DisplayGlobal.gl. They set the viewport, clear the
 * buffers, set a perspective frustum or a window-sized orthographic projection, build native-order
 * direct buffers for vertex data, and upload bitmaps as textures registered with TextureManager.
 * DisplayGlobal.gl and the window size must be set before these helpers are called.
 */
package jp.co.ixrorio.opengl.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.ixrorio.darts.constants.SDartsConst;

public class GraphicUtil implements SDartsConst {


	public static void initScreen() {
		DisplayGlobal.gl.glViewport(	DisplayGlobal.offsetX,
										DisplayGlobal.offsetY, 
										DisplayGlobal.windowWidth,
										DisplayGlobal.windowHeight);
	}

	public static void clearScreen() {
		GL10 gl = DisplayGlobal.gl;
		gl.glClearColor(0, 0, 0, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}


	/**
	 * The projection matrix is reset before the frustum is applied, so it does not multiply onto
	 * an earlier projection; near and far are fixed at 5 and 300.
	 */
	public static void beginScreen(float cameraFov) {
		GL10 gl = DisplayGlobal.gl;
		gl.glClearColor(0, 0, 0, 1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GraphicUtil.VerticalFieldOfView(cameraFov, DisplayGlobal.APECT_RATIO, 5.f, 300.f);
	}


	// The horizontal half-extent is derived from the angle; the vertical one follows from the aspect ratio.
	private final static void VerticalFieldOfView(float degrees, float aspectRatio, float nearZ, float farZ) {
		// Example: 90 degrees gives tan(pi/4) = 1, so right = 1*5*2/3 ≈ 3.33; with a 640/960
		// aspect ratio of about 0.667, top ≈ 5.0.
		float right = (float) Math.tan((degrees * Math.PI) / 360.0f) * nearZ * 2.0f / 3.0f;
		float left = -right;
		float top = right / aspectRatio;
		float bottom = -top;
		DisplayGlobal.gl.glFrustumf(left, right, bottom, top, nearZ, farZ);
	}


	/**
	 * Puts the origin at the bottom-left with y growing upward.
	 */
	public static void SetOrthofTopStart( float fNear, float fFar ){
		DisplayGlobal.gl.glOrthof( 0, DisplayGlobal.windowWidth, 0, DisplayGlobal.windowHeight, fNear, fFar );
	}


	/**
	 * Swapping bottom and top puts y=0 at the top edge, so y grows downward like screen
	 * coordinates.
	 */
	public static void SetOrthofDownStart( float fNear, float fFar ){
		DisplayGlobal.gl.glOrthof( 0, DisplayGlobal.windowWidth, DisplayGlobal.windowHeight, 0, fNear, fFar );
	}


	public final static ShortBuffer makeShortBuffer(short[] arr) {
		// Two bytes per short; native byte order is needed so GL reads the values as the CPU wrote
		// them.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 2);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer shb = bb.asShortBuffer();
		shb.put(arr);
		// put leaves the position at the end of the buffer; rewinding lets GL read from the first
		// element.
		shb.position(0);
		return shb;
	}


	public final static FloatBuffer makeFloatBuffer(final float[] arr) {
		FloatBuffer fb = null;
		// A null or empty array gives null rather than an empty buffer.
		if (arr != null && arr.length != 0) {
			final ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
			bb.order(ByteOrder.nativeOrder());
			fb = bb.asFloatBuffer();
			fb.put(arr);
			fb.position(0);
		}
		return fb;
	}

	/**
	 * Shared decoding options that prefer 16-bit ARGB_4444; the static block below sets this once.
	 */
	public static final BitmapFactory.Options options = new BitmapFactory.Options();

	static {
		GraphicUtil.options.inPreferredConfig = Bitmap.Config.ARGB_4444;
	}


	/**
	 * Creates one texture, fills it from the bitmap, sets linear filtering, unbinds it and records
	 * the id with TextureManager. With recycleRequest set, the bitmap is recycled after upload and
	 * must not be used again.
	 */
	public static final int loadTexture(final GL10 gl,
										final Bitmap bmp,
										boolean recycleRequest) {
		final int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, 
					GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		if (recycleRequest) {
			bmp.recycle();
		}
		TextureManager.addTexture(textures[0]);
		return textures[0];
	}

}
