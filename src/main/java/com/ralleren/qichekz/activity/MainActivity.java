/*
 * Fills two preference files and then attaches HomePageFragment as the whole content view. Both
 * edits use commit(), which writes synchronously, so both files are complete before the fragment
 * transaction is committed.
 */
package com.ralleren.qichekz.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ralleren.qichekz.R;
import com.ralleren.qichekz.activity.fragment.HomePageFragment;

import java.util.Scanner;

/**
 * 启动页，显示首页
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保存屏幕宽度，广告条高度由此计算
		getSharedPreferences("display", Context.MODE_PRIVATE).edit()
				.putInt("width", getResources().getDisplayMetrics().widthPixels)
				.commit();
		// 首次启动时从res/raw/trade.json读入行业列表
		SharedPreferences tradeSp = getSharedPreferences("trade",
				Context.MODE_PRIVATE);
		if (!tradeSp.contains("trade")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// resource as one token; an empty resource makes next() throw.
			Scanner scanner = new Scanner(getResources().openRawResource(
					R.raw.trade), "UTF-8").useDelimiter("\\A");
			tradeSp.edit().putString("trade", scanner.next()).commit();
			scanner.close();
		}
		// On recreation the fragment manager restores the existing fragment, so adding only on a
		// fresh start keeps a single home page.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new HomePageFragment()).commit();
		}
	}
}
