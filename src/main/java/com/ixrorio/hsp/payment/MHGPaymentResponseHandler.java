package com.ixrorio.hsp.payment;

import android.app.Activity;

import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.model.RequestProductResponse;
import com.ixrorio.hsp.payment.model.ReusableItemResponse;

/**
 * Answers of the payment calls, run on the UI thread of the activity the call was given.
 */
public interface MHGPaymentResponseHandler {
	void purchaseRes(Activity activity, PurchaseResponse response);

	void checkUndeliveredProductRes(Activity activity, CheckProductResponse response);

	void requestUndeliveredProductRes(Activity activity, RequestProductResponse response);

	void requestReusableItemResponseRes(Activity activity, ReusableItemResponse response);
}
