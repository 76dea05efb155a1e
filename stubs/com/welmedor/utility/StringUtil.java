// Stand-in for the maker's utilities (com.welmedor.utility), which no registry serves.
package com.welmedor.utility;

public class StringUtil {

	/**
	 * 替换全部出现的字符串
	 */
	public static String replace(String src, String from, String to) {
		return src.replace(from, to);
	}
}
