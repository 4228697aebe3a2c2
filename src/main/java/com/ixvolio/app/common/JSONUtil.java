/*
 * Reads values from org.json objects and returns defaults instead of throwing when the object is
 * null or the key is missing. It also has a date reader that accepts epoch milliseconds or one of
 * three text layouts.
 */
package com.ixvolio.app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON取值工具：键不存在或值为null时返回缺省值（字符串为""，数值为0，其余为null）
 */
public class JSONUtil {

	public static String getString(JSONObject json, String key) {
		// JSONObject.optString would turn a JSON null into the text "null", so an explicit null is
		// checked first and returns "".
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public static int getInt(JSONObject json, String key) {
		return json == null ? 0 : json.optInt(key, 0);
	}

	public static long getLong(JSONObject json, String key) {
		return json == null ? 0 : json.optLong(key, 0);
	}

	public static double getDouble(JSONObject json, String key) {
		return json == null ? 0 : json.optDouble(key, 0);
	}

	public static JSONArray getJSONArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	/** 日期取值：支持"yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd"及毫秒数 */
	public static Date getDate(JSONObject json, String key) {
		String str = getString(json, key);
		if (StringUtils.isEmpty(str)) {
			return null;
		}
		// A string of only digits, at least nine long, is taken as epoch milliseconds. Shorter
		// digit strings go on to the patterns and do not match them.
		if (str.matches("\\d{9,}")) {
			return new Date(Long.parseLong(str));
		}
		// The longest pattern is tried first because SimpleDateFormat.parse ignores trailing text.
		// If "yyyy-MM-dd" came first, a full timestamp would parse and lose its time. Parsing uses
		// the default time zone.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(str);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		// Text that none of the three patterns can parse gives null.
		return null;
	}
}
