/*
 * Binds TradeBean items to item_home cells with name and icon, and shows each cell whose trade id
 * is missing from the tradeIds array at 30% opacity. Alpha is set on every bind, not only when
 * dimming, so a recycled cell that was dimmed gets full opacity back when it shows a listed trade.
 */
package com.ralleren.qichekz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralleren.qichekz.R;
import com.ralleren.qichekz.bean.TradeBean;
import com.ralleren.qichekz.utils.PublicMethod;

import java.util.Arrays;
import java.util.List;

/**
 * 行业网格适配器，本小区没有的行业显示为灰色
 */
public class HomeIndustryAdapter extends ArrayAdapter<TradeBean> {

	private List<String> tradeIds;
	private PublicMethod publicMethod;
	private ImageLoader imageLoader;

	public HomeIndustryAdapter(Context context, List<TradeBean> list,
			String[] tradeIds, PublicMethod publicMethod,
			ImageLoader imageLoader) {
		super(context, R.layout.item_home, list);
		// Arrays.asList gives a fixed-size list backed by the array. contains matches with
		// String.equals, so "2" matches "2" but not " 2".
		this.tradeIds = Arrays.asList(tradeIds);
		this.publicMethod = publicMethod;
		this.imageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_home, null);
		}
		TradeBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean
				.getName());
		((NetworkImageView) convertView.findViewById(R.id.iv_icon))
				.setImageUrl(publicMethod.getImageUrl(
						publicMethod.getFileUrl(), "", bean.getIcon(), "1"),
						imageLoader);
		convertView.setAlpha(tradeIds.contains(bean.getId()) ? 1f : 0.3f);
		return convertView;
	}
}
