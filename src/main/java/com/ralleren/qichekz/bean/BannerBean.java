/*
 * Holder for one banner's image name and target url, the keys of each cbanner entry.
 */
package com.ralleren.qichekz.bean;

/**
 * 广告条：图片和网址
 */
public class BannerBean {

	private String banner;
	private String url;

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
