package com.ixrorio.hsp.cgp.response;

import com.ixrorio.hsp.mhg.response.Response;

/**
 * Answer of requestPromotion: the result (0 = the check ran, 1 = it failed) and whether a
 * promotion or a reward is there for this member.
 */
public class CGPConnectInfo extends Response {
	private boolean promotionCheck;
	private boolean rewardCheck;

	public CGPConnectInfo(int result, boolean promotionCheck, boolean rewardCheck) {
		super(result);
		this.promotionCheck = promotionCheck;
		this.rewardCheck = rewardCheck;
	}

	public boolean isPromotionCheck() {
		return promotionCheck;
	}

	public void setPromotionCheck(boolean promotionCheck) {
		this.promotionCheck = promotionCheck;
	}

	public boolean isRewardCheck() {
		return rewardCheck;
	}

	public void setRewardCheck(boolean rewardCheck) {
		this.rewardCheck = rewardCheck;
	}
}
