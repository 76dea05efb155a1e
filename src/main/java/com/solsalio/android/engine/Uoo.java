/*
 * Holds the outcome of a request, made of a code, a message, exception text and a form of named
 * values, and renders it as nested HTML tables for display. getResult reads a named value as a
 * DataSet. toHtml writes one table row for each form entry. A Row becomes a key/value table, and a
 * non-empty DataSet becomes a grid whose header comes from its first row. Any other value is
 * written with toString, and a null value is shown with a placeholder.
 */
package com.solsalio.android.engine;

import com.welmedor.framework.exp.JException;
import com.welmedor.framework.vo.DataSet;
import com.welmedor.framework.vo.OVO;
import com.welmedor.framework.vo.Row;

/**
 * <p>
 * Title: 请求处理结果（Uoo）
 * </p>
 * 
 * <p>
 * Description: 请求处理结果（Uoo）
 * </p>
 * 
 * <p>
 * 使用说明： 为了方便取结果集，提供getResult(String)方法，该方法等同get(String)直接强制转型DataSet，
 * 在运行时如果不是DataSet会出错误。
 * </p>
 */
public class Uoo extends OVO {

	/**
	 * 根据结果字段获取结果集
	 * 
	 * @param key
	 *            String
	 * @return DataSet
	 * @throws JException
	 *             ClassCastException
	 */
	public DataSet getResult(String key) throws JException {
		// A value of another type throws ClassCastException at run time, despite the declared
		// JException.
		return (DataSet) get(key);
	}

	/**
	 * 以HTML形式显示Uoo数据
	 * 
	 * @return
	 */
	public String toHtml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<table border=1>");
		sb.append("<tr><td><b>提示号：</b>" + iCode + "</td></tr>");
		sb.append("<tr><td><b>提示信息：</b>" + sMsg + "</td></tr>");
		sb.append("<tr><td><b>异常信息：</b>" + sExp + "</td></tr>");
		// Keys are copied to an array first, so the loop indexes them in the key set's order.
		Object[] obs = oForm.keySet().toArray();
		for (int i = 0; i < obs.length; i++) {
			String key = obs[i].toString();
			Object object = oForm.get(key);
			if (object != null) {
				if (object instanceof Row) {
					sb.append("<tr><td valign='middle'><b>" + key + "</b>：");
					sb.append("<table border=1>");
					Row row = (Row) object;
					Object[] obs1 = row.keySet().toArray();
					for (int j = 0; j < obs1.length; j++) {
						sb.append("<tr><td><b>" + obs1[j] + "</b>:" + row.get(obs1[j].toString()) + "</td></tr>");
					}
					sb.append("</table>");
					sb.append("</td></tr>");
				}
				else if (object instanceof DataSet) {
					DataSet ds = (DataSet) object;
					// An empty DataSet writes nothing at all, not even its key, because there is
					// no first row to take column names from.
					if (ds.size() > 0) {
						sb.append("<tr><td valign='middle'><b>" + key + "</b>：");
						Row row = (Row) ds.get(0);
						// Columns come only from the first row. Keys found only in later rows are
						// not shown, and a key missing from a later row prints whatever row.get
						// returns for it.
						Object[] obs1 = row.keySet().toArray();

						sb.append("<table border=1><tr>");
						for (int j = 0; j < obs1.length; j++) {
							sb.append("<td align='center'><b>" + obs1[j] + "</b></td>");
						}
						sb.append("</tr>");

						for (int l = 0; l < ds.size(); l++) {
							sb.append("<tr>");
							row = (Row) ds.get(l);

							for (int j = 0; j < obs1.length; j++) {
								sb.append("<td>" + row.get(obs1[j].toString()) + "</td>");
							}
							sb.append("</tr>");
						}

						sb.append("</table>");
						sb.append("</td></tr>");
					}
				}
				else {
					sb.append("<tr><td><b>" + key + "</b>：" + object.toString() + "</td></tr>");
				}
			}
			else {
				// A null value still gets a row, marked as empty, unlike an empty DataSet.
				sb.append("<tr><td><b>" + key + "</b>：（空）" + "</td></tr>");
			}
		}

		sb.append("</table>");
		return sb.toString();
	}
}
