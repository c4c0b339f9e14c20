package jp.co.ixrorio.darts.util;

/**
 * Base64 of strings, handed on to the JDK's coder.
 */
public class Base64 {

	public static byte[] decode(String str) {
		return java.util.Base64.getDecoder().decode(str);
	}

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
