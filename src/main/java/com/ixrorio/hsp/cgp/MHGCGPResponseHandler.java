package com.ixrorio.hsp.cgp;

import com.ixrorio.hsp.cgp.response.CGPConnectInfo;
import com.ixrorio.hsp.mhg.response.Response;

/**
 * Answers of the promotion calls; the context is the one the caller passed. They run on the
 * SDK's worker thread.
 */
public interface MHGCGPResponseHandler {
	void requestPromotionRes(Object context, CGPConnectInfo cgpConnectInfo);

	void requestSingleGameRewardCompletedRes(Object context, Response response);
}
