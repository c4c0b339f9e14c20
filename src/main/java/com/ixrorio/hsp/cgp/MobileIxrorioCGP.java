package com.ixrorio.hsp.cgp;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.cgp.response.PromotionInfo;

/**
 * Promotion entry points for a game. The request methods launch the promotion page themselves when
 * it is allowed, and report that through their boolean result.
 */
public interface MobileIxrorioCGP {

	/**
	 * 프로모션 노출이 가능한지 확인 
	 * @param context
	 * @return 프로모션 페이지를 런칭할 수 있는 상황인 경우 프로모션 페이지를 런칭하여 true를 리턴함
	 */
	public boolean requestPromotion(Context context);

	/**
	 * 프로모션 페이지 실행
	 * @param activity Main 액티비티 
	 */
	public boolean launchPromotion(Activity activity);
	
	/**
	 * 보상지급 이후 프로모션 페이지 호출
	 * @param context
	 * @return 프로모션 페이지를 런칭할 수 있는 상황인 경우 프로모션 페이지를 런칭하여 true를 리턴함
	 */
	public boolean requestSingleGameRewardCompleted(Context context);
	
	/**
	 * 광고대행 적용 파악을 한다. 
	 * @return 현재 게임에 적용된 광고대행 여부를 담은 결과값을 리턴한다. 
	 */
	public PromotionInfo getPromotionInfo();

	/**
	 * 현재 유저에게 적용된 광고 대행 여부를 서버에 리포트한다. 
	 */
	public boolean reportImpression();
}
