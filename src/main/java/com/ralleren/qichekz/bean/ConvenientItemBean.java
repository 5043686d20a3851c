/*
 * Shop row in the grouped list: HomeRecommendBean fields plus view type 1, so HPmerslistAdapter1
 * inflates item_home for it.
 */
package com.ralleren.qichekz.bean;

import com.ralleren.qichekz.activity.homepage.merlis.ListItems;
import com.ralleren.qichekz.utils.PublicMethod;

/**
 * 商家列表中的商家行
 */
public class ConvenientItemBean extends HomeRecommendBean implements ListItems {

	private PublicMethod publicMethod;

	public void setPublicMethod(PublicMethod publicMethod) {
		this.publicMethod = publicMethod;
	}

	@Override
	public int getItemViewType() {
		return 1;
	}
}
