/*
 * Converts a request into a JSON string, and a JSON reply back into a result object, using Gson.
 * toSTRING writes the service name and type, then makes three passes over the form: string values
 * first, then Row values as nested objects, then DataSet values as arrays of objects. Keys are
 * upper-cased, and any key containing '-' is skipped. toOVO walks the parsed object recursively,
 * turning primitives into strings, objects into Rows and arrays into DataSets, with keys
 * upper-cased throughout.
 */
package com.solsalio.android.engine.data;

import com.solsalio.android.engine.IRemoteAction;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmedor.framework.exp.JException;
import com.welmedor.framework.vo.DataSet;
import com.welmedor.framework.vo.IVO;
import com.welmedor.framework.vo.OVO;
import com.welmedor.framework.vo.Row;

import java.util.Map;

public class RemoteActionJSonObjectExchange implements IRemoteAction {
	/**
	 * 将Uoi转换为STring
	 */
	@Override
	public String toSTRING(IVO uoi, String sSession) {
		/*** 外层 ***/
		JsonObject jsonObj = new JsonObject();
		// SERVICE and SERVICE_TYPE are added before the form, so a form key that upper-cases to
		// either name replaces them.
		jsonObj.addProperty("SERVICE", uoi.sService);
		jsonObj.addProperty("SERVICE_TYPE", String.valueOf(uoi.getType()));

		/**** 交易内部 ******/
		Row oform = uoi.oForm;
		Object[] obs = oform.keySet().toArray();
		int t = 1;
		int k = 1;
		Row ro = new Row();
		for (int i = 0; i < obs.length; i++) {
			if (obs[i].toString().indexOf("-") != -1) {
				continue;
			}
			Object obj = oform.get(obs[i]);
			// Matching is by exact class name, so values of any other class, subclasses included,
			// are left out of the JSON.
			String sClassName = obj.getClass().getName();
			if (sClassName.equals("java.lang.String")) {
				jsonObj.addProperty(obs[i].toString().toUpperCase(), obj.toString());
			}
		}
		for (int i = 0; i < obs.length; i++) {// Row
			Object obj = oform.get(obs[i]);
			if (obs[i].toString().indexOf("-") != -1) {
				continue;
			}
			String sClassName = obj.getClass().getName();
			if (sClassName.equals("com.welmedor.framework.vo.Row")) {
				jsonObj.add(obs[i].toString().toUpperCase(), rowToJsonObject((Row) obj));
			}
		}

		for (int i = 0; i < obs.length; i++) {// DataSet
			if (obs[i].toString().indexOf("-") != -1) {
				continue;
			}
			Object obj = oform.get(obs[i]);
			String sClassName = obj.getClass().getName();
			if (sClassName.equals("com.welmedor.framework.vo.DataSet")) {
				jsonObj.add(obs[i].toString().toUpperCase(), datasetToJsonObject((DataSet) obj));
			}
		}

		return jsonObj.toString();
	}

	private static JsonObject rowToJsonObject(Row row) {
		JsonObject jsonObj = new JsonObject();
		Object[] obsrow = row.keySet().toArray();
		for (int j = 0; j < obsrow.length; j++) {
			// Every column is written as a string property taken from getString with a null
			// default.
			jsonObj.addProperty(obsrow[j].toString().toUpperCase(), row.getString(obsrow[j].toString(), null));
		}
		return jsonObj;
	}

	private static JsonArray datasetToJsonObject(DataSet ds) {
		JsonArray jsarray = new JsonArray();

		// Each row of the DataSet becomes one JSON object, in order, through the same row
		// conversion.
		for (int p = 0; p < ds.size(); p++) {
			Row row1 = (Row) ds.get(p);
			jsarray.add(RemoteActionJSonObjectExchange.rowToJsonObject(row1));
		}

		return jsarray;
	}

	/**
	 * 将String转换为OVO
	 */
	@Override
	public OVO toOVO(String uooStr) {

		// 解析json数据
		JsonParser parser = new JsonParser();

		// 格式化返回数据
		JsonElement el = parser.parse(uooStr);
		OVO ovo = new OVO();
		// A reply that is not a JSON object, such as an array or a primitive, yields a result with
		// an empty form.
		if (el.isJsonObject()) {
			JsonObject object = el.getAsJsonObject();
			getJsonObject(object, ovo.oForm);
		}

		return ovo;
	}

	private static void getJsonObject(JsonObject object, Row row) {
		for (Map.Entry<String, JsonElement> e : object.entrySet()) {
			String key = e.getKey();
			JsonElement val = object.get(key);
			// Matching uses exact Gson class names, so a JSON null fits none of the branches and
			// its key is dropped.
			if (val.getClass().getName().equals("com.google.gson.JsonPrimitive")) {
				row.put(key.toUpperCase(), object.get(key).getAsString());
			}
			else if (val.getClass().getName().equals("com.google.gson.JsonObject")) {// object
				JsonObject objval = val.getAsJsonObject();
				Row jrow = new Row();
				row.put(key.toUpperCase(), jrow);
				RemoteActionJSonObjectExchange.getJsonObject(objval, jrow);
			}
			else if (val.getClass().getName().equals("com.google.gson.JsonArray")) {// ds

				JsonArray jsonArray = val.getAsJsonArray();
				DataSet ds = new DataSet();
				row.put(key.toUpperCase(), ds);
				// Each array element becomes one Row. A primitive is stored under the array's own
				// key, so {"ids":[1,2]} gives a DataSet of two Rows, each holding IDS. A nested
				// array element gives an empty Row.
				for (int j = 0; j < jsonArray.size(); j++) {// 融入到row 再融入到ds
					val = jsonArray.get(j);
					Row jrow = new Row();
					ds.add(jrow);
					if (val.getClass().getName().equals("com.google.gson.JsonPrimitive")) {
						jrow.put(key.toUpperCase(), val.getAsString());
					}
					else if (val.getClass().getName().equals("com.google.gson.JsonObject")) {
						RemoteActionJSonObjectExchange.getJsonObject(val.getAsJsonObject(), jrow);
					}
				}
			}
		}

	}

	public static void main(String[] args) throws JException {
		RemoteActionJSonObjectExchange bt = new RemoteActionJSonObjectExchange();

		IVO uoi = new IVO("ff");
		uoi.set("a1", "aa11");
	}

}
