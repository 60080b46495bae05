/*
 * Extracts a report archive into a directory and then finds the HTML page to show. unZipFile
 * writes each entry under the canonical target path and rejects names that resolve outside it.
 * getFileName searches the extracted tree for an .html or .htm file.
 */
package com.pelbetia.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压体检报告的压缩包
 */
public class Zip {

	/**
	 * 把 zipPath 解压到目录 dir（目录不存在时创建，同名文件覆盖）
	 */
	public static void unZipFile(String zipPath, String dir) throws IOException {
		File root = new File(dir);
		root.mkdirs();
		// The trailing separator stops a sibling directory such as "dir2" from passing the prefix
		// check for "dir".
		String rootPath = root.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			// One buffer is reused for every entry.
			byte[] buffer = new byte[4096];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(root, entry.getName());
				// 条目名不能指到解压目录之外（如 "../x"）
				if (!target.getCanonicalPath().startsWith(rootPath)) {
					throw new IOException("bad zip entry: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent directories are created because an archive may list a file before its
				// directory entry, or without one.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * 目录 dir 里（含子目录）第一个 .html/.htm 文件的路径，没有时返回 null
	 */
	public static String getFileName(String dir) {
		File[] files = new File(dir).listFiles();
		// listFiles returns null when dir is missing or is not a directory.
		if (files == null) {
			return null;
		}
		// Sorting makes the choice repeatable, since listFiles order is unspecified. HTML files
		// directly in a directory win over anything in its subdirectories.
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".html") || name.endsWith(".htm"))) {
				return file.getAbsolutePath();
			}
		}
		for (File file : files) {
			if (file.isDirectory()) {
				String path = getFileName(file.getAbsolutePath());
				if (path != null) {
					return path;
				}
			}
		}
		return null;
	}
}
