/*
 * Checks the JSON rules of RemoteActionJSonObjectExchange in both directions: building the request
 * body and parsing the reply into a result.
 */
package com.solsalio.android.engine.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedor.framework.vo.DataSet;
import com.welmedor.framework.vo.IVO;
import com.welmedor.framework.vo.OVO;
import com.welmedor.framework.vo.Row;

import org.junit.Test;

public class RemoteActionJSonObjectExchangeTest {

	@Test
	public void requestAndReplyFollowTheJsonRules() throws Exception {
		RemoteActionJSonObjectExchange exchange = new RemoteActionJSonObjectExchange();
		IVO ivo = new IVO("svc");
		ivo.set("name", "a");
		ivo.set("skip-me", "b");
		// toSTRING upper-cases parameter keys and adds the service under SERVICE. The hyphenated
		// key skip-me is left out in either case.
		JsonObject sent = JsonParser.parseString(exchange.toSTRING(ivo, "s")).getAsJsonObject();
		assertEquals("a", sent.get("NAME").getAsString());
		assertEquals("svc", sent.get("SERVICE").getAsString());
		assertFalse(sent.has("name"));
		assertFalse(sent.has("SKIP-ME"));

		// toOVO upper-cases keys at every level: an object becomes a Row, an array of objects
		// becomes a DataSet, and a number becomes a string.
		OVO ovo = exchange.toOVO("{\"obj\":{\"k\":\"v\"},\"rows\":[{\"c\":1}],\"ids\":[1,2],\"n\":5}");
		assertEquals("v", ((Row) ovo.get("OBJ")).getString("K"));
		assertEquals("1", ((DataSet) ovo.get("ROWS")).get(0).getString("C"));
		DataSet ids = (DataSet) ovo.get("IDS");
		// An array of plain values becomes a DataSet of one-field rows, each keyed by the array's
		// own upper-cased name.
		assertEquals("2", ids.get(1).getString("IDS"));
		assertEquals("5", ovo.getString("N"));

		// A top-level array is not an object, so toOVO gives an empty form rather than throwing.
		assertTrue(exchange.toOVO("[1,2]").oForm.isEmpty());
	}
}
