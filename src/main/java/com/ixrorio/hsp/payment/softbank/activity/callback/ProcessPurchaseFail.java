package com.ixrorio.hsp.payment.softbank.activity.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixrorio.hsp.payment.util.LogUtil;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

/**
 * Handler for the fail callback: it shows the "message" of resultData and sends the fail response.
 */
public class ProcessPurchaseFail implements HspCommandHandler {

	@Override
	public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String currentUrl, HashMap<String, Object> resultData) {
		boolean result = true;
		try{
			String message = (String) resultData.get("message");
			if (message != null) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
			result = PaymentUtil.sendFailResponse(message);
		} catch (Exception ex){
			LogUtil.error(ex.getLocalizedMessage(), ex);
		}
		return result;
	}
}
