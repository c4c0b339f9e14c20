/*
 * Runs one command on a promotion request against a CGP server over HTTP and reports the outcome
 * through the parent's response handler. run picks the command, and requestPromotion chains its
 * steps: start a 5-second daemon timer, fetch a result map, build CGPConnectInfo, then
 * PromotionResult, then PromotionInfo, check for timeout, check the local reward DB, and respond
 * with success. Any step that returns null or false has already sent a response, so the chain
 * simply stops. mPromotionInfo and mTimeout are shared between the worker thread and the timer
 * thread, which is why both are volatile. The other commands send a single request and only log or
 * forward the server's result code, and reward completion also records a local DB row keyed by
 * promotion id.
 */
package com.ixrorio.hsp.cgp.impl;

import android.content.Context;

import com.ixrorio.hsp.cgp.db.CGPDBManager;
import com.ixrorio.hsp.cgp.model.CGPDBObject;
import com.ixrorio.hsp.cgp.model.Promotion;
import com.ixrorio.hsp.cgp.model.PromotionRequest;
import com.ixrorio.hsp.cgp.model.PromotionResult;
import com.ixrorio.hsp.cgp.process.PromotionProcessor;
import com.ixrorio.hsp.cgp.response.CGPConnectInfo;
import com.ixrorio.hsp.cgp.response.PromotionInfo;
import com.ixrorio.hsp.cgp.util.HttpUtil;
import com.ixrorio.hsp.cgp.util.LogUtil;
import com.ixrorio.hsp.mhg.impl.AbstractExecutor;
import com.ixrorio.hsp.mhg.response.Response;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MobileIxrorioCGPExecutor extends AbstractExecutor {

	private final MobileIxrorioCGPImpl.Command command;
	private final MobileIxrorioCGPImpl parent;

	/**
	 * Stays null until a promotion outcome is stored; the timer task reads it to decide whether
	 * the request timed out.
	 */
	private volatile PromotionInfo mPromotionInfo = null;
	/**
	 * Written only by the timer thread and checked only at step 6, which resets it to false after
	 * reading it.
	 */
	private volatile boolean mTimeout = false; 

	public MobileIxrorioCGPExecutor(Object request, Object context, MobileIxrorioCGPImpl.Command command, MobileIxrorioCGPImpl parent) {
		super(request, context);
		this.command = command;
		this.parent = parent;
	}

	@Override
	public void run() {
		// A null request is ignored without any handler response.
		if (request != null) {
			if (request instanceof PromotionRequest) {
				PromotionRequest promotionRequest = (PromotionRequest) request;

				switch (this.command) {
					case requestPromotion:
						requestPromotion(context, parent, promotionRequest);
						break;
					case requestPromotionStart:
						requestPromotionStart(promotionRequest);
						break;
					case requestSingleGameRewardCompleted:
						requestSingleGameRewardCompleted(context, parent, promotionRequest);
						break;
					case reportBI:
						reportBI(promotionRequest);
						break;
					default:
						LogUtil.error("PROGRAM BUG!");
						break;
				}
			} else {
				LogUtil.error("Wrong PromotionRequest object.");
				// Any non-PromotionRequest gets a null promotion response, whatever the command
				// was.
				parent.getResponseHandler().requestPromotionRes(context, null);
			}
		}
	}

	public void requestPromotion(Object context, MobileIxrorioCGPImpl mhgCGP, PromotionRequest req) {

		LogUtil.debug("********  request promotion step 1 ********");
		LogUtil.debug("Timer Start");
		// Started before the network call, so the 5 seconds cover the server round trip and the
		// parsing in steps 2 to 5.
		requestPromotionTimer();
		
		LogUtil.debug("********  request promotion step 2 ********");
		LogUtil.debug("Request CGP Server - check promotion");
		Map<String, Object> resultMap = requestCGPServer(context, mhgCGP, req);
		if (resultMap == null)	{
			return;
		}
		
		LogUtil.debug("********  request promotion step 3 ********");
		LogUtil.debug("Get CGPConnectInfo Object");
		CGPConnectInfo cgpConnectInfo = getCGPConnectInfo(context, mhgCGP, resultMap);
		if (cgpConnectInfo == null) {
			return;
		}
		
		LogUtil.debug("********  request promotion step 4 ********");
		LogUtil.debug("Get PromotionResult Object");
		PromotionResult promotionResult = getPromotionResult(context, mhgCGP, resultMap, cgpConnectInfo);
		if (promotionResult == null) {
			return;
		}

		LogUtil.debug("********  request promotion step 5 ********");
		LogUtil.debug("Get PromotionInfo Object");
		// Assigned to the field, not a local, so the timer task can see that the result arrived.
		mPromotionInfo = getPromotionInfo(context, mhgCGP, cgpConnectInfo, promotionResult);
		if (mPromotionInfo == null) {
			return;
		}
		
		LogUtil.debug("********  request promotion step 6 ********");
		LogUtil.debug("Check Timeout");
		// If the timer fired before step 5 stored mPromotionInfo, the late result is thrown away
		// and a failure is sent instead of the success.
		if(mTimeout) {
			mTimeout = false;
			respondRequestPromotionFail(context, mhgCGP, "request Timeout");
		}else{
			LogUtil.debug("********  request promotion step 7 ********");
			LogUtil.debug("Check Client DB for Reward Validation");
			if (!checkRewardDB(context, mhgCGP, cgpConnectInfo)) return;
			
			LogUtil.debug("********  request promotion step 8 ********");
			LogUtil.debug("Process Success Response");
			if (!responseSuccess(context, mhgCGP, cgpConnectInfo, promotionResult, mPromotionInfo)) return;
		}

	}

	/**
	 * Copies the flags onto the result, because earlier steps may have cleared them, stores the
	 * result and info on the parent, and registers the parent in CGPContainer before sending
	 * cgpConnectInfo as the success response. Any exception here turns into a failure response and
	 * returns false.
	 */
	public boolean responseSuccess(Object context, MobileIxrorioCGPImpl mhgCGP, CGPConnectInfo cgpConnectInfo, PromotionResult promotionResult, PromotionInfo promotionInfo) {
		try{
			promotionResult.setPromotionCheck(cgpConnectInfo.isPromotionCheck());
			promotionResult.setRewardCheck(cgpConnectInfo.isRewardCheck());
	
			mhgCGP.setPromotionResult(promotionResult);
			mhgCGP.setPromotionInfo(mPromotionInfo);
			LogUtil.debug("CGP Data : " + promotionResult.toString());
			LogUtil.debug("promotionInfo : " + promotionInfo.toString());
	
			CGPContainer.getInstance().setMobileIxrorioCGP(mhgCGP);
			mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnectInfo);
		}catch(Exception e){
			respondRequestPromotionFail(context, mhgCGP, "Promotion & Reward info parsing error.");
			return false;
		}
		
		return true;
	}

	/**
	 * Runs only when rewardCheck is still set. A DB row with status 1 means the reward was already
	 * recorded, so the parent is told and rewardCheck is cleared.
	 */
	public boolean checkRewardDB(Object context, MobileIxrorioCGPImpl mhgCGP, CGPConnectInfo cgpConnectInfo) {
		try {
			if (cgpConnectInfo.isRewardCheck()) {
				String[] params = new String[1];
				params[0] = String.valueOf(mPromotionInfo.getPromotionId());
				// A null row from selectData would throw on getStatus and end in the "Client DB
				// Error." response.
				CGPDBObject gameObject = CGPDBManager.getInstance().selectData((Context)context, params);
				
				if (gameObject.getStatus() == 1) {
					LogUtil.debug("Already got the reward.");
					mhgCGP.requestSingleGameRewardCompleted((Context)context);
					
					cgpConnectInfo.setRewardCheck(false);
				}
	
				// getPromotionInfo clears promotionCheck whenever rewardCheck is true, so a
				// status-1 row always ends here. The caller gets an empty "no promotion" response
				// with result 0, and false stops the chain.
				if ( (!cgpConnectInfo.isPromotionCheck()) && (!cgpConnectInfo.isRewardCheck()) ) {
					mPromotionInfo = new PromotionInfo();
					PromotionResult promotionResult = new PromotionResult(false, false, null, null, 0);
					mhgCGP.setPromotionResult(promotionResult);
					mhgCGP.setPromotionInfo(mPromotionInfo);
		            CGPConnectInfo cgpConnInfo = new CGPConnectInfo(0, false, false);
					mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnInfo);
					return false;
				}
			}
		} catch (Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "Client DB Error.");
			return false;
		}
		
		return true;
	}

	public PromotionInfo getPromotionInfo(Object context, MobileIxrorioCGPImpl mhgCGP, CGPConnectInfo cgpConnectInfo,
		PromotionResult promotionResult) {
		PromotionInfo promotionInfo = null;
		
		try {
	
			// Reward info is non-null here because getPromotionResult parses it whenever
			// rewardCheck is true. The reward is dropped when its package is not installed.
			if (cgpConnectInfo.isRewardCheck()) {
				boolean installed = mhgCGP.checkGameInstallation((Context)context, promotionResult.getRewardInfo().getPackageName());
				if (installed == false) {
					cgpConnectInfo.setRewardCheck(false);
				}
			}			
			// The reward takes priority over the promotion, so after this line at most one of the
			// two flags is true.
			if (cgpConnectInfo.isRewardCheck()){
				cgpConnectInfo.setPromotionCheck(false);
			}
	
			promotionInfo = PromotionProcessor.getPromotionInfo(
				(Context) context, 
				cgpConnectInfo.isPromotionCheck(), 
				cgpConnectInfo.isRewardCheck(), 
				promotionResult.getPromotionInfo(), 
				promotionResult.getRewardInfo());
			mhgCGP.setPromotionInfo(promotionInfo);
			
			// A promotion or reward with no button and no banners cannot be shown. For example,
			// promotionCheck true with all three images null sends "Not exist any promotion
			// image." and returns null.
			if ( (cgpConnectInfo.isPromotionCheck() || cgpConnectInfo.isRewardCheck())
					&& promotionInfo.getButtonImg() == null
					&& promotionInfo.getPromotionBannerLandImg() == null
					&& promotionInfo.getPromotionBannerPortImg() == null) {
				respondRequestPromotionFail(context, mhgCGP, "Not exist any promotion image.");
				promotionInfo = null;
			}
		} catch(Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "fail to check promotion info.");
			promotionInfo = null;
		}
		
		return promotionInfo;
	}

	public PromotionResult getPromotionResult(Object context, MobileIxrorioCGPImpl mhgCGP, Map<String, Object> resultMap,	CGPConnectInfo cgpConnectInfo) {
		PromotionResult promotionResult = null;
		
		try {
			promotionResult = new PromotionResult();
			// When the server reports neither a promotion nor a reward, an empty result is stored
			// and the server's cgpConnectInfo is sent unchanged. Returning null here stops the
			// chain without counting as a failure.
			if ((cgpConnectInfo.isPromotionCheck() == false)
					&& (cgpConnectInfo.isRewardCheck() == false)) {
				// Setting the field also keeps the timer task from flagging a timeout.
				mPromotionInfo = new PromotionInfo();
				promotionResult = new PromotionResult(false, false, null, null, 0);
				mhgCGP.setPromotionResult(promotionResult);
				mhgCGP.setPromotionInfo(mPromotionInfo);
				mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnectInfo);
				promotionResult = null;
			} else {
				Promotion pi = null;
				if (cgpConnectInfo.isPromotionCheck()) {
					pi = PromotionProcessor.getPromotion(resultMap, "promoInfo");
				}
				promotionResult.setPromotionInfo(pi);
	
				boolean rewardBp = false;
				if (cgpConnectInfo.isPromotionCheck()) {
					// pi is parsed only when promotionCheck is true, so rewardBp stays false
					// otherwise.
					rewardBp = pi.isRewardBeforePromotion();	
				}
				// The processor's verdict replaces promotionCheck, so the promotion can be
				// switched off here before the reward info is read.
				cgpConnectInfo.setPromotionCheck(PromotionProcessor.verifyRewardBeforePromotion(
					(Context) context, 
					cgpConnectInfo.isPromotionCheck(), 
					rewardBp, 
					pi));
				
				// Reward info is parsed only when rewardCheck is set and is null otherwise.
				promotionResult.setRewardInfo(cgpConnectInfo.isRewardCheck()?PromotionProcessor.getPromotion(
					resultMap, "rewardInfo"):null);
			}
		} catch (Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "Getting promotion info error.");
			promotionResult = null;
		}

		return promotionResult;
	}

	public CGPConnectInfo getCGPConnectInfo(Object context, MobileIxrorioCGPImpl mhgCGP, Map<String, Object> resultMap) {
		CGPConnectInfo cgpConnectInfo = null;
	
		try {
			// "result" must be a Long and the two flags must be Booleans. A missing key fails on
			// unboxing, and another type fails the cast; either way the failure response is sent
			// and null is returned.
			int result = (int) ((Long) resultMap.get("result")).longValue();
            boolean promotionCheck = (Boolean)resultMap.get("promoCheck");
			boolean rewardCheck = (Boolean)resultMap.get("rewardCheck");
					
			cgpConnectInfo = new CGPConnectInfo(result, promotionCheck, rewardCheck);
		} catch (Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "Getting promotion info error.");
			cgpConnectInfo = null;
		}
	
		return cgpConnectInfo;

	}

	public Map<String, Object> requestCGPServer(Object context, MobileIxrorioCGPImpl mhgCGP, PromotionRequest promotionReq) {
		Map<String, Object> resultMap = null;

		try {
			// A null map and a thrown exception both send the failure response and return null.
			resultMap = HttpUtil.requestHttp(promotionReq.url, promotionReq.parameterMap);
			if (resultMap == null) {
				respondRequestPromotionFail(context, mhgCGP, "ResultMap is null.");
				resultMap = null;
			}
		} catch (Exception e) {
			respondRequestPromotionFail(context, mhgCGP, "HttpUtil Exception");
			resultMap = null;
		}

		return resultMap;
	}

	/**
	 * Fire and forget: the handler is never called, and a non-zero result is only logged.
	 */
	public void reportBI(PromotionRequest promotionReq) {
		try {
			Map<String, Object> resultMap = HttpUtil.requestHttp(promotionReq.url, promotionReq.parameterMap);
	
			if (resultMap == null) {
                LogUtil.error("No response from the CGP Server.");
			} else {
				int result = (int) ((Long) resultMap.get("result")).longValue();
				LogUtil.debug("Status : " + result);
	
				if (result != 0) {
					LogUtil.error("reportBI error - Status : " + result);
				}
			}
		} catch (Exception e) {
            LogUtil.error("Fail to request the messsage notifying reportBI.");
		}
	}

	public void requestSingleGameRewardCompleted(Object context, MobileIxrorioCGPImpl mhgCGP, PromotionRequest promotionReq) {
		try {
			// A missing or non-numeric promotionId throws, which leads to a null completion
			// response.
			int promotionId = Integer.parseInt(promotionReq.parameterMap.get("promotionId"));
	
			//check existence of DB record			
			CGPDBObject gameObj = CGPDBManager.getInstance().selectData((Context)context, new String[]{String.valueOf(promotionId)});
			// Inserts a row with status 1 unless the lookup returned a row with the same id. The
			// row is written before the server call, so it survives if that call fails, and
			// checkRewardDB will read it as already rewarded.
			if (gameObj.getPromoId() != promotionId) {
				CGPDBManager.getInstance().insert((Context)context, new CGPDBObject(promotionId, 1));				
			}
	
			Map<String, Object> resultMap = HttpUtil.requestHttp(promotionReq.url, promotionReq.parameterMap);
	
			if (resultMap == null) {
                LogUtil.error("No response from the CGP Server.");
                mhgCGP.getResponseHandler().requestSingleGameRewardCompletedRes(context, null);
			} else {
				int result = (int) ((Long) resultMap.get("result")).longValue();
				LogUtil.debug("Status : " + result);
	
				if (result == 0) {
					// The local row is deleted only when the server confirms with result 0.
					CGPDBManager.getInstance().delete((Context)context, promotionId);
				} else {
					LogUtil.error("requestSingleGameRewardCompleted error - Status : " + result);
				}
				
				// The server's result code is forwarded even when it is non-zero.
				Response response = new Response(result);
				mhgCGP.getResponseHandler().requestSingleGameRewardCompletedRes(context, response);
			}
		} catch (Exception e) {
            LogUtil.error("Fail to request the messsage notifying reward completion.");
            mhgCGP.getResponseHandler().requestSingleGameRewardCompletedRes(context, null);
		}
	}

	public void requestPromotionStart(PromotionRequest promotionReq) {
		try {
			Map<String, Object> resultMap = HttpUtil.requestHttp(promotionReq.url, promotionReq.parameterMap);
	
			if (resultMap == null) {
				LogUtil.error("No response from the CGP Server.");
			} else {
				int result = (int) ((Long) resultMap.get("result")).longValue();
				LogUtil.debug("Status : " + result);
	
				// Any non-zero result is treated as a repeated start and only logged; the handler
				// is not called.
				if (result != 0) {
					LogUtil.debug("duplicated requestPromotionStart");
				}
			}
		} catch (Exception e) {
            LogUtil.error("Fail to request the messsage notifying promotion starts.");
		}
	}

	/***
	 * requestPromotion Timer Check 
	 */
	private void requestPromotionTimer() {
		// Created as a daemon timer, so its thread does not keep the process alive.
		final Timer t = new Timer(true);
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				//mPromotionInfo is still null if no promotion info has been obtained yet.
				if (mPromotionInfo == null) {
					LogUtil.error("Timeout : requestPromotion");
					mTimeout = true;
				}else{
					LogUtil.debug("requestPromotion OK");
				}
				// Cancelling after the single run ends the timer's thread.
				t.cancel();
			}
		};

		// Fires once, 5000 ms after requestPromotion starts.
		t.schedule(task, 5000L);
	}


	public void respondRequestPromotionFail(Object context, MobileIxrorioCGPImpl mhgCGP, String msg) {
        LogUtil.error(msg);
        // Result code 1 with both flags false marks a failure, while the "no promotion" response
        // built in checkRewardDB uses result 0.
        CGPConnectInfo cgpConnInfo = new CGPConnectInfo(1, false, false);
		mhgCGP.getResponseHandler().requestPromotionRes(context, cgpConnInfo);
	}

}
