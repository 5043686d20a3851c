/*
 * Creates one Volley queue on the first call and returns that queue after; the application context
 * keeps it from holding an Activity.
 */
package com.ralleren.qichekz.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的Volley请求队列
 */
public class SingleRequestQueue {

	private static RequestQueue queue;

	public static RequestQueue getRequestQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}
