// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.vo;

import java.util.HashMap;

/**
 * 一行数据：键值对
 */
public class Row extends HashMap<String, Object> {

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String sDefault) {
		Object value = get(key);
		return value == null ? sDefault : value.toString();
	}
}
