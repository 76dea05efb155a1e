// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.init;

import com.welmedor.framework.data.DBConf;
import com.welmedor.utility.XmlUtil;

import org.w3c.dom.Document;

/**
 * 系统初始化：应用以XmlUtil.toXml(配置文本)载入系统配置
 */
public class SystemInit {

	public static Document _SYSTEM_CONFIG_XML = null;

	/**
	 * 以配置项database.android.url设置数据库地址
	 */
	public static void initDataBase() {
		DBConf._JDBC_URL = XmlUtil.getProperty(_SYSTEM_CONFIG_XML, "database.android.url");
	}
}
