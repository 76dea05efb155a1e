// Licence stand-in for the maker's framework (com.welmedor.framework): it always refuses; no key exists here.
package com.welmedor.framework.license;

import org.w3c.dom.Document;

/**
 * 系统信息与注册状态
 */
public class SystemInfo {

	public static Document _LICENSE_DOC = null;
	public static String _OP = null;
	public static String _MACHINE_MAC = null;
	private static String _SYSTEM_MODE = null;

	public static void setSystemMode(String sMode) {
		_SYSTEM_MODE = sMode;
	}

	/**
	 * @return 总是false：此处的授权替身拒绝一切设备
	 */
	public static boolean getSoftwareRegisted() {
		// Fixed false here: every device unregistered.
		return false;
	}
}
