/*
 * Holds a stream-to-text reader and a dp-to-px pass-through.
 */
package com.pelbetia.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文本内容工具
 */
public class TextContentUtils {

	/**
	 * 读完输入流，按 UTF-8 转成文本（流由调用方关闭）
	 */
	public static String retrieveContent(InputStream is) throws IOException {
		// All bytes are collected before decoding, so a UTF-8 character split across two 4096-byte
		// reads still decodes correctly. An empty stream gives an empty string.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	/**
	 * dp 转 px，同 OthersUtils.Dp2Px
	 */
	public static int Dp2Px(Context context, float dpValue) {
		return OthersUtils.Dp2Px(context, dpValue);
	}
}
