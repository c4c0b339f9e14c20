/*
 * Runs a game's in-app payment flow. A purchase is handed to the store action chosen for the
 * configured store. Three background tasks talk to the shop server: one checks for undelivered
 * products, one delivers locally stored orders and one lists reusable item history. Each task
 * posts its result to the response handler on the UI thread. Server URLs are fetched once from a
 * launching server, cached in paymentServerInfo and checked by checkStatusAvailable before work
 * starts. The activity field is shared state: public request methods set it before starting a
 * task, and the tasks read it while they run.
 */
package com.ixrorio.hsp.payment.impl;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixrorio.hsp.mhg.GameData;
import com.ixrorio.hsp.mhg.UINotificationHandler;
import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.MHGPaymentResponseHandler;
import com.ixrorio.hsp.payment.MobileIxrorioPayment;
import com.ixrorio.hsp.payment.callback.DefaultCompletionCallbackType;
import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.db.PaymentDBManager;
import com.ixrorio.hsp.payment.model.CheckProductResponse;
import com.ixrorio.hsp.payment.model.PaymentServerInfo;
import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.model.RequestProductResponse;
import com.ixrorio.hsp.payment.model.ReusableItemResponse;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.util.ActivityUtil;
import com.ixrorio.hsp.payment.util.HttpUtil;
import com.ixrorio.hsp.payment.util.LogUtil;
import com.ixrorio.hsp.payment.util.PaymentUtil;
import com.ixrorio.hsp.payment.util.SimpleStringUtil;
import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.hangame.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.api.ClientConnectorEx;
import com.nhncorp.hangame.android.silos.api.ClientConnectorExImpl;
import com.nhncorp.hangame.android.silos.api.CompletionCallbackType;
import com.nhncorp.hangame.android.silos.model.MemberInfo;
import com.nhn.hangame.android.nomad.myinfo.container.MyInfoPaymentContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Used through the MHGPaymentContainer singleton, where the constructor registers it. Purchases
 * and server requests share one cached PaymentServerInfo and one current Activity.
 */
public class MobileIxrorioPaymentImpl implements MobileIxrorioPayment {
	protected final GameData gameDataInterface;
	protected final MHGPaymentResponseHandler responseHandler;
	protected final UINotificationHandler uiNotificationHandler;
	protected final StoreId storeId;
	
	/**
	 * Defaults to "REAL". checkStatusAvailable overwrites it each time the activity carries
	 * "deploy" meta-data.
	 */
	private String deployPhase = "REAL";
	/**
	 * Filled on the first setPaymentServerInfo call, either from the launching server or from the
	 * built-in fallback. It is never refetched after that, because the fetch runs only while this
	 * is null.
	 */
	private PaymentServerInfo paymentServerInfo;
	
	/**
	 * A new connector replaces this one on every launchLoginActivity or
	 * launchPasswordCheckActivity call.
	 */
	private ClientConnectorEx clientConnector;
	/**
	 * Read by the async tasks while they run. A later request, or setActivity, replaces it, so a
	 * task still running then uses the newer activity.
	 */
	private Activity activity;
	/**
	 * Opaque value kept for callers. Access is synchronized on this instance, the same lock
	 * purchase uses.
	 */
	private Object context;
	
	public MobileIxrorioPaymentImpl(GameData gameDataInterface, MHGPaymentResponseHandler responseHandler, UINotificationHandler uiNotificationHandler, StoreId storeId) {
		this.gameDataInterface = gameDataInterface;
		this.responseHandler = responseHandler;
		this.uiNotificationHandler = uiNotificationHandler;
		this.storeId = storeId;
		
		// Registers before initialization, so the container holds this instance even if the
		// availability check below fails.
		MHGPaymentContainer.getInstance().setMobileIxrorioPayment(this);
		
		LogUtil.init("HSP Payment");
		
		// Runs the first server-info load at construction. A false result only sends a fail
		// response; the object is still built and registered.
		if (checkStatusAvailable(activity, true) == false) {
			PaymentUtil.sendFailResponse("checkStatusAvailable fail.");
		}
	}
	
