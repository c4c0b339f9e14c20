/*
 * Command handler for a purchase cancellation: it sends the cancel response through
 * PaymentUtil.sendCancelResponse and returns that outcome, and it reads none of its own arguments.
 */
package com.ixrorio.hsp.payment.softbank.activity.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;

import com.ixrorio.hsp.payment.util.LogUtil;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

public class ProcessPurchaseCancel implements HspCommandHandler {

	@Override
	public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String currentUrl, HashMap<String, Object> resultData) {
		// result starts as true, so if sendCancelResponse throws, the exception is only logged and
		// the handler still returns true.
		boolean result = true;
		try{
			result = PaymentUtil.sendCancelResponse();
		} catch (Exception ex){
			LogUtil.error(ex.getLocalizedMessage(), ex);
		}
		return result;
	}
}
