/*
 * Helper over the userinfo preferences, the server address and toasts. getInstance builds a new
 * object on each call, and each object holds the application context, so it does not keep an
 * Activity alive. Addresses are read from StaticData.entry on every call, so a changed entry takes
 * effect at once.
 */
package com.ralleren.qichekz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.util.List;

/**
 * 公共方法：服务器地址、用户数据、网络检查和提示
 */
public class PublicMethod {

	private Context context;
	private SharedPreferences uiSp;

	private PublicMethod(Context context) {
		this.context = context.getApplicationContext();
		uiSp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	public static PublicMethod getInstance(Context context) {
		return new PublicMethod(context);
	}

	public String getEntry() {
		return StaticData.entry;
	}

	public String getFileUrl() {
		return getEntry() + "/file";
	}

	/** 图片地址：fileUrl + folder + "/" + name + "?type=" + type */
	public String getImageUrl(String fileUrl, String folder, String name,
			String type) {
		// getImageUrl(getFileUrl(), "", "l.png", "1") gives entry + "/file/l.png?type=1"; a
		// non-empty folder needs its own leading slash, or it runs into "file".
		return fileUrl + folder + "/" + name + "?type=" + type;
	}

	public String getZid() {
		// Zone id is "1" until a zone has been stored.
		return uiSp.getString("zid", "1");
	}

	public String getVillageName() {
		return uiSp.getString("villageName", "");
	}

	/** 按顺序原样拼接 */
	public String packageStringToUrl(List<String> list) {
		// No separators are added: ["a=1", "&b=2"] gives "a=1&b=2"; an empty list gives "".
		StringBuilder sb = new StringBuilder();
		for (String s : list) {
			sb.append(s);
		}
		return sb.toString();
	}

	public boolean checkNetwork() {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when no network is active, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Always shows the same generic message; the error's details are not shown.
	 */
	public void toastError(VolleyError error) {
		Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows msg with the given context; result does not affect the toast.
	 */
	public void analyResult(String result, String msg, Context context) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