	@Override
	public synchronized boolean purchase(Activity activity, String prodId) {
		LogUtil.debug("!!!!!!!!  결제 시작   !!!!!!!");
		boolean isSuccess = false;
		if(checkStatusAvailable(activity, true) == false) {
			PaymentUtil.sendFailResponse("checkStatusAvailable fail.");
		} else {
			try {
				// The factory picks the purchase logic from storeId; null means no action exists
				// for that store.
				StoreAction purchase = StoreActionFactory.getStoreAction(storeId);

				if (purchase == null) {
					AlertUtil.openAlert(activity, "Not supported store.");
					PaymentUtil.sendFailResponse("Not supported store.");
				} else {
					isSuccess = purchase.purchase(activity, prodId, storeId.getValue());
				}
			} catch (Exception e) {
				// Any exception from the factory or the store action is first reported to the shop
				// server's error endpoint, on this same thread, and then a fail response is sent.
				reportPaymentErrorInfo(50001002, LogUtil.getSourceInfo());
				PaymentUtil.sendFailResponse("Fail to start payment.");
			}
		}
		
		return isSuccess;
	}
	
	public synchronized void setFuturedContext(Object context) {
		this.context = context;
	}
	
	public synchronized Object getFuturedContext() {
		return this.context;
	}
	
	/**
	 * True means only that the task was queued. The outcome arrives later as a
	 * CheckProductResponse through the response handler. False only if execute itself throws.
	 */
	public boolean checkUndeliveredProduct(Activity activity) {
		this.activity = activity;
		boolean isSuccess = false;
		try {
			new AsyncCheckUndeliveredProduct().execute();
			isSuccess = true;
		} catch (Exception e) {
		}
		
		return isSuccess;
	}

	/**
	 * Same contract as checkUndeliveredProduct; the result arrives later as a
	 * RequestProductResponse.
	 */
	public boolean requestUndeliveredProduct(Activity activity) {
		this.activity = activity;
		boolean isSuccess = false;
		try {
			new AsyncRequestUndeliveredProduct().execute();
			isSuccess = true;
		} catch (Exception e) {
		}

		return isSuccess;
	}
	
