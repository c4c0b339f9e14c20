package com.nhncorp.hangame.android.silos.api;

import java.util.HashMap;

/**
 * Completion callback of the login client calls. The map carries "retCode", "retString" and
 * "requestCode" together with the caller's own parameters.
 */
public interface CompletionCallbackType {
	public void callback(HashMap<String, Object> messageMap);
}
