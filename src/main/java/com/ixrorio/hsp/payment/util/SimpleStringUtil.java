/*
 * Builds JSON text and query strings from maps, and reads a character stream fully into a String.
 */
package com.ixrorio.hsp.payment.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.simple.JSONObject;

public class SimpleStringUtil {
	public static String makeJSONString(Map<String, Object> mapJSON) {
		// A null map and any failure while filling or serializing the JSONObject both yield an
		// empty string.
		if (mapJSON == null) return "";
		
		Set<String> keys = mapJSON.keySet();
		JSONObject jsonObj = new JSONObject();
		try {
			for (String key : keys) {
				// Every value is stored as given and serialized by JSONObject.
				jsonObj.put(key, mapJSON.get(key));
			}
			
			return jsonObj.toString();
			
		} catch (Exception e){
			LogUtil.error("Fail to make JSON String.", e);
			
			return "";
		}
	}
	
	public static String makeRequestURLString(String url, Map<String, String> paramMap) {
		if (url == null) return "";
		StringBuilder sbRequest = new StringBuilder();
		sbRequest.append(url);
		
		if (paramMap == null) {
			return url;
		}
		
		boolean firstParam = true;
		for (Entry<String, String> entry : paramMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (firstParam) {
				sbRequest.append('?').append(key).append('=').append(value);
				firstParam = false;
			} else {
				sbRequest.append('&').append(key).append('=').append(value);
			}
		}
		
		url = sbRequest.toString();
		
		return url;
	}
	
	/**
	 * Make Parameter String.
	 * @param paramMap nullable
	 */
	public static String makeParamString(Map<String, String> paramMap) {
		// Same joining as makeRequestURLString without the leading '?'; a null or empty map gives
		// an empty string.
		StringBuilder paramString = new StringBuilder();
		if (paramMap != null) {
			boolean firstParam = true;
			for (Entry<String, String> entry : paramMap.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (firstParam) {
					paramString.append(key).append('=').append(value);
					firstParam = false;
				} else {
					paramString.append('&').append(key).append('=').append(value);
				}
			}
		}
		
		return paramString.toString();
	}
	
	public static String toString(InputStream input) throws IOException {
		StringBuilder sbWriter = new StringBuilder();
		// Decodes with the platform default charset and reads to end of stream in 4096-char
		// chunks; the stream is left open for the caller to close.
		InputStreamReader reader = new InputStreamReader(input);
		char[] buffer = new char[1024 * 4];
		int n = 0;
		while(-1 != (n = reader.read(buffer))) {
			sbWriter.append(buffer, 0, n);
		}
		
		return sbWriter.toString();
	}
}
