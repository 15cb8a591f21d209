/*
 * Stand-in for Baidu's statistics service (an analytics SDK that sends page visits to its
 * servers): it only logs each page's start and end.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
	public static void onResume(Context context) {
		// Only logs here; Baidu's service reports the visit to its servers.
		Log.i("StatService", "page start: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i("StatService", "page end: " + context.getClass().getName());
	}
}
