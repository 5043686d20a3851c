/*
 * Renders the mixed ListItems rows of one list. Items that report type 0 are cast to LabelItem and
 * drawn as grey padded TextViews. Items that report type 1 are cast to ConvenientItemBean and
 * drawn from item_home with name, hours and logo. A view type count of 2 makes the list recycle
 * each kind only into rows of the same kind, and the casts of convertView rely on that.
 */
package com.ralleren.qichekz.activity.homepage.merlis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.ralleren.qichekz.R;
import com.ralleren.qichekz.bean.ConvenientItemBean;
import com.ralleren.qichekz.utils.PublicMethod;

import java.util.List;

/**
 * 首页按行业分组的商家列表：行业标签行和商家行
 */
public class HPmerslistAdapter1 extends ArrayAdapter<ListItems> {

	private ImageLoader imageLoader;
	private PublicMethod publicMethod;

	public HPmerslistAdapter1(List<ListItems> items, Context context,
			ImageLoader imageLoader, PublicMethod publicMethod) {
		super(context, R.layout.item_home, items);
		this.imageLoader = imageLoader;
		this.publicMethod = publicMethod;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getItemViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			TextView tvLabel = convertView == null ? new TextView(getContext())
					: (TextView) convertView;
			// Padding is in raw pixels, not dp, so it looks smaller on dense screens.
			tvLabel.setPadding(16, 16, 16, 16);
			tvLabel.setBackgroundColor(0xffeeeeee);
			tvLabel.setText(((LabelItem) getItem(position)).getmLabel());
			return tvLabel;
		}
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_home, null);
		}
		// This cast holds only for type-1 items; ConvenientItemBean is the class here that returns
		// 1.
		ConvenientItemBean bean = (ConvenientItemBean) getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean
				.getName());
		TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		tvTime.setVisibility(View.VISIBLE);
		// Hours show as open-close, e.g. 00:00-24:00, and a null time prints as "null". The logo
		// below loads from getFileUrl() + "/" + logo + "?type=1".
		tvTime.setText(bean.getOpen_time() + "-" + bean.getClose_time());
		((NetworkImageView) convertView.findViewById(R.id.iv_icon))
				.setImageUrl(publicMethod.getImageUrl(
						publicMethod.getFileUrl(), "", bean.getLogo(), "1"),
						imageLoader);
		return convertView;
	}
}
