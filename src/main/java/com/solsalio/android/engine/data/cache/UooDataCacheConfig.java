/*
 * Holds a static map from module name to cache lifetime in hours, set from a supplied map and read
 * by module name, and can copy that map into SharedPreferences. Names are upper-cased on the way
 * in and on lookup, so lookups ignore case.
 */
package com.solsalio.android.engine.data.cache;

import android.content.Context;

import com.welmedor.android.SharedPreferencesCacheData;

import java.util.HashMap;

public class UooDataCacheConfig {
	// 缓存配置
	private static HashMap _CACHE_DATA_CONFIG = null;

	private static String _CONFIG_PREFIX = "JUTS_CACHE_";

	// 设置缓存配置（模块名 → 小时），模块名存为大写
	public static void setCacheDataConfig(HashMap config) {
		// Replaces any earlier configuration. Keys that differ only in case collapse to one entry,
		// and the one later in iteration order wins.
		_CACHE_DATA_CONFIG = new HashMap();
		Object[] keys = config.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			_CACHE_DATA_CONFIG.put(keys[i].toString().toUpperCase(), config.get(keys[i]));
		}
	}

	// 获取缓存时效（小时）
	public static int getTimeTermHours(String moduleName) {
		int timeTerm = -1; // 默认-1，不限时
		if (_CACHE_DATA_CONFIG != null && _CACHE_DATA_CONFIG.containsKey(moduleName.toUpperCase())) {
			// The stored value's string form is parsed, so either the string "24" or the Integer
			// 24 gives 24.
			timeTerm = Integer.parseInt(_CACHE_DATA_CONFIG.get(moduleName.toUpperCase()).toString());
		}
		return timeTerm;
	}

	// 缓存config到SharedPreferences
	public static void cacheConfigDataToSp(Context context) {
		SharedPreferencesCacheData sp = new SharedPreferencesCacheData(context);
		if (_CACHE_DATA_CONFIG != null) {
			Object[] keys = _CACHE_DATA_CONFIG.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				// Values are cast to String, so a non-string value throws ClassCastException here,
				// although getTimeTermHours accepts it.
				sp.set(keys[i].toString().toUpperCase(), (String) _CACHE_DATA_CONFIG.get(keys[i]));
			}
		}
	}
}
