/*
 * Writes msg to logcat at info level under the fixed tag LogMsg.
 */
package com.ralleren.qichekz.utils;

import android.util.Log;

public class LogMsg {

	public static void i(String msg) {
		Log.i("LogMsg", msg);
	}
}
