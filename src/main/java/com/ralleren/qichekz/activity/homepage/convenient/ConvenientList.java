/*
 * Sets the window title from the title extra that the caller passes in the intent.
 */
package com.ralleren.qichekz.activity.homepage.convenient;

import android.app.Activity;
import android.os.Bundle;

/**
 * 行业商家列表
 */
public class ConvenientList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
	}
}
