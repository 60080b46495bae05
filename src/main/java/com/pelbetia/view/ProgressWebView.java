/*
 * Lays a thin horizontal progress bar over the top of a WebView, driven by WebChromeClient
 * progress. loadUrl passes its address through RequestManager.rewriteUrl.
 */
package com.pelbetia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelbetia.application.RequestManager;

/**
 * 顶部带一条细进度条的 WebView，加载完成时进度条隐藏；页面里的链接仍在本视图中打开
 */
public class ProgressWebView extends WebView {
	private ProgressBar mProgressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels: at density 2 this is 6 px.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		// A plain WebViewClient keeps link navigation in this view instead of handing it to
		// another app.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar hides at 100 and shows again when a later load reports less.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 服务器的固定地址换成配置的 base_url（与网络请求同一个改写）
	 */
	@Override
	public void loadUrl(String url) {
		super.loadUrl(RequestManager.rewriteUrl(url));
	}
}