	/**
	 * Unlike the two methods above, this checks availability on the caller's thread, with alerts,
	 * before queuing. The task itself does not check again.
	 */
	public boolean requestReusableItemList(Activity activity) {
		this.activity = activity;
		boolean isSuccess = false;

		if (checkStatusAvailable(activity, true) == false) {
			PaymentUtil.sendFailResponse("checkStatusAvailable fail.");
		} else {
			try {
				new AsyncRequestReusableItemList().execute();
				isSuccess = true;
			} catch (Exception e) {
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * Asks the shop server whether undelivered products remain, then posts exactly one
	 * CheckProductResponse on every path except the status-check catch, which posts a
	 * RequestProductResponse.
	 */
	private class AsyncCheckUndeliveredProduct extends AsyncTask<Void, Void, Exception> {
		
		@Override
		protected Exception doInBackground(Void... params) {
			try {
				// Passes false, so no alert is shown from the background check; the failure is
				// only reported through the response.
				if (checkStatusAvailable(activity, false) == false) {
					CheckProductResponse response = new CheckProductResponse(50009001);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
					return null;
				}
			} catch (Exception e) {
				LogUtil.error("Fail to check Status Available.", e);
				RequestProductResponse response = new RequestProductResponse(50001002);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return null;
			}
			

			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			
			try {
				// Member number and ticket come from the object held by MHGContainer. An exception
				// while building any parameter ends the task with the 50000001 response.
				nvp.add(new BasicNameValuePair("memberNo", String.valueOf(MHGContainer.getInstance().getMobileIxrorio().getMemberNo())));
				nvp.add(new BasicNameValuePair("gameNo", String.valueOf(gameDataInterface.getGameNo())));
				nvp.add(new BasicNameValuePair("payVer", "1.1.0"));
				nvp.add(new BasicNameValuePair("ticket", MHGContainer.getInstance().getMobileIxrorio().getTicket()));
			} catch (Exception e) {
				LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
				CheckProductResponse response = new CheckProductResponse(50000001);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return e;
			}
			
			try {

				String urlString = paymentServerInfo.getShopServerUrl() + "/checkitem.nhn";

				String result = HttpUtil.execute(urlString, HttpUtil.Method.POST, nvp, null, false);
				// The parser returns JSON integers as Long, so the double cast below unboxes
				// before narrowing to int. A missing "status" key throws here and lands in the
				// catch below.
				Map<String, Object> resultObj = Collections.unmodifiableMap(SimpleJsonParser.json2Map(result));

				LogUtil.debug("resultMap : " + resultObj.toString());

				int status = (int) (long) (Long) resultObj.get("status");
				
				if(status == 0) {
					// Example: {"status":0,"remain":1} gives status 0 and isRemain 1. That logs
					// "Not exist" and posts CheckProductResponse(0, 1).
					int isRemain = (int) (long) (Long) resultObj.get("remain");
					
					// the shop server reports 0 when undelivered products remain
					if(isRemain == 0) {
						LogUtil.debug("Exist undeliveredProducts.");
					} else {
						LogUtil.debug("Not exist undeliveredProducts.");
					}
					
					CheckProductResponse response = new CheckProductResponse(status, isRemain);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
					
				} else {
					
					String key = (String) resultObj.get("key");
					String msg = (String) resultObj.get("msg");
					
					// The detail sent is key, msg and source info joined with no separator, for
					// example key "E1" and msg "bad" give "E1bad" followed by the source info.
					reportPaymentErrorInfo(50003002, key + msg + LogUtil.getSourceInfo());
					
					CheckProductResponse response = new CheckProductResponse(status);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				}
				
			} catch (Exception e) {
				// Covers network, parse and cast failures alike. Each is reported and answered
				// with 50003002.
				LogUtil.error("Fail to connect shop server", e);
				reportPaymentErrorInfo(50003002, LogUtil.getSourceInfo());
				
				CheckProductResponse response = new CheckProductResponse(50003002);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return e;
			}
			
			return null;
		}
	}
	
	/**
	 * Sends the order numbers stored in the local payment DB to the shop server. It then deletes
	 * the orders the server confirms and updates the rest, and posts the delivered item IDs.
	 */
	private class AsyncRequestUndeliveredProduct extends AsyncTask<Void, Void, Exception> {
		
		@Override
		protected Exception doInBackground(Void... params) {
			
			List<String> itemIdList = new ArrayList<String>();
			
			try {
				// Pruning runs before the availability check, so it happens even when the servers
				// are unreachable. It passes 9 as its single selection value and 50 as the third
				// argument; the row count is only logged.
				String[] whereStr = new String[1];
				whereStr[0] = String.valueOf(9);
				int deletedRow = PaymentDBManager.getInstance().deleteOldData(activity.getApplicationContext(), whereStr, 50);
				
				LogUtil.debug("Deleted rows : " + deletedRow);
				
				if (checkStatusAvailable(activity, false) == false) {
					RequestProductResponse response = new RequestProductResponse(50001002);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
					return null;
				}
			} catch (Exception e) {
				LogUtil.error("Fail to check Status Available.", e);
				RequestProductResponse response = new RequestProductResponse(50001002);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return null;
			}
			
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			List<PurchaseData> dataList = null;
			try {
				String[] whereStr = new String[2];
				whereStr[0] = String.valueOf(1);
				whereStr[1] = String.valueOf(2);
				// Loads the local rows that match the two selection values 1 and 2; these rows
				// become the orders to deliver.
				dataList = PaymentDBManager.getInstance().select(activity.getApplicationContext(), whereStr);
				
				// With no matching rows the task answers success, status 0 with an empty item
				// list, and makes no server call.
				if(dataList.size() == 0) {
					LogUtil.debug("Not matched data.");
					RequestProductResponse response = new RequestProductResponse(0, itemIdList);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
					return null;
				}
				
				// Joins the order numbers with "|": rows with orderSeq 11, 12 and 13 give
				// "11|12|13".
				StringBuffer sbOrderSeq = new StringBuffer();
				sbOrderSeq.append(dataList.get(0).getOrderSeq());
				for (int idx = 1; idx < dataList.size(); idx++) {
					sbOrderSeq.append("|").append(dataList.get(idx).getOrderSeq());
			    }
				
				nvp.add(new BasicNameValuePair("memberNo", String.valueOf(MHGContainer.getInstance().getMobileIxrorio().getMemberNo())));
				nvp.add(new BasicNameValuePair("gameNo", String.valueOf(gameDataInterface.getGameNo())));
				nvp.add(new BasicNameValuePair("payVer", "1.1.0"));
				nvp.add(new BasicNameValuePair("orderSeqList", sbOrderSeq.toString()));
				nvp.add(new BasicNameValuePair("ticket", MHGContainer.getInstance().getMobileIxrorio().getTicket()));
			} catch (Exception e) {
				// This catch also covers failures of the DB select, which therefore get the same
				// 50000001 code as parameter failures.
				LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
				RequestProductResponse response = new RequestProductResponse(50000001);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return e;
			}
			
			try {
				String urlString = paymentServerInfo.getShopServerUrl() + "/deliverStandAloneItem.nhn";
				
				String result = HttpUtil.execute(urlString, HttpUtil.Method.POST, nvp, null, false);
				Map<String, Object> resultObj = Collections.unmodifiableMap(SimpleJsonParser.json2Map(result));

				LogUtil.debug("resultMap : " + resultObj.toString());

				int status = (int) (long) (Long) resultObj.get("status");
				
				if(status == 0) {
					// Copies the local order numbers so the loop below works on plain longs,
					// independent of the PurchaseData objects.
					List<Long> tmpList = new ArrayList<Long>();
					for (PurchaseData data : dataList) {
						tmpList.add(data.getOrderSeq());
					}
					List<Long> orderSeqList = (List<Long>) resultObj.get("orderSeqList");
					// processed orders are removed, the rest are marked in the local DB
					for(long orderSeq : tmpList) {
						// contains boxes orderSeq to Long and compares by value. Example: local
						// 11, 12, 13 with server list [11, 13] deletes 11 and 13 and updates 12 as
						// PurchaseData(12, 9, 5).
						if(orderSeqList.contains(orderSeq)) {
							PaymentDBManager.getInstance().delete(activity.getApplicationContext(), orderSeq);
						} else {
							PurchaseData data = new PurchaseData(orderSeq, 9, 5);
							PaymentDBManager.getInstance().update(activity.getApplicationContext(), data, true);
						}
					}
					
					// The server's list replaces the empty one and is passed through unchanged to
					// the response.
					itemIdList = (List<String>) resultObj.get("itemIdList");
					
					LogUtil.debug("Item ID List : " + itemIdList);
					RequestProductResponse response = new RequestProductResponse(status, itemIdList);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				} else {
					// On a non-zero status the local rows are left as they were, so the same
					// orders are selected again next time.
					String key = (String) resultObj.get("key");
					String msg = (String) resultObj.get("msg");
					
					reportPaymentErrorInfo(50003001, key + msg + LogUtil.getSourceInfo());
					
					RequestProductResponse response = new RequestProductResponse(status);
					PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				}
				
			} catch (Exception e) {
				LogUtil.error("Fail to connect shop server", e);
				reportPaymentErrorInfo(50003001, LogUtil.getSourceInfo());

				RequestProductResponse response = new RequestProductResponse(50003001);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return e;
			}
			
			return null;
		}
	}


	/**
	 * Fetches the member's order history from the shop server and posts it as a
	 * ReusableItemResponse.
	 */
	private class AsyncRequestReusableItemList extends AsyncTask<Void, Void, Exception> {
		
		@Override
		protected Exception doInBackground(Void... arg0) {

			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			
			try {
				// The "m" parameter selects the reusableItemList operation on the shared history
				// endpoint.
				nvp.add(new BasicNameValuePair("m", "reusableItemList"));
				nvp.add(new BasicNameValuePair("memberNo", String.valueOf(MHGContainer.getInstance().getMobileIxrorio().getMemberNo())));
				nvp.add(new BasicNameValuePair("gameNo", String.valueOf(gameDataInterface.getGameNo())));
				nvp.add(new BasicNameValuePair("ticket", MHGContainer.getInstance().getMobileIxrorio().getTicket()));
			} catch (Exception e) {
				LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
				ReusableItemResponse response = new ReusableItemResponse(50000001);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return e;
			}

			// Relies on paymentServerInfo having been loaded by the check in
			// requestReusableItemList before this task was queued.
			String urlString = paymentServerInfo.getShopServerUrl() + "/history.nhn";
			
			List<PurchaseData> itemIdList = new ArrayList<PurchaseData>();
			
			try {
				String result = HttpUtil.execute(urlString, HttpUtil.Method.POST, nvp, null, false);
				
				Map<String, Object> resultObj = Collections.unmodifiableMap(SimpleJsonParser.json2Map(result));
				
				LogUtil.debug("resultMap : " + resultObj.toString());

				// Each entry of "orderHistory" becomes PurchaseData(buytime, prodid). A missing
				// array, or entries that are not HashMap, throw and end in the catch.
				List<Map<String, Object>> resArray = (List<Map<String, Object>>) resultObj.get("orderHistory");
				
				int resSize = resArray.size();
				// Comparing with != is enough because i starts at 0 and steps by one up to a
				// non-negative size.
				for (int i = 0; i != resSize; ++i) {
					final Map<String, Object> object = resArray.get(i);
					HashMap<String, Object> jo = (HashMap<String, Object>) object;
					
					String buyTime = (String) jo.get("buytime");
					String prodId = (String) jo.get("prodid");

					itemIdList.add(new PurchaseData(buyTime, prodId));
				}
				
				// The server's own status field is not read; a parsed history always yields status
				// 0.
				ReusableItemResponse response = new ReusableItemResponse(0, itemIdList);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				
			} catch (Exception e) {
				// Every failure here, including the HTTP call itself, is answered with 50000001
				// and is not reported to the error endpoint, unlike in the other tasks.
				LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
				ReusableItemResponse response = new ReusableItemResponse(50000001);
				PaymentUtil.runResponseHandlerOnUiThread(activity, responseHandler, response);
				return e;
			}
			
			return null;
		}
	}
	
	/**
	 * Loads or reuses the server info, then requires shop and gateway URLs. It also requires a
	 * billing URL only when the locale is "KR". Example: locale "US" with a null billing URL still
	 * returns true.
	 */
	public boolean initialize() {
		setPaymentServerInfo();
		return (paymentServerInfo.getShopServerUrl() != null &&
				paymentServerInfo.getStoreGatewayServerUrl() != null &&
				(AppUtil.getLocale().equals("KR")? (paymentServerInfo.getBillingServerUrl() != null) : (true)));
	}

	/**
	 * Order matters: read deploy meta-data, load server info, then test the network. It returns
	 * true only when all pass, and any exception gives false. Alerts are posted through
	 * runOnUiThread, so background tasks can call this.
	 */
	private boolean checkStatusAvailable(final Activity activity, boolean showDialog) {
		boolean isAvailable = false;

		try {
			// When the meta-data is absent, the previous deployPhase is kept rather than reset.
			String deployPhase = ActivityUtil.getMetaData(activity, "deploy");
			if(deployPhase != null){
				this.deployPhase = deployPhase;
			}

			if (initialize() == false) {
				LogUtil.error("Fail to get LNC info.");
				if (showDialog) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertUtil.openAlert(activity, StringUtil.getFormatString(activity, "payment_err_msg_lib_init"));
						}
					});
				}
			} else if (NetworkUtil.isConnectNetwork(activity.getApplicationContext()) == false) {
				if (showDialog) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertUtil.openAlert(activity, NomadConstants.ERROR_MSG_SENDDATA);
						}
					});
				}
			} else {
				isAvailable = true;
			}
		} catch (Exception e) {
			LogUtil.error("Fail to check Status Available.", e);
		}

		return isAvailable;
	}

	/**
	 * Posts the code, member, detail, game number and version to the shop server's error endpoint
	 * on the calling thread. It returns true once the request returns without throwing; the
	 * response body is ignored. It returns false if parameters can't be built.
	 */
	public boolean reportPaymentErrorInfo(int errCode, String detailMsg) {
		boolean isReport = false;
		
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		
		try {
			nvp.add(new BasicNameValuePair("code", String.valueOf(errCode)));
			nvp.add(new BasicNameValuePair("memberNo", String.valueOf(MHGContainer.getInstance().getMobileIxrorio().getMemberNo())));
			nvp.add(new BasicNameValuePair("detail", detailMsg));
			nvp.add(new BasicNameValuePair("gameNo", String.valueOf(gameDataInterface.getGameNo())));
			nvp.add(new BasicNameValuePair("payVer", "1.1.0"));
		} catch (Exception e) {
			LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
			return isReport;
		}
		
		try {
			String urlString = paymentServerInfo.getShopServerUrl() + "/error.nhn";
			HttpUtil.execute(urlString, HttpUtil.Method.POST, nvp, null, false);
			
			isReport = true;
		} catch (Exception e) {
			LogUtil.error("Fail to report error message", e);
		}
		
		return isReport;
	}
	
	/**
	 * Same as the two-argument form with an empty detail.
	 */
	public boolean reportPaymentErrorInfo(int errCode) {
		boolean isReport = reportPaymentErrorInfo(errCode, "");
		return isReport;
	}
	
	
	/**
	 * Builds a connector from the activity, game number and container UDID, and returns the
	 * logged-in member's ID. Any exception propagates to the caller.
	 */
	public String getIxrorioId(Activity actvt, int gameNo) throws Exception {
		LogUtil.debug("UDID : " + MHGContainer.getInstance().getUdid());
		SilosConnectorApi silosConnectorApi = new SilosConnectorApi(actvt, gameNo, MHGContainer.getInstance().getUdid());
		MemberInfo memberInfo = silosConnectorApi.getLoginMemberInfo();
		String ixrorioId = memberInfo.getMemberID_();
		LogUtil.debug("ixrorioId : " + ixrorioId);
		return ixrorioId;
	}
	
	/**
	 * Puts member, product, store, game and version into the query string, and ticket and
	 * storeAddInfo into the POST body. It returns the parsed reply as a read-only map, or null on
	 * any failure.
	 */
	public Map<String, Object> requestShopServer(String prodId, String storeId, String storeAddInfo) {
		Map<String, Object> resultMap = null;
		Map<String, String> requestParameter = new HashMap<String, String>();

		try {
			requestParameter.put("memberNo", String.valueOf(MHGContainer.getInstance().getMobileIxrorio().getMemberNo()));
			requestParameter.put("prodId", prodId);
			requestParameter.put("storeId", storeId);
			requestParameter.put("gameNo", String.valueOf(gameDataInterface.getGameNo()));
			requestParameter.put("payVer", "1.1.0");
		} catch (Exception e) {
			LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
			return resultMap;
		}
		
		try {
			String urlString = paymentServerInfo.getShopServerUrl() + "/shop.nhn";
			urlString = SimpleStringUtil.makeRequestURLString(urlString, requestParameter);
			
			LogUtil.debug("url : " + urlString);
			
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("ticket", MHGContainer.getInstance().getMobileIxrorio().getTicket()));
			nvp.add(new BasicNameValuePair("storeAddInfo", storeAddInfo));
			
			String response = HttpUtil.execute(urlString, HttpUtil.Method.POST, nvp, null, false);
			
			// A null body is turned into an exception so it takes the same path as other failures
			// and yields null.
			if (response == null) {
				throw new Exception();
			}

			resultMap = Collections.unmodifiableMap(SimpleJsonParser.json2Map(response));
			
		} catch (Exception e) {
			LogUtil.error("Fail to get response from the Shop server.", e);
		}
		
		return resultMap;
	}
	
	/**
	 * Confirms an order with the store gateway, using the same query-string and read-only-map
	 * pattern as requestShopServer. It returns null on any failure.
	 */
	public Map<String, Object> requestStoreGatewayServer(String storeId, long orderSeq, String storeAddInfo) {
		Map<String, Object> resultMap = null;
		Map<String, String> requestParameter = new HashMap<String, String>();

		try {
			requestParameter.put("memberNo", String.valueOf(MHGContainer.getInstance().getMobileIxrorio().getMemberNo()));
			requestParameter.put("gameNo", String.valueOf(gameDataInterface.getGameNo()));
			requestParameter.put("orderSeq", String.valueOf(orderSeq));
			requestParameter.put("storeId", storeId);
		} catch (Exception e) {
			LogUtil.error("Fail to add parameters cuz of MobileIxrorio", e);
			return resultMap;
		}
		
		try {
			String urlString = paymentServerInfo.getStoreGatewayServerUrl() + "/confirmOrder.nhn";
			urlString = SimpleStringUtil.makeRequestURLString(urlString, requestParameter);
			
			LogUtil.debug("url : " + urlString);
			
			List<NameValuePair> nvp = new ArrayList<NameValuePair>();
			nvp.add(new BasicNameValuePair("storeAddInfo", storeAddInfo));
			
			// The only request here that passes true as the last HttpUtil.execute argument; the
			// shop server calls all pass false.
			String response = HttpUtil.execute(urlString, HttpUtil.Method.POST, nvp, null, true);
			
			if (response == null) {
				throw new Exception();
			}
			
			resultMap = Collections.unmodifiableMap(SimpleJsonParser.json2Map(response));
			
		} catch (Exception e) {
			LogUtil.error("Fail to get response from the StoreGateway server.", e);
		}
		
		return resultMap;
	}
	
	/**
	 * Always returns true. The login outcome is delivered to DefaultCompletionCallbackType, not to
	 * the caller.
	 */
	public boolean launchLoginActivity(Activity activity) {
		
		clientConnector = new ClientConnectorExImpl(activity, gameDataInterface.getGameNo(), MHGContainer.getInstance().getUdid());

		CompletionCallbackType completionCallbackType = new DefaultCompletionCallbackType( );

		clientConnector.mappingDeviceToIdpIdForBilling (activity, completionCallbackType, null);
		
		return true;
	}

	/**
	 * Like launchLoginActivity, but starts the ticket check. It always returns true and the
	 * outcome goes to the callback.
	 */
	public boolean launchPasswordCheckActivity(Activity activity) {
		
		clientConnector = new ClientConnectorExImpl(activity, gameDataInterface.getGameNo(), MHGContainer.getInstance().getUdid());

		CompletionCallbackType completionCallbackType = new DefaultCompletionCallbackType();

		clientConnector.checkIDPTicketForBilling (activity, completionCallbackType, null);
		
		return true;
	}
	
	/**
	 * The launching URL comes from the game data first, then the container, then a built-in
	 * address. Any exception in the fetch or parse installs the default servers instead.
	 */
	private void setPaymentServerInfo() {
		try {
			if (paymentServerInfo == null) {
				String urlString = gameDataInterface.getLaunchingServerUrl();
				
				if (urlString == null) {
					urlString = MHGContainer.getInstance().getLaunchingServerUrl();
				}
				
				if(urlString == null) {
					urlString = "http://203.0.113.212:10080/hsp/lnc/";
				}
				
				Map<String, Object> resultMap = readBillingInfos(urlString);
				
				// A missing key leaves that URL null, and initialize rejects it. Because the
				// object is cached, later calls see the same value.
				String shopServerUrl = (String) resultMap.get("shopServerUrl");
				String billingServerUrl = (String) resultMap.get("billingServerUrl");
				String storeGatewayServerUrl = (String) resultMap.get("storeGatewayUrl");

				LogUtil.debug("Shop Server URL : "+shopServerUrl);
				LogUtil.debug("Billing Server URL : "+billingServerUrl);
				LogUtil.debug("StoreGateway Server URL : "+storeGatewayServerUrl);
				
				paymentServerInfo = new PaymentServerInfo(shopServerUrl, billingServerUrl, storeGatewayServerUrl);
				
			}

		} catch (Exception e) {
			LogUtil.error("Billing Server Info parsing error");
			
			// fall back to the default servers when the launching server can't be read
			paymentServerInfo = new PaymentServerInfo("http://shop.payment.example", "https://bill.payment.example", "https://storegateway.payment.example");
		}
	}
	
	/**
	 * The billing infos of the launching server at urlString; the coin passbook screens read the
	 * servers from MyInfoPaymentContainer, which this fills.
	 */
	public static Map<String, Object> readBillingInfos(String urlString) throws Exception {
		// The file name is appended with no separator, so urlString has to end with "/", as the
		// built-in address does.
		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put("key", "mb747");
		String url = SimpleStringUtil.makeRequestURLString(urlString + "getBillingInfos.json", parameterMap);
		String response = HttpUtil.execute(url);
		Map<String, Object> resultMap = Collections.unmodifiableMap(SimpleJsonParser.json2Map(response));
		
		if (resultMap == null) {
			throw new Exception();
		}
		// Publishes the shop and gateway URLs and passes null as the first argument; the billing
		// URL is not passed on.
		MyInfoPaymentContainer.getInstance().setPaymentURL(null, (String) resultMap.get("shopServerUrl"),
				(String) resultMap.get("storeGatewayUrl"));
		return resultMap;
	}

	public String getDeployPhase() {
		return deployPhase;
	}
	
	/**
	 * The next checkStatusAvailable replaces this value whenever "deploy" meta-data is present.
	 */
	public void setDeployPhase(String deployPhase) {
		this.deployPhase = deployPhase;
	}
	
	/**
	 * Null until the first initialize call.
	 */
	public PaymentServerInfo getPaymentServerInfo() {
		return paymentServerInfo;
	}
	
	/**
	 * Changes the activity that any task still running will use from then on.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public MHGPaymentResponseHandler getResponseHandler() {
		return responseHandler;
	}
	
	public UINotificationHandler getUiNotificationHandler() {
		return uiNotificationHandler;
	}
	
	public GameData getGameDataInterface() {
		return gameDataInterface;
	}
}
