package com.ixrorio.hsp.payment.model;

import com.ixrorio.hsp.mhg.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of requestUndeliveredProduct: the ids of the items delivered now.
 */
public class RequestProductResponse extends Response {
	public List<String> itemIdList = new ArrayList<String>();

	public RequestProductResponse(int status) {
		super(status);
	}

	public RequestProductResponse(int status, List<String> itemIdList) {
		super(status);
		this.itemIdList = itemIdList;
	}
}
