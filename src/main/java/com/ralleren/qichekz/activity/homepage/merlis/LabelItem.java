/*
 * Header row of one trade group: it holds the label text and trade id and reports view type 0, so
 * HPmerslistAdapter1 draws it as a label.
 */
package com.ralleren.qichekz.activity.homepage.merlis;

/**
 * 行业标签行
 */
public class LabelItem implements ListItems {

	private String mLabel;
	private String tId;

	public String getmLabel() {
		return mLabel;
	}

	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	@Override
	public int getItemViewType() {
		return 0;
	}
}
