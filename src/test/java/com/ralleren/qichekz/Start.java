/*
 * Manual run that prints instead of asserting. It stores zone 1, starts MainActivity against the
 * server StaticData.entry names, and waits for the merchant list. It then prints the page's
 * visible texts, the banner and dot counts, and each row of both trade grids, the recommended
 * shops and the merchant list. Output depends on what that server answers.
 */
package com.ralleren.qichekz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralleren.qichekz.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens the home page against the stand-in server (stubs/start.sh) and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		// The zone a user would have chosen in CitySelector
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("zid", "1").putString("villageName", "幸福小区").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> merchants = activity.findViewById(R.id.mlv_merchant);
		// Up to 500 rounds of 20 ms, about 10 s, each running the main looper; without an answer
		// the lists print empty instead of failing.
		for (int i = 0; i < 500 && merchants.getAdapter() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Home page:" + texts(activity.findViewById(android.R.id.content)));
		ViewPager banner = activity.findViewById(R.id.vp_adver);
		// Prints 0 pages when the banner never got an adapter.
		System.out.println("Banner pages: " + (banner.getAdapter() == null ? 0 : banner.getAdapter().getCount())
				+ ", dots: " + ((ViewGroup) activity.findViewById(R.id.ll_dots)).getChildCount());
		// Views with ids 101 and 102 hold the first and second trade grid pages.
		rows("Trades, page 1", activity.findViewById(101));
		rows("Trades, page 2", activity.findViewById(102));
		rows("Recommended shops", activity.findViewById(R.id.gv_recommend));
		rows("Merchant list", merchants);
	}

	static void rows(String title, AdapterView<?> list) {
		System.out.println(title + ":");
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			// Each row is bound fresh with no recycled view; alpha below 1 marks trades that
			// HomeIndustryAdapter shows at 0.3.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(" " + texts(row) + (row.getAlpha() < 1 ? " (dimmed)" : ""));
		}
	}

	/** The visible texts in a view and its children. */
	static String texts(View view) {
		// Each text gets a leading space, so a row with name R and hours 00:00-24:00 prints " R
		// 00:00-24:00".
		String texts = view instanceof TextView ? " " + ((TextView) view).getText() : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		// A view that is not VISIBLE drops its whole subtree, so GONE sections print nothing.
		return view.getVisibility() == View.VISIBLE ? texts : "";
	}
}
