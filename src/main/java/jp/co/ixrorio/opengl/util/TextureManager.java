/*
 * Keeps a static registry of live GL texture ids, each stored under itself as its key, and deletes
 * them. deleteTexture removes the entry at once but queues glDeleteTextures onto the GL surface
 * view's thread, and queueDeleteAll does this for every id. deleteAll calls glDeleteTextures
 * directly, so it must run where DisplayGlobal.gl is current.
 */
package jp.co.ixrorio.opengl.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import jp.co.ixrorio.hsp.api.Log;

public class TextureManager {

	private static Map<Integer, Integer> mTextures = new Hashtable<Integer, Integer>();
	
	public static final void addTexture(int texId) {
		mTextures.put(texId, texId);
	}
	
	public static final void deleteTexture(GL10 gl, final int resId) {
		if (mTextures.containsKey(resId)) {
			final int[] texId = { mTextures.get(resId) };
			DisplayGlobal.glSurfaceView.queueEvent(new Runnable() {
				
				@Override
				public void run() {
					DisplayGlobal.gl.glDeleteTextures(1, texId, 0);
					Log.d("GL", "deleteTexture: id=" + texId[0]);
				}
			});
			mTextures.remove(resId);
		}
	}
	
	public static final void queueDeleteAll(GL10 gl) {
		Log.w("GL", "deleteAllTexture");
		// The keys are copied first because deleteTexture removes entries from the map during the
		// loop.
		List<Integer> keys = new ArrayList<Integer>(mTextures.keySet());
        for (final int key : keys){
        	deleteTexture(gl, key);
        }
	}
	
	public static final void deleteAll(GL10 gl) {
		List<Integer> keys = new ArrayList<Integer>(mTextures.keySet());
		Log.w("GL", "deleteAllTexture");
        for (final int key : keys){
        	if (mTextures.containsKey(key)) {
        		int[] texId = {mTextures.get(key)};
        		DisplayGlobal.gl.glDeleteTextures(1, texId, 0);
        		Log.d("GL", "deleteTexture: id=" + texId[0]);
        		mTextures.remove(key);
        	}
        }
	}
	
}
