/*
 * Implements the MobileIxrorioCGP promotion API on top of AbstractMHGImpl. It checks whether the
 * member is a promotion target, opens the promotion page, the reward-complete page or the store,
 * draws a banner, and reports impressions and reward completion. Server calls run as
 * MobileIxrorioCGPExecutor jobs on the shared thread pool, each tagged with a Command, so the
 * request methods only report whether a job was queued. requestPromotion must succeed first: it
 * captures memberNo and fetches the server addresses that most later requests and page URLs are
 * built from. The promotion result and detail objects are filled through setters and read by the
 * banner and launch methods.
 */
package com.ixrorio.hsp.cgp.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.WindowManager;

import com.ixrorio.hsp.cgp.MHGCGPResponseHandler;
import com.ixrorio.hsp.cgp.MobileIxrorioCGP;
import com.ixrorio.hsp.cgp.model.CGPServerInfo;
import com.ixrorio.hsp.cgp.model.PromotionRequest;
import com.ixrorio.hsp.cgp.model.PromotionResult;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.ui.banner.CGPBannerBridgeView;
import com.ixrorio.hsp.cgp.util.HttpUtil;
import com.ixrorio.hsp.cgp.util.LogUtil;
import com.ixrorio.hsp.cgp.util.PackageUtil;
import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.AbstractMHGImpl;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.nomad.connector.NomadThreadPoolExecutor;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.NetworkUtil;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;
import org.json.simple.parser.ParseException;

/**
 * MobileIxrorioCGP Interface 구현 클래스.
 */
