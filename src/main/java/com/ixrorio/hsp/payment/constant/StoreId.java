package com.ixrorio.hsp.payment.constant;

/**
 * The stores a payment can go through; the value is the store id the servers know.
 */
public enum StoreId {
	JAPAN_SOFTBANK_PAYMENT("SB");

	private final String value;

	private StoreId(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
