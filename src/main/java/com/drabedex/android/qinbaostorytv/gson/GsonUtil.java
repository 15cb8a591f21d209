/*
 * One Gson instance, built at class load and returned to every caller.
 */
package com.drabedex.android.qinbaostorytv.gson;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static Gson getInstance() {
		return gson;
	}
}
