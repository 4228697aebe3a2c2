/*
 * Stores ints and string lists in the private "prefs_util" preferences file. A list is kept as a
 * count under key_size plus one entry per element under key_0, key_1 and so on. Both writers use
 * commit, so the data is on disk when they return.
 */
package com.ixvolio.app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences 工具：整数值与字符串列表的存取
 */
public class SharedPrefsStrListUtil {

	private static final String PREFS_NAME = "prefs_util";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putIntValue(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	/** 列表按"key_size"与"key_序号"逐项保存 */
	public static List<String> getStrListValue(Context context, String key) {
		SharedPreferences sp = prefs(context);
		List<String> list = new ArrayList<String>();
		// If nothing was saved, the size is 0 and the list is empty. A missing element entry is
		// read as null.
		int size = sp.getInt(key + "_size", 0);
		for (int i = 0; i < size; i++) {
			list.add(sp.getString(key + "_" + i, null));
		}
		return list;
	}

	public static void putStrListValue(Context context, String key, List<String> list) {
		SharedPreferences.Editor editor = prefs(context).edit();
		// Marks every old element key for removal. The puts below override that mark for the
		// indexes that are still used, so writing 2 items over 5 keeps key_0 and key_1 and drops
		// key_2 through key_4.
		int old = prefs(context).getInt(key + "_size", 0);
		for (int i = 0; i < old; i++) {
			editor.remove(key + "_" + i);
		}
		editor.putInt(key + "_size", list.size());
		for (int i = 0; i < list.size(); i++) {
			editor.putString(key + "_" + i, list.get(i));
		}
		// commit writes on the calling thread before it returns. Its success result is not
		// checked.
		editor.commit();
	}
}
