/*
 * Holds one promotion's data as a mutable bean. The data is an id, bubble text, a button URL,
 * portrait and landscape banner URLs, Bitmaps for those three images, a type code, and a reward
 * code and value. Every field has a plain getter and setter with no checks, so callers may store
 * null or any number. The no-argument constructor starts strings empty, numbers at zero and
 * Bitmaps null, while the full constructor copies its eleven arguments as given.
 */
package com.ixrorio.hsp.cgp.response;

import android.graphics.Bitmap;

public class PromotionInfo {
	private int promotionId;
	private String bubbleText;
	private String buttonUrl;
	private String promotionBannerPortUrl;
	private String promotionBannerLandUrl;
	/**
	 * Bitmap fields are not derived from the matching URL fields in this class; each is set only
	 * by the full constructor or its own setter, and starts null otherwise.
	 */
	private Bitmap buttonImg;
	private Bitmap promotionBannerPortImg;
	private Bitmap promotionBannerLandImg;
	private int typeCode;
	private String rewardCode;
	private int rewardValue;

	// 모든 필드를 기본값으로 초기화
	public PromotionInfo() {
		// Strings start as empty rather than null, so a default instance's string getters return
		// an empty string until a setter stores something else.
		this.promotionId = 0;
		this.bubbleText = "";
		this.buttonUrl = "";
		this.promotionBannerPortUrl = "";
		this.promotionBannerLandUrl = "";

		this.buttonImg = null;
		this.promotionBannerPortImg = null;
		this.promotionBannerLandImg = null;

		this.typeCode = 0;
		this.rewardCode = "";
		this.rewardValue = 0;
	}

	public PromotionInfo(int promotionId, String bubbleText, String buttonUrl,
			String promotionBannerPortUrl, String promotionBannerLandUrl,
			Bitmap buttonImg, Bitmap promotionBannerPortImg,
			Bitmap promotionBannerLandImg, int typeCode, String rewardCode,
			int rewardValue) {
		// Arguments are stored as passed, including null; Bitmaps are kept by reference, so
		// changes later made to a passed Bitmap are visible through the getters.
		this.promotionId = promotionId;
		this.bubbleText = bubbleText;
		this.buttonUrl = buttonUrl;
		this.promotionBannerPortUrl = promotionBannerPortUrl;
		this.promotionBannerLandUrl = promotionBannerLandUrl;

		this.buttonImg = buttonImg;
		this.promotionBannerPortImg = promotionBannerPortImg;
		this.promotionBannerLandImg = promotionBannerLandImg;

		this.typeCode = typeCode;
		this.rewardCode = rewardCode;
		this.rewardValue = rewardValue;
	}

	public String getRewardCode() {
		return rewardCode;
	}

	public void setRewardCode(String rewardCode) {
		this.rewardCode = rewardCode;
	}

	public int getRewardValue() {
		return rewardValue;
	}

	public void setRewardValue(int rewardValue) {
		this.rewardValue = rewardValue;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	public void setBubbleText(String bubbleText) {
		this.bubbleText = bubbleText;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public String getPromotionBannerPortUrl() {
		return promotionBannerPortUrl;
	}

	public void setPromotionBannerPortUrl(String promotionBannerPortUrl) {
		this.promotionBannerPortUrl = promotionBannerPortUrl;
	}

	public String getPromotionBannerLandUrl() {
		return promotionBannerLandUrl;
	}

	public void setPromotionBannerLandUrl(String promotionBannerLandUrl) {
		this.promotionBannerLandUrl = promotionBannerLandUrl;
	}

	public Bitmap getButtonImg() {
		return buttonImg;
	}

	public void setButtonImg(Bitmap buttonImg) {
		this.buttonImg = buttonImg;
	}

	public Bitmap getPromotionBannerPortImg() {
		return promotionBannerPortImg;
	}

	public void setPromotionBannerPortImg(Bitmap promotionBannerPortImg) {
		this.promotionBannerPortImg = promotionBannerPortImg;
	}

	public Bitmap getPromotionBannerLandImg() {
		return promotionBannerLandImg;
	}

	public void setPromotionBannerLandImg(Bitmap promotionBannerLandImg) {
		this.promotionBannerLandImg = promotionBannerLandImg;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	@Override
	public String toString() {
		// Strings and ints appear as stored, while each Bitmap contributes null or its own
		// toString text rather than any pixel data.
		return "PromotionInfo [promotionId=" + promotionId + ", bubbleText="
				+ bubbleText + ", buttonUrl=" + buttonUrl
				+ ", promotionBannerPortUrl=" + promotionBannerPortUrl
				+ ", promotionBannerLandUrl=" + promotionBannerLandUrl
				+ ", buttonImg=" + buttonImg + ", promotionBannerPortImg="
				+ promotionBannerPortImg + ", promotionBannerLandImg="
				+ promotionBannerLandImg + ", typeCode=" + typeCode
				+ ", rewardCode=" + rewardCode + ", rewardValue=" + rewardValue
				+ "]";
	}
}
