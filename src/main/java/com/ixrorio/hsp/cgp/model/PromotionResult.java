/*
 * Carries the outcome of a promotion lookup: a flag for whether a promotion applies, one for
 * whether a reward applies, the Promotion for each and an integer result code. The four non-result
 * fields line up with the promotionCheck, rewardCheck, promotionInfo and rewardInfo arguments of
 * PromotionProcessor.getPromotionInfo.
 */
package com.ixrorio.hsp.cgp.model;

public class PromotionResult {
    private boolean promotionCheck;
    private boolean rewardCheck;
    private Promotion promotionInfo;
    /**
     * Same Promotion type as promotionInfo; its rewardCode and rewardValue are filled only when
     * getPromotion is called with the rewardInfo flag.
     */
    private Promotion rewardInfo;
    private int result;

    /**
     * Leaves both flags false, both Promotion fields null and result 0.
     */
    public PromotionResult() {

    }

    public PromotionResult(boolean promotionCheck, boolean rewardCheck, Promotion promotionInfo, Promotion rewardInfo, int result) {
        this.promotionCheck = promotionCheck;
        this.rewardCheck = rewardCheck;
        this.promotionInfo = promotionInfo;
        this.rewardInfo = rewardInfo;
        this.result = result;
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

    public Promotion getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(Promotion promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public Promotion getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(Promotion rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "PromotionResult [promotionCheck=" + promotionCheck + ", rewardCheck=" + rewardCheck + ", promotionInfo=" + promotionInfo + ", rewardInfo=" + rewardInfo + ", result=" + result + "]";
    }
}
