/*
 * Builds form-encoded POST requests for a common-point service and hands them to
 * DefaultResponse.execute, which sends them and wraps the JSON reply. The constructor uses the
 * isAlpha flag to pick one pair of select and update endpoints. Both public select overloads lead
 * into the protected String variant, while update builds its own form. A failure while building a
 * request comes back as a DefaultResponse with status -1 and the exception. That is the same shape
 * execute uses when a request cannot be sent, so callers handle both cases through one Response.
 */
package jp.co.ixrorio.hsp.impl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.ixrorio.hsp.api.CommonPoint;
import jp.co.ixrorio.hsp.api.Response;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class DefaultCommonPoint implements CommonPoint {

	protected final String selectUrl;

	protected final String updateUrl;

	/**
	 * Chooses the alpha endpoints when isAlpha is true and the other pair otherwise; the fields
	 * are final, so the choice holds for the object's lifetime.
	 */
	public DefaultCommonPoint(boolean isAlpha) {

		if (isAlpha) {
			this.selectUrl = "http://alpha.gameportal.example/commonpoint/select.nhn";
			this.updateUrl = "http://alpha.gameportal.example/commonpoint/update.nhn";
		} else {
			this.selectUrl = "http://gameportal.example/commonpoint/select.nhn";
			this.updateUrl = "http://gameportal.example/commonpoint/update.nhn";
		}
	}

	@Override
	public Response select(int gameNo, String gameId, int refill,
			long memberNo) {
		return select(gameNo, gameId, refill,
				Long.toString(memberNo));
	}

	@Override
	public Response select(int gameNo, String gameId, int refill,
			long[] memberNo) {
		// Tools.join turns the array into one string, which is sent as a single sno value, so one
		// request covers all the given members.
		return select(gameNo, gameId, refill,
				Tools.join(memberNo));
	}

	/**
	 * Shared path for both public overloads: memberNos goes into sno exactly as given, alongside
	 * gno, gid and refill.
	 */
	protected Response select(int gameNo, String gameId, int refill,
			String memberNos) {

		HttpPost httpPost = null;
		try {
			ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>(4);
			values.add(new BasicNameValuePair("sno", memberNos));
			values.add(new BasicNameValuePair("gno", String.valueOf(gameNo)));
			values.add(new BasicNameValuePair("gid", gameId));
			values.add(new BasicNameValuePair("refill", String.valueOf(refill)));

			httpPost = new HttpPost(selectUrl);
			// The form body is encoded with the ms932 charset; building the entity can throw, and
			// the catch below then returns a status -1 response without sending anything.
			httpPost.setEntity(new UrlEncodedFormEntity(values, "ms932"));

		} catch (Exception e) {
			// any exception
			return new DefaultResponse(-1, null, e, null);
		}

		return DefaultResponse.execute(httpPost);
	}

	@Override
	public Response update(int gameNo, String gameId, int refill,
			String gdata, long memberNo, String ticket, long cchip, long exp) {

		HttpPost httpPost = null;
		try {
			ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>(8);
			values.add(new BasicNameValuePair("sno", String.valueOf(memberNo)));
			values.add(new BasicNameValuePair("gno", String.valueOf(gameNo)));
			values.add(new BasicNameValuePair("gid", gameId));
			values.add(new BasicNameValuePair("refill", String.valueOf(refill)));
			
			// gdata is left out of the form entirely when null, while the other seven fields are
			// always added.
			if(gdata != null) values.add(new BasicNameValuePair("gdata", gdata));
			
			values.add(new BasicNameValuePair("cchip", String.valueOf(cchip)));
			values.add(new BasicNameValuePair("exp", String.valueOf(exp)));
			values.add(new BasicNameValuePair("ticket", ticket));

			httpPost = new HttpPost(updateUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(values, "ms932"));

		} catch (UnsupportedEncodingException e) {
			return new DefaultResponse(-1, null, e, null);
		}
		return DefaultResponse.execute(httpPost);
	}
}
