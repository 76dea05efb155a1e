// Licence stand-in for the maker's framework (com.welmedor.framework): its verification registers nothing.
package com.welmedor.framework.license;

/**
 * AA does nothing here.
 */
public class Threed {

	/**
	 * 授权验证；此处的替身不验证任何授权，设备始终未注册
	 */
	public static void AA() {
	}
}
