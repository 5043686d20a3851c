/*
 * Sets the window title from the name extra that the caller passes in the intent.
 */
package com.ralleren.qichekz.activity.homepage.food;

import android.app.Activity;
import android.os.Bundle;

/**
 * 商家详情
 */
public class ShopInfo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("name"));
	}
}
