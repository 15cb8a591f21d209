/*
 * Gson fills returnCode from the reply's JSON; nothing else here sets it.
 */
package com.drabedex.android.qinbaostorytv.gson;

/**
 * 服务器返回结果的基类；returnCode 为 "1" 表示成功
 */
public class Result {

	String returnCode;

	public String getReturnCode() {
		return returnCode;
	}
}
