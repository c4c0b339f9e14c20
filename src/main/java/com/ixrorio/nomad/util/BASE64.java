package com.ixrorio.nomad.util;

import android.util.Base64;

import java.nio.charset.Charset;

/** Base64 of UTF-8 text, for values sent in page URLs. */
public class BASE64 {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final int flags;

	/** urlSafe: '-' and '_' instead of '+' and '/'. */
	public BASE64(boolean urlSafe) {
		this.flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0);
	}

	public String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF8), flags);
	}

	public String decodeAsString(String encoded) {
		return new String(Base64.decode(encoded, flags), UTF8);
	}
}
