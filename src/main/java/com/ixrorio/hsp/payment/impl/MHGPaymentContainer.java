package com.ixrorio.hsp.payment.impl;

/**
 * Holds the payment object the game created, for the SDK's own screens and callbacks.
 */
public class MHGPaymentContainer {
	private static MHGPaymentContainer instance = null;

	private MobileIxrorioPaymentImpl mobileIxrorioPayment;

	private MHGPaymentContainer() {
	}

	public static synchronized MHGPaymentContainer getInstance() {
		if (instance == null) {
			instance = new MHGPaymentContainer();
		}
		return instance;
	}

	public MobileIxrorioPaymentImpl getMobileIxrorioPayment() {
		return mobileIxrorioPayment;
	}

	public void setMobileIxrorioPayment(MobileIxrorioPaymentImpl mobileIxrorioPayment) {
		this.mobileIxrorioPayment = mobileIxrorioPayment;
	}
}
