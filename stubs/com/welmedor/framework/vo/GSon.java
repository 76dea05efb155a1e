// Stand-in for the maker's framework (com.welmedor.framework), which no registry serves.
package com.welmedor.framework.vo;

import com.google.gson.Gson;

/**
 * IVO/OVO转JSON
 */
public class GSon {

	public static String ivoToJSON(IVO ivo) {
		return new Gson().toJson(ivo);
	}

	public static String ovoToJSON(OVO ovo) {
		return new Gson().toJson(ovo);
	}
}
