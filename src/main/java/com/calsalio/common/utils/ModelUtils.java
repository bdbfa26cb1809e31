/*
 * Serializes objects to JSON with two shared Gson instances: the default one leaves out null
 * fields, and the other writes them as null.
 */
package com.calsalio.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ModelUtils {
	private static final Gson GSON = new Gson();
	private static final Gson GSON_NULLS = new GsonBuilder().serializeNulls().create();

	public static String Model2Json(Object model) {
		// Example: a model whose only field, name, is null gives {} here and {"name":null} from
		// Model2Json2.
		return GSON.toJson(model);
	}

	/** 空字段也写出 */
	public static String Model2Json2(Object model) {
		return GSON_NULLS.toJson(model);
	}
}
