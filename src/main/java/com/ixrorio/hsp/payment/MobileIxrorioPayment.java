package com.ixrorio.hsp.payment;

import android.app.Activity;

/**
 * Payment entry point for a game. The result of a purchase comes back through
 * {@link MHGPaymentResponseHandler#purchaseRes}.
 */
public interface MobileIxrorioPayment {
	public boolean purchase(Activity activity, String prodId);
}
