/*
 * Converts between JSON text and Java objects through one shared Gson instance, which Gson allows
 * to be used from several threads.
 */
package cn.com.daltator.opm.util;

import com.google.gson.Gson;

/**
 * JSON与JavaBean互转工具类。
 */
public class GsonUtil {
	private static Gson gson = new Gson();

	public static String bean2json(Object bean) {
		return gson.toJson(bean);
	}

	public static <T> T json2bean(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}
}
