/*
 * Row contract for mixed lists; the returned value is the adapter's view type.
 */
package com.ralleren.qichekz.activity.homepage.merlis;

/**
 * 组合列表的一行：0为行业标签，1为商家
 */
public interface ListItems {

	int getItemViewType();
}
