/*
 * Turns an array of plain objects into a JSON array. marshallArray passes each element to
 * marshall. marshall keeps null, strings, numbers and booleans as JSON values and turns any other
 * object into a JSON object with one key per public no-argument instance getter.
 */
package com.ixrorio.nomad.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** JSON of plain objects through their public getters (getPhotoURL() gives "photoURL"). */
public class JSONSerialize {

	public static JSONArray marshallArray(Object[] objects) throws JSONException {
		JSONArray array = new JSONArray();
		for (Object object : objects) {
			array.put(marshall(object));
		}
		return array;
	}

	private static Object marshall(Object object) throws JSONException {
		if (object == null || object instanceof String || object instanceof Number || object instanceof Boolean) {
			return object == null ? JSONObject.NULL : object;
		}
		JSONObject json = new JSONObject();
		for (Method method : object.getClass().getMethods()) {
			String name = method.getName();
			// Skips a bare "get", getters with parameters, static methods and getClass from
			// Object, so only property getters become keys.
			if (!name.startsWith("get") || name.length() == 3 || method.getParameterTypes().length != 0
					|| Modifier.isStatic(method.getModifiers()) || method.getDeclaringClass() == Object.class) {
				continue;
			}
			try {
				Object value = method.invoke(object);
				String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
				// Getter values are put as they are, not passed through marshall again; a null
				// result becomes JSONObject.NULL so the key is still written.
				json.put(key, value == null ? JSONObject.NULL : value);
			} catch (Exception e) {
				// An exception from any getter stops the whole marshalling, with the getter's name
				// in the message.
				throw new JSONException(name + ": " + e);
			}
		}
		return json;
	}
}
