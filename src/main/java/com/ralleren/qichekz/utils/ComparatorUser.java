/*
 * Reads the clock once, when the comparator is built, so every comparison in one sort uses the
 * same minute.
 */
package com.ralleren.qichekz.utils;

import com.ralleren.qichekz.bean.ConvenientItemBean;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 营业中的商家排在已打烊的前面，其余顺序不变
 */
public class ComparatorUser implements Comparator<ConvenientItemBean> {

	private String now = new SimpleDateFormat("HH:mm").format(new Date());

	@Override
	public int compare(ConvenientItemBean lhs, ConvenientItemBean rhs) {
		return (isOpen(rhs) ? 1 : 0) - (isOpen(lhs) ? 1 : 0);
	}

	// "HH:mm"按字符串比较即按时间比较
	private boolean isOpen(ConvenientItemBean bean) {
		// Open when open_time <= now < close_time: a shop with hours 00:00-00:00 is never open,
		// and one with hours 00:00-24:00 is always open.
		return bean.getOpen_time().compareTo(now) <= 0
				&& now.compareTo(bean.getClose_time()) < 0;
	}
}
