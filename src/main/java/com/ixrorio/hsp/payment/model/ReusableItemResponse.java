package com.ixrorio.hsp.payment.model;

import com.ixrorio.hsp.mhg.response.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of requestReusableItemList: the items bought before (buy time and product id).
 */
public class ReusableItemResponse extends Response {
	public List<PurchaseData> itemList = new ArrayList<PurchaseData>();

	public ReusableItemResponse(int status) {
		super(status);
	}

	public ReusableItemResponse(int status, List<PurchaseData> itemList) {
		super(status);
		this.itemList = itemList;
	}
}
