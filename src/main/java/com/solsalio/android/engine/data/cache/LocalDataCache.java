/*
 * Keeps string values in SharedPreferences, with a static in-memory map in front of them. Writes,
 * deletions and clears go to the preferences first and then to the map. get serves a value from
 * the map, or else reads the preferences and remembers any non-null value. load replaces the map
 * with everything currently stored.
 */
package com.solsalio.android.engine.data.cache;

import android.content.Context;

import com.welmedor.android.SharedPreferencesCacheData;

import java.util.HashMap;

public class LocalDataCache
{
	private static HashMap _LOCAL_MAP_DATA = null;

	public static void load(Context context)
	{
		_LOCAL_MAP_DATA = new SharedPreferencesCacheData(context).getAll();
	}

	// 设置数据
	public static void set(Context context, String key, String data)
	{
		new SharedPreferencesCacheData(context).set(key, data);
		if (_LOCAL_MAP_DATA == null)
		{
			_LOCAL_MAP_DATA = new HashMap();
		}
		_LOCAL_MAP_DATA.put(key, data);
	}

	// 删除数据
	public static void drop(Context context, String key)
	{
		// Deletion writes null through the preference wrapper rather than removing the key.
		new SharedPreferencesCacheData(context).set(key, null);
		if (_LOCAL_MAP_DATA != null)
		{
			_LOCAL_MAP_DATA.remove(key);
		}
	}

	// 清除所有数据
	public static void clear(Context context)
	{
		new SharedPreferencesCacheData(context).clear();
		if (_LOCAL_MAP_DATA != null)
		{
			_LOCAL_MAP_DATA.clear();
		}
	}

	// 获取数据
	public static String get(Context context, String key)
	{
		String retData = null;

		// A key held in the map wins over the preferences. A null read from the preferences is not
		// remembered, so later calls read the preferences again.
		if (_LOCAL_MAP_DATA != null && _LOCAL_MAP_DATA.containsKey(key))
		{
			retData = _LOCAL_MAP_DATA.get(key).toString();
		}
		else
		{
			retData = new SharedPreferencesCacheData(context).get(key);
			if (retData != null)
			{
				if (_LOCAL_MAP_DATA == null)
				{
					_LOCAL_MAP_DATA = new HashMap();
				}
				_LOCAL_MAP_DATA.put(key, retData);
			}
		}
		return retData;
	}
}
