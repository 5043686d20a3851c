/*
 * Shop record whose field names match the JSON keys mid, name, logo, open_time, close_time and
 * trade_id. ComparatorUser compares times as HH:mm text, so they must be zero-padded. A close time
 * of "24:00" sorts after every clock time and so means open until midnight.
 */
package com.ralleren.qichekz.bean;

/**
 * 推荐商家
 */
public class HomeRecommendBean {

	private String mid;
	private String name;
	private String logo;
	private String open_time;
	private String close_time;
	private String trade_id;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(String trade_id) {
		this.trade_id = trade_id;
	}
}
