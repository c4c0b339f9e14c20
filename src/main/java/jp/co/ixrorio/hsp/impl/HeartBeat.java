/*
 * Builds a stats URL once per configuration, identifying the game and the device. fire completes
 * that URL with a member number, issues a blocking GET through HttpTools.execute and reports
 * whether the server answered 200.
 */
package jp.co.ixrorio.hsp.impl;

import java.net.URLEncoder;

import jp.co.ixrorio.hsp.api.HSPjConfig;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

import org.apache.http.client.methods.HttpGet;

public class HeartBeat {

	protected final String baseUrl;

	public HeartBeat(HSPjConfig hspConfig) {
		String pudid = Tools.encodeBase64(PUDID.get(hspConfig.getContext()));

		StringBuilder s = new StringBuilder();
		if (hspConfig.isAlpha()) {
			s.append("http://alpha.stats-portal.example/hsp/indicator.nhn?sub=s_stct");
		} else {
			s.append("http://stats-portal.example/hsp/indicator.nhn?sub=s_stct");
		}
		s.append("&gid=").append(URLEncoder.encode(hspConfig.getGameId()));
		s.append("&gcno=").append(Integer.toString(hspConfig.getGameNo()));
		s.append("&udid=").append(URLEncoder.encode(pudid));
		// The URL ends with an empty sno parameter so fire can append the member number directly;
		// memberNo 42 gives ...&sno=42.
		s.append("&sno=");

		baseUrl = s.toString();
	}

	public boolean fire(long memberNo) {
		String url = baseUrl + Long.toString(memberNo);
		Log.d(Version.NAME, "HeartBeat#fire ", url);

		HttpGet request = new HttpGet(url);
		Response response = HttpTools.execute(request);
		if (Log.isPrintLog()) {
			byte[] bytes = response.getContent();
			if (bytes != null) {
				Log.d(Version.NAME, "HeartBeat => [", new String(bytes), "]");
			} else {
				Log.d(Version.NAME, "HeartBeat => null");
			}
		}

		// A transport failure comes back from HttpTools.execute as status -1 and so also returns
		// false.
		return (response.getStatusCode() != 200) ? false : true;
	}
}
