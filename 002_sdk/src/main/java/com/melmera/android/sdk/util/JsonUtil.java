package com.melmera.android.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JsonUtil {

	/**
	 * Maps a JSON object onto a new cls by field name (fields of cls and its superclasses; int,
	 * long, boolean, String, entity and entity-array fields). Null when json is not an object.
	 */
	public static <T> T parseObject(String json, Class<T> cls) {
		try {
			return toObject(new JSONObject(json), cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Walks cls and each superclass up to Object, so inherited fields are filled too. cls needs an
	 * accessible no-argument constructor.
	 */
	private static <T> T toObject(JSONObject json, Class<T> cls) throws Exception {
		T obj = cls.newInstance();
		for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// Static fields, missing keys and JSON null values are skipped, so those fields
				// keep their defaults.
				if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				field.set(obj, toValue(json.get(field.getName()), field.getType()));
			}
		}
		return obj;
	}

	/**
	 * A value of the wrong JSON kind throws ClassCastException, and parseObject then returns null
	 * for the whole object.
	 */
	private static Object toValue(Object value, Class<?> type) throws Exception {
		if (type == int.class) {
			// A double such as 1.5 is truncated to 1.
			return ((Number) value).intValue();
		} else if (type == long.class) {
			return ((Number) value).longValue();
		} else if (type == boolean.class) {
			return (Boolean) value;
		} else if (type == String.class) {
			// Accepts any JSON value, so the number 5 becomes "5".
			return value.toString();
		} else if (type.isArray()) {
			JSONArray array = (JSONArray) value;
			// The array is built with the component type, so an int[] holds primitive ints.
			Object result = Array.newInstance(type.getComponentType(), array.length());
			for (int i = 0; i < array.length(); i++) {
				Array.set(result, i, toValue(array.get(i), type.getComponentType()));
			}
			return result;
		}
		return toObject((JSONObject) value, type);
	}
}
