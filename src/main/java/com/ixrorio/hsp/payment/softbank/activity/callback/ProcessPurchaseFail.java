/*
 * Handles the purchase fail callback by passing the "message" entry of resultData to
 * PaymentUtil.sendFailResponse and returning what that call reports.
 */
package com.ixrorio.hsp.payment.softbank.activity.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;

import com.ixrorio.hsp.payment.util.LogUtil;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

/**
 * Handler for the fail callback: it sends the fail response with the "message" of resultData.
 */
public class ProcessPurchaseFail implements HspCommandHandler {

	@Override
	public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String currentUrl, HashMap<String, Object> resultData) {
		boolean result = true;
		try{
			// A missing message passes null, but a non-String value throws ClassCastException; the
			// catch logs it and result stays true.
			result = PaymentUtil.sendFailResponse((String) resultData.get("message"));
		} catch (Exception ex){
			LogUtil.error(ex.getLocalizedMessage(), ex);
		}
		return result;
	}
}
