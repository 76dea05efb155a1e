// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.vo;

import java.util.ArrayList;

/**
 * 结果集：Row的列表
 */
public class DataSet extends ArrayList<Row> {
}
