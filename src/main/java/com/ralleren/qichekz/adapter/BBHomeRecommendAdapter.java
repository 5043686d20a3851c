/*
 * Binds HomeRecommendBean items to item_home rows and shows each shop's name and logo. It reuses a
 * recycled row when it is given one and inflates a new row otherwise. Unlike HPmerslistAdapter1 it
 * leaves the time view as the layout set it. The logo URL base is the fileUrl passed in at
 * construction, not PublicMethod.getFileUrl().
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
import com.ralleren.qichekz.bean.HomeRecommendBean;
import com.ralleren.qichekz.utils.PublicMethod;

import java.util.List;

/**
 * 推荐商家适配器
 */
public class BBHomeRecommendAdapter extends ArrayAdapter<HomeRecommendBean> {

	private ImageLoader imageLoader;
	/**
	 * Base for logo URLs; getImageUrl yields fileUrl + "/" + logo + "?type=1", so logo l.png
	 * becomes .../l.png?type=1.
	 */
	private String fileUrl;
	private PublicMethod publicMethod;

	public BBHomeRecommendAdapter(Context context,
			List<HomeRecommendBean> list, ImageLoader imageLoader,
			String fileUrl, PublicMethod publicMethod) {
		super(context, R.layout.item_home, list);
		this.imageLoader = imageLoader;
		this.fileUrl = fileUrl;
		this.publicMethod = publicMethod;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_home, null);
		}
		HomeRecommendBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean
				.getName());
		((NetworkImageView) convertView.findViewById(R.id.iv_icon))
				.setImageUrl(publicMethod.getImageUrl(fileUrl, "",
						bean.getLogo(), "1"), imageLoader);
		return convertView;
	}
}
