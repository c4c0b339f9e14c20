/*
 * Turns a purchase outcome into a PurchaseResponse and hands it to the registered response handler
 * on the UI thread. Each send method fetches the payment object from the MHGPaymentContainer
 * singleton and builds a response with a fixed code: 0 for success, -1 for either failure variant,
 * 9 for cancel. It passes that response, with the object's activity and handler, to
 * runResponseHandlerOnUiThread, which posts a Runnable that calls the handler method matching the
 * response's class. The send methods log any exception and return false instead of throwing; true
 * only means the post was made.
 */
package com.ixrorio.hsp.payment.util;

import android.app.Activity;

import com.ixrorio.hsp.payment.MHGPaymentResponseHandler;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.model.RequestProductResponse;
import com.ixrorio.hsp.payment.model.ReusableItemResponse;

public class PaymentUtil {
	public static boolean sendSuccessResponse() {
		boolean isSuccess = false;
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
			// Throwing here lands in the catch below, so a missing payment object is logged and
			// the caller gets false.
			if (mhgPayment == null)
				throw new Exception("MobileIxrorioPayment is null.");
			
			PurchaseResponse purchaseResponse = new PurchaseResponse(0);
			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), purchaseResponse);
			
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		return isSuccess;
	}
	
	public static boolean sendFailResponse(String errMsg, int code) {
		boolean isSuccess = false;
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
			if (mhgPayment == null)
				throw new Exception("MobileIxrorioPayment is null.");
			
			// The given code only goes into the log and the error report; the response sent to the
			// handler is always -1.
			LogUtil.error(code+" : "+errMsg+LogUtil.getSourceInfo());
			mhgPayment.reportPaymentErrorInfo(code, LogUtil.getSourceInfo());
			
			PurchaseResponse purchaseResponse = new PurchaseResponse(-1);
			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), purchaseResponse);
			
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		return isSuccess;
	}
	
	/**
	 * Unlike the two-argument form, this only logs and sends -1; nothing is passed to
	 * reportPaymentErrorInfo.
	 */
	public static boolean sendFailResponse(String errMsg) {
		boolean isSuccess = false;
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
			if (mhgPayment == null)
				throw new Exception("MobileIxrorioPayment is null.");
			
			LogUtil.error(errMsg+LogUtil.getSourceInfo());
			
			PurchaseResponse purchaseResponse = new PurchaseResponse(-1);
			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), purchaseResponse);
			
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		return isSuccess;
	}
	
	public static boolean sendCancelResponse() {
		boolean isSuccess = false;
		try {
			MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
			if (mhgPayment == null)
				throw new Exception("MobileIxrorioPayment is null.");
			
			PurchaseResponse purchaseResponse = new PurchaseResponse(9);
			runResponseHandlerOnUiThread(mhgPayment.getActivity(), mhgPayment.getResponseHandler(), purchaseResponse);
			
			isSuccess = true;
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage(), e);
		}
		return isSuccess;
	}
	
	/**
	 * Other code may call this directly, and then any exception here reaches that caller; activity
	 * and responseHandler must be non-null. runOnUiThread runs the Runnable at once when already
	 * on the UI thread, so the handler may finish before this returns. A response of any other
	 * type is silently dropped.
	 */
	public static void runResponseHandlerOnUiThread(final Activity activity, final MHGPaymentResponseHandler responseHandler, final Object response) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (response instanceof PurchaseResponse) {
					responseHandler.purchaseRes(activity, (PurchaseResponse) response);
				}
				else if(response instanceof CheckProductResponse) {
					responseHandler.checkUndeliveredProductRes(activity, (CheckProductResponse) response);
				}
				else if(response instanceof RequestProductResponse) {
					responseHandler.requestUndeliveredProductRes(activity, (RequestProductResponse) response);
				}
				else if(response instanceof ReusableItemResponse) {
					responseHandler.requestReusableItemResponseRes(activity, (ReusableItemResponse)response);
				}
			}
		});
	}
	
}
