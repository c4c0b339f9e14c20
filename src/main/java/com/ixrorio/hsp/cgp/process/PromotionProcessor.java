/*
 * Turns parsed server data into promotion objects and display-ready promotion info. getPromotion
 * copies the promoInfo or rewardInfo sub-map of a response into a Promotion. getPromotionInfo then
 * loads the button and banner images of the promotion, the reward or both through one FileUtil,
 * passes the load results to the shared MobileIxrorioCGPImpl from CGPContainer, and packs text,
 * URLs, bitmaps and reward fields into a PromotionInfo. verifyRewardBeforePromotion decides
 * whether a promotion is still wanted by asking that shared instance whether the promoted game is
 * installed.
 */
package com.ixrorio.hsp.cgp.process;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixrorio.hsp.cgp.impl.CGPContainer;
import com.ixrorio.hsp.cgp.impl.MobileIxrorioCGPImpl;
import com.ixrorio.hsp.cgp.model.Promotion;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.util.FileUtil;
import com.ixrorio.hsp.cgp.util.LogUtil;

import java.util.Map;

public class PromotionProcessor {
    /**
     * flag must be promoInfo or rewardInfo, or an Exception is thrown, and a null flag throws
     * NullPointerException. A missing sub-map yields a Promotion with default fields, not null.
     * Numbers must arrive as Long: an Integer entry throws ClassCastException and a missing one
     * throws NullPointerException, and both reach the caller.
     */
    public static Promotion getPromotion(Map<String, Object> resultMap, String flag) throws Exception {
        Promotion promotion = new Promotion();
        Map<String, Object> promo = null;

        if (flag.equals("promoInfo")) {
            promo = (Map<String, Object>) resultMap.get("promoInfo");
        } else if (flag.equals("rewardInfo")) {
            promo = (Map<String, Object>) resultMap.get("rewardInfo");
        } else {
            throw new Exception("Not defined promotion data.");
        }

        if (promo != null) {
            // The casts go Long, then long, then int; narrowing keeps the low 32 bits, so
            // 4294967297 becomes 1.
            promotion.setId((int) (long) (Long) promo.get("id"));
            promotion.setAdhostGameNo((int) (long) (Long) promo.get("adhostGameNo"));
            promotion.setRewardGameNo((int) (long) (Long) promo.get("rewardGameNo"));
            promotion.setButtonUrl((String) promo.get("buttonUrl"));
            promotion.setBannerLandUrl((String) promo.get("bannerLandUrl"));
            promotion.setBannerPortUrl((String) promo.get("bannerPortUrl"));
            promotion.setAndroidStoreUrl((String) promo.get("gameAndroidstoreUrl"));
            promotion.setTypeCode((int) (long) (Long) promo.get("typeCode"));
            promotion.setPackageName((String) promo.get("packageName"));
            promotion.setBubbleText((String) promo.get("bubbleText"));
            promotion.setRewardBeforePromotion((Boolean) promo.get("rewardBeforePromotion"));
            // Only reward entries carry rewardCode and rewardValue; a promoInfo Promotion keeps
            // null and 0.
            if (flag.equals("rewardInfo")) {
                promotion.setRewardCode((String) promo.get("rewardCode"));
                promotion.setRewardValue((int) (long) (Long) promo.get("rewardValue"));
            }
        }
        return promotion;
    }

