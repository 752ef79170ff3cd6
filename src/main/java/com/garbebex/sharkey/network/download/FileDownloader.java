/*
 * Downloads a URL either to a file, reporting to an optional DownListener, or into memory as
 * bytes. start writes to a sibling file with a .temp suffix and moves it onto the target only
 * after the byte count checks out, and it reports failures through onFailure instead of throwing.
 * loadFromUrl throws instead and always uses the 30-second timeout.
 */
package com.garbebex.sharkey.network.download;

import com.garbebex.sharkey.network.http.URLConProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;

/**
 * Description:文件download
 * 
 */
public class FileDownloader {
	private static int TIME_OUT = 30 * 1000;
	private static final String TMEP_NAME = ".temp";
	
	private String url;
	private File   file;
	private DownListener downListener;
	/**
	 * Connect and read timeout for start, in milliseconds; defaults to 30000.
	 */
	private int timeout = TIME_OUT;
	
	public FileDownloader(String url, File file, DownListener downListener) {
		this.url = url;
		this.file = file;
		this.downListener = downListener;
		
	}
	public FileDownloader(String url, File file, DownListener downListener,int timeout) {
		this.url = url;
		this.file = file;
		this.downListener = downListener;
		this.timeout = timeout;
	}

	/**
	 * Runs on the calling thread, which also receives every listener callback.
	 */
	public void start() {
		InputStream in = null;
		OutputStream out = null;
		URLConnection conn = null;
		try {
			// 监听下载开始
			if (downListener != null) {
				downListener.onStart();
			}
			// 初始化下载相关目录、文件
			this.file.getParentFile().mkdirs();		
			
			File temp = new File(file.getPath() + TMEP_NAME);
			//每次都删除重新创建
			FileUtils.deleteQuietly(this.file);
			FileUtils.deleteQuietly(temp);
			temp.createNewFile();
			
			// 获取请求,创建输入输出流
			conn = new URL(url).openConnection();
			processConn(conn);
			// Set after processConn, which applies the fixed 30-second values, so this instance
			// timeout is the one that counts.
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			// 获取总长度
			int len = conn.getContentLength();// http的header里content-length字段值
			in = conn.getInputStream();
			out = new FileOutputStream(temp);

			byte[] b = new byte[1024];
			// count is the running byte total. onLoading also receives the header length, which is
			// -1 when the server sends none.
			int count = 0;
			int bytesRead = 0;
			// 循环读写,监听下载
			while ((bytesRead = in.read(b)) != -1) {
				out.write(b, 0, bytesRead);
				count += bytesRead;
	
				if (downListener != null) {
					downListener.onLoading(len, count);
				}
			}
			// 重命名临时文件且监听完成下载
			if (len < 0 || len == count) {
				// Reached when the length is unknown or matches, e.g. 4096 expected and 4096 read.
				// Closing first lets the move see a fully written file. On a mismatch such as 4096
				// expected and 3000 read, the temp is deleted and the IOException goes to
				// onFailure.
				out.close();
				FileUtils.moveFile(temp, this.file);
				if (downListener != null) {
					downListener.onSuccess(this.file);
				}
			} else {
				out.close();
				FileUtils.deleteQuietly(temp);
				throw new IOException("Incomplete download: expected " + len + " bytes, got " + count);
			}
		} catch (Exception e) {
			if (downListener != null) {
				downListener.onFailure(e);
			}
		} finally {
			try {
				if (null != conn && (conn instanceof HttpURLConnection)) {
					 ((HttpURLConnection) conn).disconnect();
				}
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void processConn(URLConnection conn){
		URLConProcess.processConn(conn);
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
	}
	
	//二进制下载
	public static  byte[] loadFromUrl(String url) throws Exception{
		URLConnection conn = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			conn = new URL(url).openConnection();
			processConn(conn);
			
			in = conn.getInputStream();			

			byte[] b = new byte[1024];
			int bytesRead = 0;
			// Collects the whole body in memory, so the returned array is as large as the
			// download.
			out = new ByteArrayOutputStream();
			while ((bytesRead = in.read(b)) != -1) {
				out.write(b, 0, bytesRead);
			}
			return out.toByteArray();
		} finally {
			if (null != conn && (conn instanceof HttpURLConnection)) {
				 ((HttpURLConnection) conn).disconnect();
			}
			if (out != null)
				out.close();
			if (in != null)
				in.close();
		}
	}

}
