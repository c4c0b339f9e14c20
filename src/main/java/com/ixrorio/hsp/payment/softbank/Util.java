package com.ixrorio.hsp.payment.softbank;

import com.ixrorio.hsp.payment.util.SimpleStringUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server access of the SoftBank screens.
 */
public class Util {

	/**
	 * GETs the url (parameters already in its query) and returns the JSON object it answers as a
	 * map: numbers that fit come back as Integer, objects as HashMap, arrays as ArrayList. A status
	 * other than 200 throws.
	 */
	public static HashMap<String, Object> ConnectionToServer(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			int statusCode = connection.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("Http status " + statusCode + " : " + url);
			}
			InputStream in = connection.getInputStream();
			return toMap(new JSONObject(SimpleStringUtil.toString(in)));
		} finally {
			connection.disconnect();
		}
	}

	private static HashMap<String, Object> toMap(JSONObject object) throws Exception {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = object.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws Exception {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
