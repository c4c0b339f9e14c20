/*
 * Holds three URL strings for a server, a promotion page and a completion page, with getters and
 * setters that store values without checking them.
 */
package com.ixrorio.hsp.cgp.model;

public class CGPServerInfo {
	private String cgpServerUrl;
	private String promotionPageUrl;
	private String completePageUrl;
	
	/**
	 * Leaves all three URLs null until the setters fill them.
	 */
	public CGPServerInfo() {
	}
	
	/**
	 * Takes the URLs in server, promotion page, completion page order; since all three are
	 * strings, swapped arguments at a call site compile without error.
	 */
	public CGPServerInfo(String cgpServerUrl, String promotionPageUrl, String completePageUrl) {
		this.cgpServerUrl = cgpServerUrl;
		this.promotionPageUrl = promotionPageUrl;
		this.completePageUrl = completePageUrl;
	}

	public String getCgpServerUrl() {
		return cgpServerUrl;
	}

	public void setCgpServerUrl(String cgpServerUrl) {
		this.cgpServerUrl = cgpServerUrl;
	}

	public String getPromotionPageUrl() {
		return promotionPageUrl;
	}

	public void setPromotionPageUrl(String promotionPageUrl) {
		this.promotionPageUrl = promotionPageUrl;
	}

	public String getCompletePageUrl() {
		return completePageUrl;
	}

	public void setCompletePageUrl(String completePageUrl) {
		this.completePageUrl = completePageUrl;
	}

	@Override
	public String toString() {
		return "CGPServerInfo [cgpServerUrl=" + cgpServerUrl + ", promotionPageUrl=" + promotionPageUrl + ", completePageUrl=" + completePageUrl + "]";
	}
}
