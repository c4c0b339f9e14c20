package com.ixrorio.hsp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's billing servers (launching-server billing map, shop server, store
 * gateway with the member's coin balance, the passbook's history) and its promotion server (CGP),
 * served by StandInHttpServer. Billing answers unpaid: the shop takes an order for any product at
 * PRICE coins, but a member's coin balance is 0 (coins are bought on an outside payment page), so
 * the store gateway refuses to confirm any order for want of coins; nothing is paid, so nothing is
 * undelivered and every history is empty. There is no promotion. For the coin purchase, the store
 * gateway answers the parameters that the app posts to the outside payment page (not rebuilt).
 */
class BillingStandIn {
	static final int PRICE = 100;
	private static final int STATUS_OK = 0;
	private static final int STATUS_SHORT_OF_COINS = 1;
	private static final int STATUS_NO_ORDER = 2;

	/** order seq -> member no of the orders open at the store gateway */
	private static final Map<Integer, Long> openOrders = new HashMap<Integer, Long>();
	private static int lastOrderSeq;
	private static int lastCoinOrder;

	static void register(HttpServer s, final String base) {
		s.createContext("/hsp/lnc/getBillingInfos.json", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				return new JSONObject().put("shopServerUrl", base + "/shop/").put("billingServerUrl", base + "/bill/")
						.put("storeGatewayUrl", base + "/storegateway/");
			}
		});
		s.createContext("/shop/", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				return shop(path, form);
			}
		});
		s.createContext("/storegateway/", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				return storeGateway(path, form);
			}
		});
		s.createContext("/sbps/coin/getSelectAmountUrl.nhn", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				return selectAmount(Long.parseLong(form.get("memberNo")), base);
			}
		});
		s.createContext("/history", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				return new JSONObject().put("totalCount", 0).put("orderHistory", new JSONArray());
			}
		});
		s.createContext("/hsp/lnc/getCGPUrl.json", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				return new JSONObject().put("serverUrl", base + "/cgp").put("promotionPageUrl", base + "/cgp/promotion.nhn")
						.put("completePageUrl", base + "/cgp/complete.nhn");
			}
		});
		s.createContext("/cgp/CGPServer/", new Handler() {
			JSONObject answer(String path, Map<String, String> form) throws Exception {
				if (path.endsWith("/CheckPromotion")) {
					return new JSONObject().put("result", 0).put("promoCheck", false).put("rewardCheck", false);
				}
				// start, reward and report name a promotion, and there is none
				return new JSONObject().put("result", 1);
			}
		});
	}

	private static synchronized JSONObject shop(String path, Map<String, String> form) throws Exception {
		JSONObject answer = new JSONObject().put("status", STATUS_OK);
		if (path.endsWith("/shop.nhn")) {
			openOrders.put(++lastOrderSeq, Long.valueOf(form.get("memberNo")));
			return answer.put("orderSeq", lastOrderSeq)
					.put("storeAddInfo", new JSONObject().put("price", PRICE).put("prodName", form.get("prodId")));
		}
		if (path.endsWith("/checkitem.nhn")) {
			// 0 would mean undelivered products remain
			return answer.put("remain", 1);
		}
		if (path.endsWith("/deliverStandAloneItem.nhn")) {
			return answer.put("orderSeqList", new JSONArray()).put("itemIdList", new JSONArray());
		}
		if (path.endsWith("/history.nhn")) {
			return answer.put("orderHistory", new JSONArray());
		}
		// error.nhn: a client's error report
		return answer;
	}

	private static synchronized JSONObject storeGateway(String path, Map<String, String> form) throws Exception {
		JSONObject answer = new JSONObject().put("status", STATUS_OK).put("balance", 0).put("msg", "");
		if (path.endsWith("/confirmOrder.nhn") || path.endsWith("/cancelOrder.nhn")) {
			Long memberNo = openOrders.get(Integer.valueOf(form.get("orderSeq")));
			if (memberNo == null || memberNo.longValue() != Long.parseLong(form.get("memberNo"))) {
				return answer.put("status", STATUS_NO_ORDER).put("msg", "No such order.");
			}
			if (path.endsWith("/confirmOrder.nhn")) {
				return answer.put("status", STATUS_SHORT_OF_COINS).put("msg", "Not enough coins.");
			}
			openOrders.remove(Integer.valueOf(form.get("orderSeq")));
		}
		// getBalance.nhn
		return answer;
	}

	/**
	 * The coin purchase's parameters for the payment page: the member as the customer, a new order
	 * for each request, the request's time, the gateway's own pages to come back to, and a SHA-1 of
	 * the values as their hash.
	 */
	private static synchronized JSONObject selectAmount(long memberNo, String base) throws Exception {
		String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String[] names = { "service_id", "cust_code", "order_id", "request_date", "item_id", "pay_type", "service_type",
				"merchant_id", "success_url", "cancel_url", "error_url", "pagecon_url" };
		String[] values = { "001", Long.toString(memberNo), "SB" + date + (++lastCoinOrder), date, "coin", "0", "0",
				"standin", base + "/sbps/coin/success.nhn", base + "/sbps/coin/cancel.nhn", base + "/sbps/coin/error.nhn",
				base + "/sbps/coin/pagecon.nhn" };
		JSONObject params = new JSONObject();
		MessageDigest hash = MessageDigest.getInstance("SHA-1");
		for (int i = 0; i < names.length; i++) {
			params.put(names[i], values[i]);
			hash.update(values[i].getBytes("UTF-8"));
		}
		params.put("sps_hashcode", String.format("%040x", new BigInteger(1, hash.digest())));
		return new JSONObject().put("status", STATUS_OK).put("params", params);
	}

	/** Answers a form (GET query and POST body, UTF-8) with the JSON answer() gives. */
	private abstract static class Handler implements HttpHandler {
		abstract JSONObject answer(String path, Map<String, String> form) throws Exception;

		@Override
		public void handle(HttpExchange ex) throws IOException {
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
			Map<String, String> form = new HashMap<String, String>();
			for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
				}
			}
			int status = 200;
			byte[] answer;
			try {
				answer = answer(ex.getRequestURI().getPath(), form).toString().getBytes("UTF-8");
			} catch (Exception e) {
				status = 400;
				answer = String.valueOf(e).getBytes("UTF-8");
			}
			ex.sendResponseHeaders(status, answer.length);
			OutputStream os = ex.getResponseBody();
			os.write(answer);
			os.close();
		}
	}
}