public class MobileIxrorioCGPImpl extends AbstractMHGImpl implements
		MobileIxrorioCGP {

	/**
	 * Re-entry guard for launchPromotion. It is set before the checks and cleared on each later
	 * return path, including the catch, so a second call made while one is running returns false.
	 */
	private boolean isPromotionLaunching; 
	/**
	 * Cleared by drawPromotionBanner just before a banner view is built; callers read it through
	 * isShowingPromotionBanner.
	 */
	private boolean isShowingPromotionBanner; 
	/**
	 * Null until setPromotionResult is called; its reward and promotion flags decide whether the
	 * banner and launch paths run at all.
	 */
	private PromotionResult promotionResult;
	/**
	 * Supplies the promotion ID for server requests and the complete page. Once getPromotionInfo
	 * has replaced a null with an empty object, the null checks elsewhere pass.
	 */
	private PromotionInfo promotionInfo;
	private final MHGCGPResponseHandler responseHandler;
	/**
	 * Captured by requestPromotion and sent with later server requests and the promotion page URL;
	 * it is 0 until a member number has been read.
	 */
	private long memberNo;
	
	/**
	 * Filled on the first requestPromotion and left null if that fetch fails, which makes the
	 * methods that check it return false.
	 */
	private CGPServerInfo cgpServerInfo;
	private static final String BLANK = "";
	
	/**
	 * Starts as three empty strings, so index access works before any setter runs.
	 */
	private String[] imageInfo = {BLANK, BLANK, BLANK};

	/**
	 * Tags each executor job with the server call it carries; each request method passes its
	 * matching value to MobileIxrorioCGPExecutor.
	 */
	public enum Command {
		requestPromotion, 
		requestPromotionStart, 
		requestSingleGameRewardCompleted, 
		reportBI		
	};
	
	/**
	 * Registers this instance in the CGPContainer singleton so other CGP code can reach it, then
	 * initializes logging with the CGP tag; the response handler is fixed here for the object's
	 * lifetime.
	 */
	public MobileIxrorioCGPImpl(GameData gameDataInterface,MHGCGPResponseHandler responseHandler, UINotificationHandler uiNotificationHandler, NomadThreadPoolExecutor threadPool) {
		super(gameDataInterface, uiNotificationHandler, threadPool);
		this.responseHandler = responseHandler;
		
		CGPContainer.getInstance().setMobileIxrorioCGP(this);
		LogUtil.init("CGP");		
	}

	/**
	 * promotion check 결과를 설정한다.
	 * @param promotionResult
	 */
	public void setPromotionResult(PromotionResult promotionResult) {
		this.promotionResult = promotionResult;
	}
	
	/**
	 * 프로모션 상세 정보를 설정한다.
	 * @param promotionInfo
	 */
	public void setPromotionInfo(PromotionInfo promotionInfo) {
		this.promotionInfo = promotionInfo;
	}
	
	/**
	 * 값을 전달하기 위한 콜백 핸들러를 반환한다.
	 * @return
	 */
	public MHGCGPResponseHandler getResponseHandler() {
		return responseHandler;
	}

	/**
	 * 게임에서 사용하는 이미지 주소를 가져온다.
	 * [0] 버튼용 이미지
	 * [1] 랜드스케이프 배너 
	 * [2] 포트레이트 배너
	 * 
	 * @return
	 */
	public String[] getImageInfo() {
		// Returns the live array, so changes a caller makes to its elements change this object's
		// image settings.
		return imageInfo;
	}

	/**
	 * 게임에서 사용하는 이미지를 설정한다.
	 * @param buttonImgUrl 버튼용 이미지
	 * @param bannerLandUrl 랜드스케이프 배너 
	 * @param bannerPortUrl 포트레이트 배너
	 */
	public void setImageInfo(String buttonImgUrl, String bannerLandUrl,
			String bannerPortUrl) {		
		this.imageInfo[0] = buttonImgUrl;
		this.imageInfo[1] = bannerLandUrl;
		this.imageInfo[2] = bannerPortUrl;
	}	
	
	/**
	 * 게임에서 사용하는 이미지를 설정한다.
	 * @param imageInfo [0] 버튼용 이미지, [1] 랜드스케이프 배너, [2] 포트레이트 배너
	 */
	public void setImageInfo(String[] imageInfo) {
		// Stores the caller's array reference as is; the three-argument setter later writes
		// indexes 0 to 2 into it, so it needs at least three entries.
		this.imageInfo = imageInfo;
	}	
	
	/**
	 * 회원 번호를 반환한다.
	 * @return
	 */
	public long getMemberNo(){
		return memberNo;
	}		
	
	/**
	 * 프로모션 설정 정보를 반환한다.
	 * @return
	 */
	public PromotionResult getPromotionResult(){
		return promotionResult;
	}
	
	/**
	 * 현재 프로모션이 진행 중인지 반환한다.
	 * @return
	 */
	public boolean isPromotionLaunching() {
		return isPromotionLaunching;
	}
	
	/**
	 * 프로모션이 진행 중인지 설정한다.
	 * 
	 * @param isPromotionLaunching
	 */
	public void setPromotionLaunching(boolean isPromotionLaunching) {
		this.isPromotionLaunching = isPromotionLaunching;
	}	
	
	/**
	 * 현재 배너 보여지고 있는지 설정한다.
	 * @param isShowingPromotionBanner
	 */
	public void setShowingPromotionBanner(boolean isShowingPromotionBanner) {
		this.isShowingPromotionBanner = isShowingPromotionBanner;
	}
	
	/**
	 * 프로모션 상세 정보 객체를 가져온다.
	 * @return
	 */
	@Override
	public PromotionInfo getPromotionInfo() {
		// Never returns null: the first call without a detail object creates an empty one and
		// keeps it in the field.
		if (promotionInfo == null) {
			promotionInfo = new PromotionInfo();
		}
		return promotionInfo;
	}
	
	/**
	 * 배너를 그려준다.
	 *@param activity 현재 게임의 activity
	 *@param color 배너 뷰에 전달하는 색상 값
	 *@return 배너 그리기 프로세스 성공 여부
	 */
	public boolean drawPromotionBanner(Activity activity, int color) {
		boolean isResult = false;
		try {
			// A banner is shown only when the reward or promotion flag is set. If promotionResult
			// is still null this line throws, and the catch returns false.
			if (promotionResult.isRewardCheck() || promotionResult.isPromotionCheck()) {
				isShowingPromotionBanner = false;
				
				CGPBannerBridgeView bView = new CGPBannerBridgeView(activity, color);
				isResult = bView.show();				
			} else {
				LogUtil.debug("Not expected to call this API.");
			}			
		
		} catch (Exception e) {
			LogUtil.error(e.getLocalizedMessage());
			
			return isResult;
		}

		return isResult;
	}	

	/**
	 * 배너가 보여지고 있는 여부를 반환한다.
	 * @return
	 */
	public boolean isShowingPromotionBanner() {
		return isShowingPromotionBanner;
	}

	/**
	 * 게임 접속 시 프로모션 대상 유저 여부를 확인한다.
	 *@param context 현재 게임 실행되고 있는 컨텍스트 
	 *@return 해당 함수를 정상 수행했는지 여부 반환
	 *@see 비동기 처리가 된다. 결과는 콜백함수를 통해 반환된다.
	 */	
	@Override
	public boolean requestPromotion(Context context) {
		boolean isRunning = false;
		
		try {
			// The member number comes from the MobileIxrorio instance held by MHGContainer;
			// without that instance memberNo is reset to 0 and nothing is sent.
			if(MHGContainer.getInstance().getMobileIxrorio() != null) {
				memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
			} else {
				memberNo = 0;
				LogUtil.error("MobileIxrorio has not initialized.");
				return isRunning;
			}
			// The addresses are fetched over HTTP on the calling thread and cached; a failed fetch
			// leaves the field null, so the next call tries again.
			if(cgpServerInfo == null) {
				cgpServerInfo = this.getCGPServerInfo();
			}
			// When the fetch failed, the request is skipped and false is returned with no error
			// log.
			if(cgpServerInfo != null) {		
				Map<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("memberNo", String.valueOf(memberNo));
				paramMap.put("gameNo", String.valueOf(gameDataInterface.getGameNo()));
				paramMap.put("gameVersion", String.valueOf(gameDataInterface.getGameVersion()));
				paramMap.put("deviceInfo", String.valueOf(2));
				
				//ticket
				if (MHGContainer.getInstance().getMobileIxrorio() == null) {
					LogUtil.error("MobileIxrorio has not initialized.");
					return isRunning;
				}
				String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
				paramMap.put("ticket", ticket);
				
				LogUtil.debug("gameNo : " + gameDataInterface.getGameNo());
				
				String cgpRequest = "/CGPServer/CheckPromotion";
				String requestUrl = cgpServerInfo.getCgpServerUrl() + cgpRequest;
				PromotionRequest request = new PromotionRequest(requestUrl, paramMap);
				
				MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, context, Command.requestPromotion, this);
				// True here only means the job was queued on the thread pool, not that the server
				// answered.
				threadPool.execute(executor);		
				isRunning = true;
				
				LogUtil.debug("Put the requestPromotion command.");
			}	
		} catch (Exception e) {
			LogUtil.error("Fail to run the CGP executor.");
		}
		return isRunning;	
	}

	/**
	 * 프로모션 설정 정보에 맞게 버튼 이미지 클릭 시 이벤트를 진행한다.
	 *@param activity 현재 게임의 activity
	 *@return 해당 함수를 정상 수행했는지 여부 반환
	 *@see 비동기 처리가 된다. 결과는 콜백함수를 통해 반환된다.
	 */	
	@Override
	public boolean launchPromotion(Activity activity) {
		boolean isResult = false;

		try {
			// Throws for a null or finishing activity, and the catch below turns that into false.
			checkValidActivity(activity);
				
			// A launch already in progress makes this call return false and leaves the flag set.
			if (isPromotionLaunching) {
				LogUtil.debug("Promotion Page already launched.");
				return isResult;
			}
	
			isPromotionLaunching = true;
			
			// Without a network the user gets an alert and nothing is launched.
			boolean isConnectedNetwork = NetworkUtil.isConnectNetwork(activity.getApplicationContext());
			if (!isConnectedNetwork) {
				LogUtil.error("Network is unavailable.");		
				AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
				isPromotionLaunching = false;
				return isResult;
			}
			
			if (promotionResult == null) {
				LogUtil.error("PromotionResult is null.");
				isPromotionLaunching = false;
				
				return isResult;
			}
			
			// Same gate as drawPromotionBanner: at least one of the reward and promotion flags
			// must be set.
			if (!promotionResult.isRewardCheck() && !promotionResult.isPromotionCheck()) {
				LogUtil.debug("Not expected to call this API.");
				isPromotionLaunching = false;
				return isResult;
			}
			
			//보상완료
			if (promotionResult.isRewardCheck()) {
				this.launchCompletePage(activity);
				isPromotionLaunching = false;
				isResult = true;
			} 
			//보상 미완료
			else {
				
				//프로모션 진입했다는 결과를 서버에 보냄
				boolean isStatusToAppbuilder = requestPromotionStart(promotionInfo.getPromotionId(), promotionResult.getPromotionInfo().getRewardGameNo());
				// checkSuccess throws only if the start job could not be queued, and the catch
				// then aborts the launch. A server-side failure of that job does not stop the
				// launch.
				this.checkSuccess(isStatusToAppbuilder, "send promotion status message 1");
				
				//버튼일 경우
				if (promotionResult.getPromotionInfo().getTypeCode() == 1) {
					String webUrl = cgpServerInfo.getPromotionPageUrl();
					int promoId = promotionResult.getPromotionInfo().getId();
					
					boolean installedCheck = checkGameInstallation(activity.getApplicationContext(), promotionResult.getPromotionInfo().getPackageName());
					String installedStr = "n"; 
					if(installedCheck) {
						installedStr = "y";
					}
						
					int screenOrientation = getScreenOrientation(activity);
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("promoId", String.valueOf(promoId));
					params.put("memberNo", String.valueOf(memberNo));
					params.put("installedCheck", installedStr);
					params.put("screenOrientation", String.valueOf(screenOrientation));
	
					// Example: with promoId 7, memberNo 100, the package installed and orientation
					// code 2, the page URL carries promoId=7, memberNo=100, installedCheck=y and
					// screenOrientation=2. How they are joined to webUrl is decided by HttpUtil.
					String requestUrl = HttpUtil.makeRequestURLString(webUrl, params);
					
					LogUtil.debug("Promotion URL : " + requestUrl);
					
					// The flag is cleared as soon as this path is chosen, so the guard covers only
					// the checks above and not the time the opened page stays open.
					isPromotionLaunching = false;
					isResult = this.launchWebViewActivity(activity, requestUrl);
				} 
				//다운로드일 경우
				else if (promotionResult.getPromotionInfo().getTypeCode() == 2){
					isPromotionLaunching = false;
					
					isResult = this.launchStore(activity);			
				} 
				//모두 아닐경우
				else {
					isPromotionLaunching = false;
					LogUtil.error("Launching promotion event page fail.");		
				}				
			}

		} catch (Exception e) {
			isPromotionLaunching = false;
			LogUtil.error("Launching promotion event page fail.");
			return isResult;
		}		
		return isResult;
	}


	/**
	 * 싱글게임에서의 보상완료 API를 호출한다. 
	 * 
	 *@param context 현재 게임 실행되고 있는 컨텍스트
	 *@return 해당 함수를 정상 수행했는지 여부 반환
	 *@see 비동기 처리가 된다. 결과는 콜백함수를 통해 반환된다.
	 */		
	@Override
	public boolean requestSingleGameRewardCompleted(Context context) {
		boolean isRunning = false;
		try {
			// Needs the server info from an earlier successful requestPromotion plus a promotion
			// detail; if either is missing nothing is sent and false is returned.
			if (cgpServerInfo == null) {
				LogUtil.error("CGPServerInfo has not initialized.");
				return isRunning;
			}
			
			if (promotionInfo == null) {
				LogUtil.error("PromotionInfo has not initialized.");
				return isRunning;
			}
			
			//ticket
			if (MHGContainer.getInstance().getMobileIxrorio() == null) {
				LogUtil.error("MobileIxrorio has not initialized.");
				return isRunning;
			}
			Map<String, String> paramMap = new HashMap<String, String>();
			// memberNo is whatever the last requestPromotion captured, or 0 if it never read one.
			paramMap.put("memberNo", String.valueOf(memberNo));
			LogUtil.debug("gameNo : " + gameDataInterface.getGameNo());
			paramMap.put("gameNo", String.valueOf(gameDataInterface.getGameNo()));
			paramMap.put("promotionId", String.valueOf(promotionInfo.getPromotionId()));
			

			String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
			paramMap.put("ticket", ticket);
			
			String cgpRequest = "/CGPServer/ReqSingleGameRewardCompleted";
			String requestUrl = cgpServerInfo.getCgpServerUrl() + cgpRequest;
			PromotionRequest request = new PromotionRequest(requestUrl, paramMap);
			
			MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, context, Command.requestSingleGameRewardCompleted, this);
			threadPool.execute(executor);
			LogUtil.debug("Put the requestSingleGameRewardCompleted command.");
			isRunning = true;
			
		} catch (Exception e) {
			LogUtil.error("Fail to run the CGP executor.");
		}
		return isRunning;
	}


	/**
	 * 노출 수를 보고서에 카운팅하라고 명령한다.
	 * 
	 *@return 해당 함수를 정상 수행했는지 여부 반환
	 */	
	@Override
	public boolean reportImpression() {
		boolean isResult = false;
		
		try {
			// Both fields are read inside reportBI without checks, so testing them here gives a
			// specific log message instead of a generic caught failure there.
			if (cgpServerInfo == null) {
				LogUtil.error("CGPServerInfo has not initialized.");
				return isResult;
			}			
			if (promotionInfo == null) {
				LogUtil.error("PromotionInfo has not initialized.");
				return isResult;
			}
			
			LogUtil.debug("\ud504\ub85c\ubaa8\uc158 \ub178\ucd9c \uc54c\ub9bc");	
			
			// Returns whether the report job was queued, not whether the server counted the
			// impression.
			isResult = reportBI(1);
			
			return isResult;
			
		} catch (Exception e) {
			LogUtil.error("Fail to report Impression.");
			return isResult;
		}
	}
	
	/**
	 * 노출 수 보고서 카운팅을 시작한다.
	 * 
	 * @param optionType 보고 유형 (1:노출)
	 * @return 해당 함수를 정상 수행했는지 여부 반환
	 */
	public boolean reportBI(int optionType) {
		boolean isRunning = false;
		
		try {
			
			Map<String, String> paramMap = new HashMap<String, String>();
			// promotionInfo and cgpServerInfo are read here unchecked; if either is null the line
			// throws, the catch logs it and false is returned.
			paramMap.put("promotionId", String.valueOf(promotionInfo.getPromotionId()));
			paramMap.put("memberNo", String.valueOf(memberNo));

			//ticket
			if (MHGContainer.getInstance().getMobileIxrorio() == null) {
				LogUtil.error("MobileIxrorio has not initialized.");
				return isRunning;
			}
			String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();		
			paramMap.put("ticket", ticket);
			paramMap.put("optionType", String.valueOf(optionType));
			
			String cgpRequest = "/CGPServer/ReportBI";
			String requestUrl = cgpServerInfo.getCgpServerUrl() + cgpRequest;
			PromotionRequest request = new PromotionRequest(requestUrl, paramMap);
			
			// No context is passed to this job, unlike the jobs built by requestPromotion and
			// requestSingleGameRewardCompleted.
			MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, null, Command.reportBI, this);
			threadPool.execute(executor);	
			isRunning = true;		
			
			LogUtil.debug("Put the reportBI command.");
		} catch (Exception e) {
			LogUtil.error("Fail to report BI");
		}		

		return isRunning;
	}	
		
	/**
	 * 프로모션 게임의 스토어 페이지를 실행시킨다.
	 * 
	 * @param activity 현재 게임의 activity
	 * @return
	 * @throws Exception
	 */
	public boolean launchStore(Activity activity) throws Exception {
		boolean isReuslt = false;
		
		if (promotionResult.getPromotionInfo() == null) {
			LogUtil.error("Promotion Data is null.");
			return isReuslt;
		}
		
		String storeUrl = promotionResult.getPromotionInfo().getAndroidStoreUrl();		
		StringBuilder uriBuilder = new StringBuilder();
		
		// Example: store URL S and market info M give S?market=M&execute=N. The query is started
		// with a question mark, so the store URL is expected to carry no query of its own.
		uriBuilder.append(storeUrl);
		uriBuilder.append("?");
		uriBuilder.append("market=");
		uriBuilder.append(gameDataInterface.getMarketInfo());
		uriBuilder.append("&");
		uriBuilder.append("execute=N");
		
		// A failure to start the activity, such as no app able to handle the URI, propagates to
		// the caller; launchPromotion's catch turns it into false.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uriBuilder.toString()));
		activity.startActivity(i);		
		
		isReuslt = true;
		
		return isReuslt;
	}
	
	/**
	 * 보상 페이지를 실행시킨다.
	 * 
	 * @param activity 현재 게임의 activity
	 * @return
	 */	
	public boolean launchCompletePage(Activity activity) {
		boolean isResult = false;
		
		try {	
			// A null or finishing activity throws here and the catch returns false.
			checkValidActivity(activity);
			
			if (promotionInfo == null) {
				LogUtil.error("Launching promotion completed page fail.");
				return isResult;
			}
			
			// Type code 2 is the download promotion, for which this method opens no page.
			if (promotionInfo.getTypeCode() == 2) {
				LogUtil.info("This API is only for the button type promotion.");
				return isResult;
			}
			
			// 보상 완료 페이지 주소
			String webUrl = cgpServerInfo.getCompletePageUrl();
			int promoId = promotionInfo.getPromotionId();
			int screenOrientation = getScreenOrientation(activity);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("promoId", String.valueOf(promoId));
			params.put("screenOrientation", String.valueOf(screenOrientation));

			String requestUrl = HttpUtil.makeRequestURLString(webUrl, params);
			
			LogUtil.debug("Promotion Complete URL : " + requestUrl);
			
			isResult = launchWebViewActivity(activity, requestUrl);			
		} catch (Exception e) {
			LogUtil.error("Fail to launch Complete Page");
		}
		
		return isResult;
	}		

	/**
	 * 단말기내 동일 게임 존재 유무를 검색한다.
	 * 
	 * @param context 현재 게임의 Context
	 * @param packageName 게임의 패키지 명
	 * @return
	 */
	public boolean checkGameInstallation(Context context, String packageName){
		return PackageUtil.isInstalledPackage(context, packageName);
	}
	
	/**
	 * 프로모션 시작한다.
	 * 
	 * @param promotionId 프로모션 ID
	 * @param rewardGameNo 보상받을 게임 ID
	 * @return
	 */
	public boolean requestPromotionStart(int promotionId, int rewardGameNo){
		boolean isResult = false;
	
		try {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("promotionId", String.valueOf(promotionId));
			paramMap.put("memberNo", String.valueOf(memberNo));
			// gameNo here is the reward game number passed in, not the current game's number from
			// gameDataInterface.
			paramMap.put("gameNo", String.valueOf(rewardGameNo));

			//ticket
			if (MHGContainer.getInstance().getMobileIxrorio() == null) {
				LogUtil.error("MobileIxrorio has not initialized.");
				return isResult;
			}
			String ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();	
			paramMap.put("ticket", ticket);
			
			String cgpRequest = "/CGPServer/ReqPromotionStart";
			String requestUrl = cgpServerInfo.getCgpServerUrl() + cgpRequest;
			PromotionRequest request = new PromotionRequest(requestUrl, paramMap);
			
			MobileIxrorioCGPExecutor executor = new MobileIxrorioCGPExecutor(request, null, Command.requestPromotionStart, this);
			threadPool.execute(executor);
			// True means the job was queued, which is all that checkSuccess in launchPromotion
			// tests.
			isResult = true;
			
			LogUtil.debug("Put the sendPromotionStatus command.");
		} catch (Exception e) {
			LogUtil.error("Fail to run the CGP executor.");
		}		
		return isResult;
	}
	
	/**
	 * CGP 접속 시 필요한 서버 정보를 가져온다.
	 * 
	 * @return LNC 서버에서 CGP 서버 정보를 수신한다.
	 */
	private CGPServerInfo getCGPServerInfo() {
		CGPServerInfo cgpServerInfo = null;
		
		try {
			String launchingServerUrl = gameDataInterface.getLaunchingServerUrl();
			// A null launching URL falls back to a built-in default, so the fetch can still be
			// attempted.
			if (launchingServerUrl == null) {
				launchingServerUrl = "http://203.0.113.10:10080/hsp/lnc/";
			}
			
			// Only a non-empty URL is recorded in MHGContainer for other components to use.
			if (launchingServerUrl != null && !launchingServerUrl.equals(BLANK)) {
				MHGContainer.getInstance().setLaunchingServerUrl(launchingServerUrl);
			}

			String lncProtocol = "getCGPUrl.json";

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("key", "YOUR_CGP_KEY");
			
			// The protocol name is appended directly, so the launching URL must end with a slash.
			// This blocking HTTP call runs on the thread that called requestPromotion.
			Map<String, Object> resultMap = HttpUtil.requestHttp(launchingServerUrl + lncProtocol, paramMap);

			// A null response leaves the result null, so requestPromotion sends nothing and
			// fetches again on its next call.
			if(resultMap == null) {
				return cgpServerInfo;
			}
			
			String cgpServerUrl = (String) resultMap.get("serverUrl");
			String promotionPageUrl = (String) resultMap.get("promotionPageUrl");
			String completePageUrl = (String) resultMap.get("completePageUrl");
			
			// Missing keys give null fields in the server info rather than a failure; a value that
			// is not a string fails the cast and lands in the generic catch.
			cgpServerInfo = new CGPServerInfo(cgpServerUrl, promotionPageUrl, completePageUrl);
			LogUtil.debug("CGP Server Info : " + cgpServerInfo);
		} catch (UnknownHostException e) {
			LogUtil.error("Timeout Exception", e);
		} catch (HttpException e){
			LogUtil.error("Http Request Exception", e);
		} catch (ParseException e) {
			LogUtil.error("JSON Parsing Exception", e);
		} catch (IOException e) {
			LogUtil.error("Socket Timeout Exception", e);
		} catch (Exception e) {
			LogUtil.error("CGP Server Info parsing error");
		}
		return cgpServerInfo;
	}	

	
	/**
	 * 전달받은 URL을 웹뷰에서 시작한다.
	 * 
	 * @param activity 현재 게임의 Activity
	 * @param webUrl 인텐트로 전달하고자 하는 URL 정보
	 */
	private boolean launchWebViewActivity(Activity activity, String webUrl) {
		boolean isLaunch = false;
		
		try {
			Intent intent = new Intent();
			
			String packageName = activity.getPackageName();

			// Limiting the intent to the host app's package means the web viewer activity must be
			// declared there with a filter for this action and the DEFAULT category, which Android
			// requires when it resolves an implicit startActivity.
			intent.setPackage(packageName);
			intent.setAction("ixrorio.hsp.promotionweb");			
			intent.addCategory("android.intent.category.DEFAULT");
			
			// The promotion result is checked after the intent is built but before it is started;
			// without one nothing launches.
			if (promotionResult == null) {
				LogUtil.error("Promotion data is null.");
				return isLaunch;
			}
			
			intent.putExtra("webUrl", webUrl);
			
			// The orientation is computed again and sent as an extra, apart from any
			// screenOrientation parameter already in the URL.
			int screenOrientation = getScreenOrientation(activity);
			intent.putExtra("screenOrientation", screenOrientation);
			
			activity.startActivity(intent);
			
			isLaunch = true;	
		} catch (Exception e) {
			// A start failure, such as no matching activity, is logged and reported as false.
			LogUtil.error("Failure to start the Promotion Web Viewer Activity.");
		}
		
		return isLaunch;
	}
	
	/**
	 * Throws a RuntimeException for a null or finishing activity, logging twice before rethrowing,
	 * so each caller's catch ends its work.
	 */
	private void checkValidActivity(Activity activity) {
		try {
			if ((activity == null) || activity.isFinishing()) {
				LogUtil.error("Activity is closing.");
				throw new RuntimeException("Activity is closing.");
			}
		} catch (RuntimeException e) {
			LogUtil.error("Failure to check Valid Activity.");
			throw e;
		}
	}
	
	/**
	 * Maps the default display's rotation to a code: rotation 0 gives 2, rotations 1 and 3 give 1,
	 * and rotation 2 or any failure leaves 0. For example, a display turned 90 degrees reports
	 * rotation 1 and gets code 1.
	 */
	private int getScreenOrientation(Activity activity) {
		int screenOrientation = 0;
		
		try {
			WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE); 
			Display display = windowManager.getDefaultDisplay(); 			
			
			int rotation = display.getOrientation();
			LogUtil.debug("\ud654\uba74 \ubc29\ud5a5 : " + rotation);
			
	        if( rotation == 0)
	        {
	            screenOrientation = 2;
	        }
	        else if( rotation == 1 || rotation == 3)
	        {
	            screenOrientation = 1;
	        }			
		} catch (Exception e) {
			LogUtil.error("Failure to get Screen Orientation.");
		}
		
		return screenOrientation;		
	}
	
	/**
	 * Turns a false result into a RuntimeException so launchPromotion's catch stops the launch; a
	 * true result only logs a debug line.
	 */
	private void checkSuccess(boolean success, String message) {
		if (!success) {
			LogUtil.error("Failure to " + message);
			throw new RuntimeException("Failure to " + message);
		}
		LogUtil.debug("Success to " + message);
	}	
}
