/*
 * Sends select and update requests for per-member game data to a data-store service as
 * ms932-encoded form POSTs. The constructor chooses alpha or non-alpha endpoints once. Both
 * methods build the form and then pass the request to DefaultResponse.execute. Any exception while
 * building the form returns a DefaultResponse with status -1 and that exception, with no network
 * call.
 */
package jp.co.ixrorio.hsp.impl;

import java.util.ArrayList;

import jp.co.ixrorio.hsp.api.DataStore;
import jp.co.ixrorio.hsp.api.Response;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class DefaultDataStore implements DataStore {

	protected final String selectUrl;

	protected final String updateUrl;

	public DefaultDataStore(boolean isAlpha) {

		if (isAlpha) {
			this.selectUrl = "http://alpha.gameportal.example/datastore/select.nhn";
			this.updateUrl = "http://alpha.gameportal.example/datastore/update.nhn";
		} else {
			this.selectUrl = "http://gameportal.example/datastore/select.nhn";
			this.updateUrl = "http://gameportal.example/datastore/update.nhn";
		}
	}

	/**
	 * Reads the stored data for one member: sno is the member number in decimal, and gid and gno
	 * identify the game.
	 */
	@Override
	public Response select(int gameNo, String gameId, long memberNo) {

		HttpPost httpPost = null;
		try {
			ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>(
					3);
			values.add(new BasicNameValuePair("sno", Long.toString(memberNo)));
			values.add(new BasicNameValuePair("gid", gameId));
			values.add(new BasicNameValuePair("gno", Integer.toString(gameNo)));

			httpPost = new HttpPost(selectUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(values, "ms932"));

		} catch (Exception e) {
			// any exception
			return new DefaultResponse(-1, null, e, null);
		}

		return DefaultResponse.execute(httpPost);
	}

	/**
	 * Writes data for one member; the form carries the same three identifying fields as select,
	 * plus ticket and data.
	 */
	@Override
	public Response update(int gameNo, String gameId, long memberNo,
			String ticket, String data) {

		HttpPost httpPost = null;
		try {
			ArrayList<BasicNameValuePair> values = new ArrayList<BasicNameValuePair>(
					3);
			values.add(new BasicNameValuePair("sno", Long.toString(memberNo)));
			values.add(new BasicNameValuePair("gid", gameId));
			values.add(new BasicNameValuePair("gno", Integer.toString(gameNo)));
			values.add(new BasicNameValuePair("ticket", ticket));
			values.add(new BasicNameValuePair("data", data));

			httpPost = new HttpPost(updateUrl);
			httpPost.setEntity(new UrlEncodedFormEntity(values, "ms932"));

		} catch (Exception e) {
			// any exception
			return new DefaultResponse(-1, null, e, null);
		}

		return DefaultResponse.execute(httpPost);
	}
}
