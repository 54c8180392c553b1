/*
 * Converts between objects and JSON with one shared Gson instance.
 */
package cn.com.tx.aus.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static String Object2Json(Object o) {
		return GSON.toJson(o);
	}

	public static <T> T Json2T(String json, Class<T> c) {
		return GSON.fromJson(json, c);
	}

	public static <T> List<T> Json2List(String json, Class<T> c) {
		// Builds List<c> at run time; with a plain List.class Gson would fill the list with maps.
		return GSON.fromJson(json, TypeToken.getParameterized(List.class, c).getType());
	}
}
