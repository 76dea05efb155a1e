// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.data;

/**
 * 数据库配置
 */
public class DBConf {

	/** 数据库地址，形如 jdbc.adj:/data/data/app/app.db，由SystemInit.initDataBase()设置 */
	public static String _JDBC_URL = null;
}
