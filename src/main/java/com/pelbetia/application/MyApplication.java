/*
 * Runs once at process start. It creates the Volley queue and sets up the image loader, routing
 * every network image through the same URL rewrite used for requests.
 */
package com.pelbetia.application;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 程序启动时初始化网络请求队列和图片加载器
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before any RequestManager.addRequest, since the queue is created here.
		RequestManager.init(this);
		// 图片地址同样经过 RequestManager 的地址替换
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Only the URL is rewritten; Universal Image Loader's normal download
						// handles the rest.
						return super.getStreamFromNetwork(RequestManager.rewriteUrl(imageUri), extra);
					}
				}).build());
	}
}
