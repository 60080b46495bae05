/*
 * Wraps Universal Image Loader display calls. Each image uses one placeholder for the loading,
 * empty-address and failed states, and is cached in memory and on disk. The scale-type overload
 * sets the view's scale type and then hands off to the resource-id version. The Drawable version
 * builds the same options.
 */
package com.pelbetia.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载（Universal Image Loader，由 Application 初始化）；加载中、地址为空和失败时显示占位图
 */
public class ImageLoaderUtils {

	public static void displayImage(String url, ImageView imageView, ImageView.ScaleType scaleType, int placeholder) {
		// The scale type is set before loading starts, so the placeholder is scaled the same way
		// as the final image.
		imageView.setScaleType(scaleType);
		displayImage(url, imageView, placeholder);
	}

	public static void displayImage(String url, ImageView imageView, int placeholder) {
		// A new options object is built on every call.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void displayImage(String url, ImageView imageView, Drawable placeholder) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
