package com.seltezo.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills objects from JSON whose keys are the full names of the class's public fields (no short
 * names). Returns null when the text is not JSON of that shape.
 */
public class JsonUtil {

	public static Object parseJson2ObjectNoShotName(Class<?> cls, String json) {
		try {
			return fill(cls, new JSONObject(json));
		} catch (Exception e) {
			MgLog.msg("JSON解析异常:" + e.getMessage());
			return null;
		}
	}

	public static Object parseJson2ArrayNoShotName(Class<?> cls, String json) {
		try {
			JSONArray array = new JSONArray(json);
			Object result = Array.newInstance(cls, array.length());
			for (int i = 0; i < array.length(); i++) {
				Array.set(result, i, fill(cls, array.getJSONObject(i)));
			}
			return result;
		} catch (Exception e) {
			MgLog.msg("JSON解析异常:" + e.getMessage());
			return null;
		}
	}

	private static Object fill(Class<?> cls, JSONObject json) throws Exception {
		Object obj = cls.newInstance();
		for (Field field : cls.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
				continue;
			}
			Class<?> type = field.getType();
			String name = field.getName();
			if (type == int.class) {
				field.setInt(obj, json.getInt(name));
			} else if (type == long.class) {
				field.setLong(obj, json.getLong(name));
			} else if (type == double.class) {
				field.setDouble(obj, json.getDouble(name));
			} else if (type == boolean.class) {
				field.setBoolean(obj, json.getBoolean(name));
			} else if (type == String.class) {
				field.set(obj, json.getString(name));
			}
		}
		return obj;
	}
}
