/*
 * Gives an array's size in bytes: four per float, two per short.
 */
package jp.co.ixrorio.opengl.util;

import java.lang.reflect.Array;

public class Sizeof {
	public static int sizeof(float[] arr) {
		int len = Array.getLength(arr);
		return (len * 4);
	}
	public static  int sizeof(short[] arr) {
		int len = Array.getLength(arr);
		return (len * 2);
	}
}
