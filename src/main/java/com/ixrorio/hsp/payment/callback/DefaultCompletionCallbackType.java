package com.ixrorio.hsp.payment.callback;

import com.ixrorio.hsp.payment.util.LogUtil;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;

import java.util.HashMap;

/**
 * Callback of the billing login pages (ID mapping and password check): it records their result,
 * the game asks the payment again afterwards.
 */
public class DefaultCompletionCallbackType implements CompletionCallbackType {

	@Override
	public void callback(HashMap<String, Object> messageMap) {
		LogUtil.debug("Billing login result : " + messageMap.get("retCode") + " " + messageMap.get("retString"));
	}
}
