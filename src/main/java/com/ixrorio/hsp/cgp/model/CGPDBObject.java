/*
 * Plain record pairing a promotion id with an integer status and an optional registration date
 * kept as a string, with a getter and a setter for each field.
 */
package com.ixrorio.hsp.cgp.model;

public class CGPDBObject {
	private int promoId;
	private int status;
	private String regDate;
	
	public int getPromoId() {
		return promoId;
	}
	public void setPromoId(int promoId) {
		this.promoId = promoId;
	}
	public int getStatus() {
	    return status;
	}
	public void setStatus(int status) {
	    this.status = status;
	}
	public String getRegDate() {
		return regDate;
	}
	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}
	
	/**
	 * Leaves regDate null, and toString then prints it as "null".
	 */
	public CGPDBObject(int promoId, int status) {
		this.promoId = promoId;
		this.status = status;
	}
	
	public CGPDBObject(int promoId, int status, String regDate) {
		this.promoId = promoId;
		this.status = status;
		this.regDate = regDate;
	}
	
	@Override
	public String toString() {
		return "CGPDBObject [promoId="+promoId+", status="+status+", regDate="+regDate+"]";
	}
}
