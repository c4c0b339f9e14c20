/*
 * Command handler for a purchase success: it sends the success response and, only when that
 * reports true, updates the payment database with a PurchaseData built from the orderSeq in
 * resultData and the value 2. Exceptions are logged and do not change the returned result.
 */
package com.ixrorio.hsp.payment.softbank.activity.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;

import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.util.LogUtil;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.nomad.command.HspCommandHandler;

import java.util.HashMap;

public class ProcessPurchaseSuccess implements  HspCommandHandler{

	@Override
	public boolean process(Context context, WebView webView, ProgressDialog progressDialog, String currentUrl, HashMap<String, Object> resultData) {
		boolean result = true;
		try{
			// orderSeq must be a Long under the key "orderSeq"; another type throws before the
			// response is sent, and a missing entry throws at longValue after it is sent. In both
			// cases the catch logs it and result stays as it last was.
			Long orderSeq = (Long) resultData.get("orderSeq");
			result = PaymentUtil.sendSuccessResponse();
			if (result) {
				MobileIxrorioPaymentImpl impl = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
				
				// The database call uses the application context of the activity stored on the
				// payment container, so an activity must already be set there, as
				// SoftBankPurchase.purchase does before launching the payment screen.
				PaymentDBManager.getInstance().update(impl.getActivity().getApplicationContext(), new PurchaseData(orderSeq.longValue(), 2));
			}
			
		} catch (Exception ex){
			LogUtil.error(ex.getLocalizedMessage(), ex);
		}
		return result;
	}
}
