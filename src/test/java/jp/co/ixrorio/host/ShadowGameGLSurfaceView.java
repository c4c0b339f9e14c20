package jp.co.ixrorio.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the device's GL thread and surface (the host has no EGL). A GL thread of its own
 * runs the renderer with the GLStandIn context: once the view is attached to a window (and again
 * after onPause/onResume, when a device loses its surface) it calls onSurfaceCreated,
 * onSurfaceChanged with the display size and draws a frame; queueEvent runs the runnable there and
 * requestRender draws a frame (RENDERMODE_WHEN_DIRTY, the mode the game uses).
 */
@Implements(GLSurfaceView.class)
public class ShadowGameGLSurfaceView extends ShadowSurfaceView {

	@RealObject
	private GLSurfaceView realView;

	private final GL10 gl = GLStandIn.create();
	private ExecutorService glThread;
	private GLSurfaceView.Renderer renderer;
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean attached;
	private boolean paused;
	private boolean hasSurface;
	private volatile Throwable failure;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
		glThread = Executors.newSingleThreadExecutor(r -> {
			Thread thread = new Thread(r, "GLThread");
			thread.setDaemon(true);
			return thread;
		});
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		this.renderMode = renderMode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void queueEvent(Runnable r) {
		onGLThread(r);
	}

	@Implementation
	protected void requestRender() {
		onGLThread(this::draw);
	}

	/** Reached through GLSurfaceView.onAttachedToWindow's call to SurfaceView's. */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		createSurface();
	}

	@Implementation
	protected void onDetachedFromWindow() {
		attached = false;
		onGLThread(() -> hasSurface = false);
		reflector(GLSurfaceViewReflector.class, realView).onDetachedFromWindow();
	}

	@Implementation
	protected void onPause() {
		paused = true;
		onGLThread(() -> hasSurface = false);
	}

	@Implementation
	protected void onResume() {
		paused = false;
		createSurface();
	}

	/** Waits until the GL thread has run everything queued so far; rethrows what failed there. */
	public void idle() throws Exception {
		if (glThread != null) {
			glThread.submit(() -> { }).get(10, TimeUnit.SECONDS);
		}
		if (failure != null) {
			throw new AssertionError("GL thread failed", failure);
		}
	}

	private void createSurface() {
		if (!attached || paused || renderer == null) return;
		onGLThread(() -> {
			if (hasSurface) return;
			DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
			renderer.onSurfaceCreated(gl, null);
			renderer.onSurfaceChanged(gl, metrics.widthPixels, metrics.heightPixels);
			hasSurface = true;
			draw();
		});
	}

	private void draw() {
		if (hasSurface && !paused) renderer.onDrawFrame(gl);
	}

	private void onGLThread(Runnable r) {
		glThread.execute(() -> {
			try {
				r.run();
			} catch (Throwable e) {
				if (failure == null) failure = e;
				throw e;
			}
		});
	}

	@ForType(GLSurfaceView.class)
	interface GLSurfaceViewReflector {
		@Direct
		void onDetachedFromWindow();
	}
}
