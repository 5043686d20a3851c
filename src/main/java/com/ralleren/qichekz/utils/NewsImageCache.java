/*
 * Volley in-memory image cache backed by one LruCache. The least recently used bitmaps are evicted
 * first once the byte cap is reached. getInstance ignores its context and creates the shared
 * instance on the first call.
 */
package com.ralleren.qichekz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * 内存图片缓存
 */
public class NewsImageCache implements ImageLoader.ImageCache {

	private static NewsImageCache instance;
	/**
	 * The cap is 4 * 1024 * 1024 = 4,194,304 bitmap bytes, not entries; a 200x200 ARGB_8888 bitmap
	 * counts 160,000, so about 26 fit.
	 */
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			4 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static NewsImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new NewsImageCache();
		}
		return instance;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
