/*
 * Mutable bean for one promotion or reward entry: ids and game numbers, a store URL, button and
 * banner image URLs, bubble texts, a type code, a package name, a reward-before-promotion flag and
 * a reward code and value. PromotionProcessor.getPromotion fills it from the promoInfo or
 * rewardInfo sub-map of a parsed response. getPromotionInfo reads its image URLs, text, type code
 * and reward fields to build a PromotionInfo. verifyRewardBeforePromotion reads packageName to ask
 * whether the promoted game is installed.
 */
package com.ixrorio.hsp.cgp.model;

public class Promotion {
	/**
	 * Filled from the map's id entry, and used by getPromotionInfo as the promotionId of the
	 * result.
	 */
	private int id;
	private String name;
	/**
	 * getPromotion fills this from the map key gameAndroidstoreUrl, not androidStoreUrl.
	 */
	private String androidStoreUrl;
	private int adhostGameNo;
	private String adhostGamePlatform;
	/**
	 * Narrowed from a Long in getPromotion, so only the low 32 bits of the parsed number survive.
	 */
	private int typeCode;
	private int rewardGameNo;
	/**
	 * getPromotionInfo loads an image from this and from each banner URL only when the URL is
	 * non-null and non-empty; otherwise the matching bitmap stays null.
	 */
	private String buttonUrl;
	private String bannerLandUrl;
	private String bannerPortUrl;
	private String bubbleText;
	private String bubbleCompleteText;
	private int screenOrientation;
	/**
	 * Passed to checkGameInstallation by verifyRewardBeforePromotion when rewardBeforePromotion is
	 * false.
	 */
	private String packageName;
	/**
	 * getPromotion unboxes a Boolean from the map, so an entry missing from a present sub-map
	 * throws NullPointerException instead of leaving this false.
	 */
	private boolean rewardBeforePromotion;
	// 리워드 지급 객체
	private String rewardCode;
	/**
	 * Stays 0, and rewardCode stays null, unless getPromotion ran with the rewardInfo flag, the
	 * only case that reads these two entries.
	 */
	private int rewardValue;
	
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

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}
	
	public void setAndroidStoreUrl(String androidStoreUrl) {
		this.androidStoreUrl = androidStoreUrl;
	}
	
	public int getAdhostGameNo() {
		return adhostGameNo;
	}
	
	public void setAdhostGameNo(int adhostGameNo) {
		this.adhostGameNo = adhostGameNo;
	}

	public String getAdhostGamePlatform() {
		return adhostGamePlatform;
	}

	public void setAdhostGamePlatform(String adhostGamePlatform) {
		this.adhostGamePlatform = adhostGamePlatform;
	}

	public int getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}

	public int getRewardGameNo() {
		return rewardGameNo;
	}

	public void setRewardGameNo(int rewardGameNo) {
		this.rewardGameNo = rewardGameNo;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public void setButtonUrl(String buttonUrl) {
		this.buttonUrl = buttonUrl;
	}

	public String getBannerLandUrl() {
		return bannerLandUrl;
	}

	public void setBannerLandUrl(String bannerLandUrl) {
		this.bannerLandUrl = bannerLandUrl;
	}

	public String getBannerPortUrl() {
		return bannerPortUrl;
	}

	public void setBannerPortUrl(String bannerPortUrl) {
		this.bannerPortUrl = bannerPortUrl;
	}

	public String getBubbleText() {
		return bubbleText;
	}

	public void setBubbleText(String bubbleText) {
		this.bubbleText = bubbleText;
	}
	
	public String getBubbleCompleteText() {
		return bubbleCompleteText;
	}

	public void setBubbleCompleteText(String bubbleCompleteText) {
		this.bubbleCompleteText = bubbleCompleteText;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public boolean isRewardBeforePromotion() {
		return rewardBeforePromotion;
	}

	public void setRewardBeforePromotion(boolean rewardBeforePromotion) {
		this.rewardBeforePromotion = rewardBeforePromotion;
	}

	@Override
	public String toString() {
		return "Promotion [id=" + id + ", name=" + name + ", androidStoreUrl=" + androidStoreUrl + ", adhostGameNo=" + adhostGameNo + ", adhostGamePlatform=" + adhostGamePlatform + ", typeCode=" + typeCode
		        + ", rewardGameNo=" + rewardGameNo + ", buttonUrl=" + buttonUrl + ", bannerLandUrl=" + bannerLandUrl + ", bannerPortUrl=" + bannerPortUrl + ", bubbleText=" + bubbleText + ", bubbleCompleteText="+bubbleCompleteText+", screenOrientation=" + screenOrientation + ", packageName=" + packageName + ", rewardBeforePromotion=" + rewardBeforePromotion
		        + ", rewardCode="+rewardCode+", rewardValue="+rewardValue+"]";
	}
}
