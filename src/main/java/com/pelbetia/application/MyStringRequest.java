/*
 * Volley string request that delivers its reply text through a Message. Each request needs its own
 * Message with a target Handler, because Android allows a Message to be sent only once.
 */
package com.pelbetia.application;

import android.os.Message;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * 返回的文本放进 message.obj，再把 message 发给它的 Handler；出错交给 errorListener
 */
public class MyStringRequest extends StringRequest {

	public MyStringRequest(int method, String url, Response.ErrorListener errorListener, final Message message) {
		super(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				message.obj = response;
				// Delivers the reply on the Handler's thread, where message.obj holds the text.
				message.sendToTarget();
			}
		}, errorListener);
	}
}
