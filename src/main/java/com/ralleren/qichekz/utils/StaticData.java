/*
 * Mutable process-wide settings; HomePageTest overwrites entry and needGetHomeIndexData, and the
 * values persist until reset.
 */
package com.ralleren.qichekz.utils;

import android.os.Environment;

/**
 * 全局配置
 */
public class StaticData {

	public static String appVer = "1.0";
	/** 本地文件目录 */
	public static String filePath = Environment.getExternalStorageDirectory()
			+ "/homepage/";
	/** 启动时是否从网络拉取首页数据 */
	public static boolean needGetHomeIndexData = true;
	/** 服务器地址 */
	public static String entry = "http://localhost:8080";
}
