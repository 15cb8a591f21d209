/*
 * Stand-in for Vitamio's library loader. The real one unpacks and loads the native decoders;
 * here there are none to load, so initialising only records that it has been done.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	private static boolean initialized;

	public static boolean isInitialized(Context ctx) {
		return initialized;
	}

	public static boolean initialize(Context ctx) {
		initialized = true;
		return true;
	}
}
