/*
 * Limits HomePageVPAdapter to NetworkImageView pages; all paging is inherited unchanged.
 */
package com.ralleren.qichekz.adapter;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * 首页广告条适配器
 */
public class HomePagerAdapter extends HomePageVPAdapter {

	public HomePagerAdapter(List<NetworkImageView> ivList) {
		super(ivList);
	}
}
