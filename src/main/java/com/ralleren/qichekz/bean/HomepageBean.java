/*
 * Home-page payload that keeps each section as its raw JSON text: two banner lists (cbanner,
 * zbanner), the recommended merchant array, the trade id array, and trade_merchant, an object
 * keyed by trade id whose values are shop arrays. Every value has to be parsed again before use.
 */
package com.ralleren.qichekz.bean;

/**
 * 首页数据，嵌套的JSON以其文本保存
 */
public class HomepageBean {

	private String cbanner;
	private String zbanner;
	private String merchant;
	private String trade;
	private String trade_merchant;

	public String getCbanner() {
		return cbanner;
	}

	public void setCbanner(String cbanner) {
		this.cbanner = cbanner;
	}

	public String getZbanner() {
		return zbanner;
	}

	public void setZbanner(String zbanner) {
		this.zbanner = zbanner;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getTrade() {
		return trade;
	}

	public void setTrade(String trade) {
		this.trade = trade;
	}

	public String getTrade_merchant() {
		return trade_merchant;
	}

	public void setTrade_merchant(String trade_merchant) {
		this.trade_merchant = trade_merchant;
	}
}
