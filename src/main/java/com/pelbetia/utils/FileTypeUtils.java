/*
 * Gives a finished download its .zip name.
 */
package com.pelbetia.utils;

import android.content.Context;

import java.io.File;

/**
 * 下载文件的命名
 */
public class FileTypeUtils {

	/**
	 * 下载好的压缩包改名为 path + ".zip"，即 PhysicalExaminationDetail1Activity 下次打开时查找的文件名；
	 * 返回新路径，改名失败时返回原路径
	 */
	public static String renameFile(Context context, File file, String path) {
		String zipPath = path + ".zip";
		File target = new File(zipPath);
		// The old target is deleted first because renameTo can fail when the target name already
		// exists.
		target.delete();
		return file.renameTo(target) ? zipPath : path;
	}
}
