/*
 * A stand-in for WXCallbackActivity of the Umeng share/sign-in SDK (not that library; it is not
 * served as a jar). 微信回调的替代品：一个普通的 Activity，启动后立刻结束，不做任何登录。
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the SDK's activity, this one reads no WeChat result and passes nothing on; it
		// just closes.
		finish();
	}
}
