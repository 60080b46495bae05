/*
 * Downloads one numbered block of a file with an HTTP Range request and writes it at that block's
 * offset, while another thread polls progress. run works out the byte range, takes the expected
 * size from the response, then copies into a RandomAccessFile. getDownloadLength snapshots the
 * volatile counter and isCompleted compares that snapshot with blockLength, so the poller must
 * read the length before it asks about completion.
 */
package com.pelbetia.service;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 多线程下载中的一条线程：用 Range 请求下载第 threadId 块（从 1 起，每块 blockSize 字节），
 * 写进文件中这一块的位置
 */
public class FileDownloadThread extends Thread {
	private URL downloadUrl;
	private File file;
	private int blockSize;
	private int threadId;
	/** 已写入的字节数 */
	private volatile int downloadLength = 0;
	/** 本块应有的字节数：连上后取响应的长度，结束（读完或出错）时定为实际写入的长度 */
	private volatile int blockLength = Integer.MAX_VALUE;
	/** 最近一次 getDownloadLength() 报出的长度 */
	private volatile int reportedLength = 0;

	public FileDownloadThread(URL downloadUrl, File file, int blockSize, int threadId) {
		this.downloadUrl = downloadUrl;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// Example: blockSize 1000 and threadId 2 give bytes 1000 to 1999, both ends inclusive.
		int startPos = blockSize * (threadId - 1);
		int endPos = blockSize * threadId - 1;
		RandomAccessFile raf = null;
		InputStream in = null;
		try {
			URLConnection conn = downloadUrl.openConnection();
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			in = new BufferedInputStream(conn.getInputStream());
			int length = conn.getContentLength();
			if (length > 0) {
				// min caps the expected size at one block, even when the response is longer than
				// the requested range.
				blockLength = Math.min(length, blockSize);
			}
			// Mode "rwd" writes file content to storage synchronously on each write.
			raf = new RandomAccessFile(file, "rwd");
			raf.seek(startPos);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				downloadLength += len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs whether the copy ends normally or by exception, so the expected length
			// drops to what was written and isCompleted can turn true.
			blockLength = Math.min(blockLength, downloadLength);
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 已下载的字节数
	 */
	public int getDownloadLength() {
		reportedLength = downloadLength;
		return reportedLength;
	}

	/**
	 * 以最近一次 getDownloadLength() 报出的长度判断是否下完：调用方先取长度再问是否完成，
	 * 两者一致，"下完"的消息只发一次；出错时也算结束
	 */
	public boolean isCompleted() {
		return reportedLength >= blockLength;
	}
}
