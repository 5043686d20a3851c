/*
 * Support ViewPager adding only the XML-inflation constructor; paging is unchanged.
 */
package com.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPage extends ViewPager {

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
