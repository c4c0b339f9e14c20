/*
 * Carries one purchase record: order sequence, status code, registration time string, retry count
 * and product id. Each constructor sets a different subset, and unset fields keep their defaults:
 * 0 for numbers, null for regTime and an empty string for prodId. prodId has no setter, so it can
 * only be set at construction.
 */
package com.ixrorio.hsp.payment.model;

public class PurchaseData {
	private long orderSeq;
	private String prodId = "";
	private int status;
	private String regTime;
	private int retry;
	
	public int getRetry() {
		return retry;
	}
	public long getOrderSeq() {
		return orderSeq;
	}
	public int getStatus() {
		return status;
	}
	public String getRegTime() {
		return regTime;
	}
	public String getProdId() {
		return prodId;
	}
	public void setOrderSeq(long orderSeq) {
		this.orderSeq = orderSeq;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setRetry(int retry) {
		this.retry = retry;
	}
	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}
	public PurchaseData(long orderSeq, int status, String regTime) {
		super();
		this.orderSeq = orderSeq;
		this.status = status;
		this.regTime = regTime;
	}
	public PurchaseData(long orderSeq, int status, int retry, String regTime) {
		super();
		this.orderSeq = orderSeq;
		this.status = status;
		this.retry = retry;
		this.regTime = regTime;
	}
	
	public PurchaseData(long orderSeq, int status) {
		super();
		this.orderSeq = orderSeq;
		this.status = status;
	}
	public PurchaseData(long orderSeq, int status, int retry) {
		super();
		this.orderSeq = orderSeq;
		this.status = status;
		this.retry = retry;
	}
	/**
	 * This is the only constructor that sets prodId, and it leaves orderSeq, status and retry at
	 * 0.
	 */
	public PurchaseData(String regTime, String prodId) {
		super();
		this.regTime = regTime;
		this.prodId = prodId;
	}
	@Override
	public String toString() {
		// retry is left out of the text. Each record ends with a newline, so a list of records
		// prints one per line.
		return "orderSeq=" + orderSeq + ", status=" + status + ", regTime="
				+ regTime + ", prodId=" + prodId + "\n";
	}
}
