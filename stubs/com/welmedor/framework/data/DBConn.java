// Plain stand-in for the maker's database engine (com.welmedor.framework), which is not rebuilt here.
package com.welmedor.framework.data;

public class DBConn {

	/** 已打开的连接数；此处不打开任何连接 */
	public static int _DB_CONNECTIONS = 0;
}
