/*
 * Static state shared by the GL code: the context, surface view and GL handle, the viewport offset
 * and window size, and a design coordinate space that is 640 units wide. SetWindowSize sets the
 * scale between design units and window pixels, and the GetMonitor helpers convert with that
 * scale. Until SetWindowSize runs, the scale is 0, so scaling returns 0 and descaling divides by
 * zero.
 */
package jp.co.ixrorio.opengl.util;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

public class DisplayGlobal{

	/**
	 * 1000/30 is integer division, giving 33 milliseconds per frame.
	 */
	public static long	spf = 1000/30;
	public static Context context;
public static GLSurfaceView glSurfaceView;
	public static GL10 gl;
	public static float MONITOR_SIZE_X = 640;
	public static float MONITOR_SIZE_Y = 960;
    public static float APECT_RATIO = MONITOR_SIZE_X / MONITOR_SIZE_Y;
	public static int offsetX = 0;
	public static int offsetY = 0;
	public static int windowWidth = 0;
	public static int windowHeight = 0;

	public static float displayRate = 0.0f;
	public static float density = 0.0f;


	public static void SetWindowSize( int x, int y ){
		windowWidth = x;
		windowHeight = y;
		// Example: a 1080x1920 window gives a rate of 1080/640 = 1.6875 and a design height of
		// 1920/1.6875 ≈ 1137.8, so the width stays 640 and the height follows the window's shape.
		displayRate = (float)x / MONITOR_SIZE_X;
		APECT_RATIO = (float)x / (float)y;
		MONITOR_SIZE_Y = (float)y / displayRate;
	}


	public static int GetMonitorScaleNum( int x ){
		return (int)(x * displayRate ); 
	}


	public static float GetMonitorScaleNum( float x ){
		return x * displayRate; 
	}


	/**
	 * Inverse of scaling: subtracts the viewport offset first, then divides, mapping window pixels
	 * back to design units.
	 */
	public static float GetMonitorDeScaleXNum( float x ){
		return ((x - offsetX) / displayRate); 
	}


	public static float GetMonitorDeScaleYNum( float y ){
		return ((y - offsetY) / displayRate); 
	}
}
