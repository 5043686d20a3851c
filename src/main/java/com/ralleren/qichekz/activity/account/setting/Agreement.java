/*
 * Loads the webUrl extra into a WebView that fills the screen; no WebViewClient is set, so links
 * follow the WebView default.
 */
package com.ralleren.qichekz.activity.account.setting;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 显示webUrl网页
 */
public class Agreement extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
