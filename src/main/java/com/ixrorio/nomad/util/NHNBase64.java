package com.ixrorio.nomad.util;

import android.util.Base64;

/** Standard Base64 of raw bytes, on one line. */
public class NHNBase64 {

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
