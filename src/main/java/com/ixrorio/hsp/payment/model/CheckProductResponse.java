package com.ixrorio.hsp.payment.model;

import com.ixrorio.hsp.mhg.response.Response;

/**
 * Answer of checkUndeliveredProduct: the shop server's "remain" flag (0 = undelivered products
 * remain).
 */
public class CheckProductResponse extends Response {
	public int remain;

	public CheckProductResponse(int status) {
		super(status);
	}

	public CheckProductResponse(int status, int remain) {
		super(status);
		this.remain = remain;
	}
}