    /**
     * Both blocks can run. When promotionCheck and rewardCheck both hold, the reward block
     * overwrites every field the promotion block set, and setImageInfo receives the same array
     * object twice. When neither block runs, the result has id 0, null strings and bitmaps, type
     * code 0 and reward value 0.
     */
    public static PromotionInfo getPromotionInfo(Context context, boolean promotionCheck, boolean rewardCheck, Promotion promotionInfo, Promotion rewardInfo) {
        int promotionId = 0;
        String bubbleText = null;
        String promoBtnUrl = null;
        String promoBannerPortUrl = null;
        String promoBannerLandUrl = null;
        Bitmap promoBtnImg = null;
        Bitmap promoBannerPortImg = null;
        Bitmap promoBannerLandImg = null;
        int typeCode = 0;
        String rewardCode = null;
        int rewardValue = 0;

        // The game number from this shared instance is passed to every image load together with a
        // slot tag such as pbtn or rbanl.
        MobileIxrorioCGPImpl mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
        int gameNo = mhgCGP.getGameDataInterface().getGameNo();

        // Slot 0 is the button, 1 the portrait banner and 2 the landscape banner. Each slot takes
        // fileUtil.result right after its load. When a URL is null or empty no load runs and the
        // slot holds null.
        String[] result = new String[3];
        FileUtil fileUtil = new FileUtil(context);
        try {
            if (promotionCheck && promotionInfo != null) {
                promotionId = promotionInfo.getId();

                if (promotionInfo.getButtonUrl() != null && !promotionInfo.getButtonUrl().isEmpty()) {
                    promoBtnImg = fileUtil.loadImageSupportedFileCache(context, promotionInfo.getButtonUrl(), gameNo, "pbtn");
                } else {
                    promoBtnImg = null;
                    // Clearing result is needed because the same FileUtil is reused; without it,
                    // this slot would copy the result left by the previous load.
                    fileUtil.result = null;
                }
                result[0] = fileUtil.result;

                if (promotionInfo.getBannerPortUrl() != null && !promotionInfo.getBannerPortUrl().isEmpty()) {
                    promoBannerPortImg = fileUtil.loadImageSupportedFileCache(context, promotionInfo.getBannerPortUrl(), gameNo, "pbanp");
                } else {
                    promoBannerPortImg = null;
                    fileUtil.result = null;
                }
                result[1] = fileUtil.result;

                if (promotionInfo.getBannerLandUrl() != null && !promotionInfo.getBannerLandUrl().isEmpty()) {
                    promoBannerLandImg = fileUtil.loadImageSupportedFileCache(context, promotionInfo.getBannerLandUrl(), gameNo, "pbanl");
                } else {
                    promoBannerLandImg = null;
                    fileUtil.result = null;
                }
                result[2] = fileUtil.result;

                // Runs only after all three loads finish; if a load throws, this call is skipped
                // and the catch returns an empty PromotionInfo.
                mhgCGP.setImageInfo(result);

                bubbleText = promotionInfo.getBubbleText();
                typeCode = promotionInfo.getTypeCode();
                promoBtnUrl = promotionInfo.getButtonUrl();
                promoBannerPortUrl = promotionInfo.getBannerPortUrl();
                promoBannerLandUrl = promotionInfo.getBannerLandUrl();
            }
            // Checked after the promotion block, so the reward wins when both flags are set:
            // promotion id 5 and reward id 9 give promotionId 9.
            if (rewardCheck && rewardInfo != null) {
                promotionId = rewardInfo.getId();

                if (rewardInfo.getButtonUrl() != null && !rewardInfo.getButtonUrl().isEmpty()) {
                    // Reward loads pass r-prefixed tags, where the promotion block passes
                    // p-prefixed ones.
                    promoBtnImg = fileUtil.loadImageSupportedFileCache(context, rewardInfo.getButtonUrl(), gameNo, "rbtn");
                } else {
                    promoBtnImg = null;
                    fileUtil.result = null;
                }
                result[0] = fileUtil.result;

                if (rewardInfo.getBannerPortUrl() != null && !rewardInfo.getBannerPortUrl().isEmpty()) {
                    promoBannerPortImg = fileUtil.loadImageSupportedFileCache(context, rewardInfo.getBannerPortUrl(), gameNo, "rbanp");
                } else {
                    promoBannerPortImg = null;
                    fileUtil.result = null;
                }
                result[1] = fileUtil.result;

                if (rewardInfo.getBannerLandUrl() != null && !rewardInfo.getBannerLandUrl().isEmpty()) {
                    promoBannerLandImg = fileUtil.loadImageSupportedFileCache(context, rewardInfo.getBannerLandUrl(), gameNo, "rbanl");
                } else {
                    promoBannerLandImg = null;
                    fileUtil.result = null;
                }
                result[2] = fileUtil.result;

                mhgCGP.setImageInfo(result);

                bubbleText = rewardInfo.getBubbleText();
                typeCode = rewardInfo.getTypeCode();
                promoBtnUrl = rewardInfo.getButtonUrl();
                promoBannerPortUrl = rewardInfo.getBannerPortUrl();
                promoBannerLandUrl = rewardInfo.getBannerLandUrl();
                // Only this block sets the reward fields; a promotion-only result keeps rewardCode
                // null and rewardValue 0.
                rewardCode = rewardInfo.getRewardCode();
                rewardValue = rewardInfo.getRewardValue();
            }
        } catch (Exception e) {
            // Any failure in either block discards all gathered data and returns a default
            // PromotionInfo, even if the promotion block already called setImageInfo.
            e.printStackTrace();
            LogUtil.error("Fail to set PromotionInfo.");
            return new PromotionInfo();
        }
        return new PromotionInfo(promotionId, bubbleText, promoBtnUrl, promoBannerPortUrl, promoBannerLandUrl, promoBtnImg, promoBannerPortImg, promoBannerLandImg, typeCode, rewardCode, rewardValue);
    }

    /**
     * Starts from promotionCheck and can only switch it off. The promotion is dropped when
     * promotionInfo is present, rewardBeforePromotion is false and the package is reported
     * installed; otherwise promotionCheck comes back unchanged. For example, promotionCheck true,
     * rewardBeforePromotion false and the game installed give false.
     */
    public static boolean verifyRewardBeforePromotion(Context context, boolean promotionCheck, boolean rewardBeforePromotion, Promotion promotionInfo) throws Exception {
        boolean isNeedPromotion = promotionCheck;

        // rewardBeforePromotion == true 면 이전 설치자에게 보상 함.
        // rewardBeforePromotion == false 면 신규 설치자에게만 보상 함.

        // 프로모션이 있는 때만 설치 여부 확인
        if (promotionInfo != null && !rewardBeforePromotion) {
            LogUtil.debug("프로모션이 있고 이전 설치자 보상 안함");
            MobileIxrorioCGPImpl mhgCGP = CGPContainer.getInstance().getMobileIxrorioCGP();
            // A Promotion built from a missing sub-map passes a null package name here.
            if (mhgCGP.checkGameInstallation(context, promotionInfo.getPackageName())) {
                LogUtil.debug("설치가 되있어서 프로모션 false");
                // 설치 됐다면 프로모션 필요없음.
                isNeedPromotion = false;
            }
        }

        return isNeedPromotion;
    }
}
