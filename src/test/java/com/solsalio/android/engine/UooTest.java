/*
 * Checks that Uoo.toHtml renders each result field as a table row. A plain value is shown inline,
 * a Row as a nested table of key-value cells, and a DataSet as a table with a header row of keys
 * and then one row per entry. A null value shows as （空）, while an empty DataSet is left out
 * entirely.
 */
package com.solsalio.android.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welmedor.framework.vo.DataSet;
import com.welmedor.framework.vo.Row;

import org.junit.Test;

public class UooTest {

	@Test
	public void toHtmlRendersEachKindOfValue() throws Exception {
		Uoo uoo = new Uoo();
		uoo.set("NAME", "张三");
		Row addr = new Row();
		addr.put("CITY", "北京");
		uoo.set("ADDR", addr);
		DataSet list = new DataSet();
		for (String x : new String[] { "1", "2" }) {
			Row row = new Row();
			row.put("X", x);
			list.add(row);
		}
		uoo.set("LIST", list);
		uoo.set("NONE", null);
		uoo.set("EMPTY", new DataSet());

		String html = uoo.toHtml();
		assertTrue(html.contains("<tr><td><b>NAME</b>：张三</td></tr>"));
		assertTrue(html.contains("<b>ADDR</b>：<table border=1><tr><td><b>CITY</b>:北京</td></tr></table></td></tr>"));
		assertTrue(html.contains("<b>LIST</b>：<table border=1><tr><td align='center'><b>X</b></td></tr>"
				+ "<tr><td>1</td></tr><tr><td>2</td></tr></table></td></tr>"));
		assertTrue(html.contains("<tr><td><b>NONE</b>：（空）</td></tr>"));
		assertFalse(html.contains("EMPTY"));
		// Guards against a row being closed while a cell is still open.
		assertFalse(html.contains("<td></tr>"));
		// getResult returns the stored DataSet itself, not a copy.
		assertSame(list, uoo.getResult("LIST"));
	}
}
