package com.ixrorio.hsp.util;

import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * JSON text to maps and lists (numbers come back as Long or Double, objects as maps, arrays as
 * lists).
 */
public class SimpleJsonParser {

	public static Object json2Object(String json) throws ParseException {
		return new JSONParser().parse(json);
	}

	/** The object the text holds, or null when it holds something else. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> json2Map(String json) throws ParseException {
		Object o = json2Object(json);
		return o instanceof Map ? (Map<String, Object>) o : null;
	}
}
