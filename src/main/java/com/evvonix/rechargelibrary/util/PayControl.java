/*
 * Checks whether one of two companion packages is installed at a sufficient version and, if not,
 * offers to fetch it. isPayControlInstalled scans the installed packages and records the checked
 * package in the static packetName, plus whether the version is too old in versionIsNew.
 * checkUpdateInfo shows the notice dialog when that check fails. For PayPackageName, accepting
 * downloads an APK on a background thread that reports to mHandler, which updates the progress
 * dialog and launches the installer. For any other package, accepting opens WatchApkUrl in a
 * viewer.
 */
package com.evvonix.rechargelibrary.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvonix.rechargelibrary.ConnectionActivity;
import com.evvonix.rechargelibrary.impl.FinishCallbackInterface;
import com.evvonix.rechargelibrary.view.DialogCollections;
import com.evvonix.rechargelibrary.view.DialogListener;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 功 能 : 检查 PayControl 环境
 */
public class PayControl {
	/**
	 * Static and reset to true at the start of each check; it turns false only when the package is
	 * found below the required version, which picks the dialog wording.
	 */
	private static boolean versionIsNew=true;  //用于判断本地应用版本是否满足
	/**
	 * Overwritten with the installed versionName; for WatchPackagename it is then reduced to
	 * digits only.
	 */
	private String mVersion = "1.0";    // 当前的版本号
	private String PayapkUrl="http://pay.example/files/pay.apk"; //下载路径
	private String WatchApkUrl="http://watch.example/download/app.html"; //下载路径
	private Runnable mdownApkRunnable;
	/**
	 * The external storage path is read once, when the class loads.
	 */
	private static final String savePath =Environment.getExternalStorageDirectory()+ "/updatedemo/"; //apk下载保存的路径
	private static final String PaySaveFileName = savePath + "lntpay.apk";
	private static final String WatchSaveFileName = savePath + "WatchApp.apk";
	/**
	 * Set by the download thread before it connects, so installApk finds the path when DOWN_OVER
	 * is handled.
	 */
	private static String saveFileName;  //下载apk保存的路径
	private DialogCollections mDialogShConnect,mDialogShConnect_;
	/**
	 * Static and copied from ConnectionActivity.finishCallback in every constructor, so the latest
	 * PayControl sets it for all instances; it may be null, and each use checks.
	 */
	private static FinishCallbackInterface finishCallback; 
	
	
	final public static  String PayPackageName="com.lingnanpass.pay";
	final public static  String WatchPackagename="com.garbebex.sharkeyII";
	/**
	 * Static, so a check made on one instance changes which dialog branch another instance takes.
	 */
	private  static String packetName="";            //当前检查的安全支付插件应用包名
	
	/** 0：准备下载更新程序 */
	public  int nStatus = 0;
	/** 下载进度 */  
	private int progress;        
	/**
	 * Message codes posted from the download thread to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;    
	private static final int DOWN_OVER = 2;
	private static final int DOWN_ERROR = 3;
	private Context mContext;
	private Thread downLoadThread; // 下载线程

	public PayControl(Context context) {
		mContext = context;
		finishCallback= ConnectionActivity.finishCallback;
	}
	/**
	 * Tested after each write; when true the download loop stops before the next read.
	 */
	private boolean interceptFlag = false;
	
	/***
	 * 
	 * 功 能 : 检查本地应用是否安装且版本满足
	 */
	public boolean checkUpdateInfo(String packagename) {
		// Returns false both when the package is missing and when it is too old; showNoticeDialog
		// tells the two apart through versionIsNew.
		if (!isPayControlInstalled(mContext, packagename)) { //没有安装或版本过低
			showNoticeDialog();
			return false;
		}
		return true;
	}

	/***
	 * 
	 * 功 能 :是否安装了 移动安全支付控件
	 */
	public boolean isPayControlInstalled(Context context,String packagename) {
		// Resetting versionIsNew here means a package that isn't found shows the "not installed"
		// wording.
		packetName=packagename;
		versionIsNew=true;
		PackageManager mpkm = context.getPackageManager();
		List<PackageInfo> mPackageInfos = mpkm.getInstalledPackages(0);
		List<String> mPackges=new ArrayList<String>();
		if (mPackageInfos != null) {
			for (int i = 0; i < mPackageInfos.size(); i++) {
				String name = mPackageInfos.get(i).packageName;
				// Names match ignoring case, and the first match decides the result.
				if (name.equalsIgnoreCase(packagename)) {
					mVersion = mPackageInfos.get(i).versionName;
					LNTReData.LntLog("LNT","PayControl verion: "+mVersion);
					if(packagename.equals(WatchPackagename)){
						// Cuts the name at the first character that is neither a digit nor a dot,
						// then drops the dots. For example, "2.3.1-beta" becomes "231" and passes,
						// while "2.2.9" becomes 229 and fails. A null or empty name counts as 0.
						mVersion=mVersion==null?"":mVersion.replaceAll("[^\\d.].*", "").replace(".", "");
						int loc=TextUtils.isEmpty(mVersion)?0:Integer.parseInt(mVersion);
						if(loc<230){
							versionIsNew=false;
							return false;
						}else{
							versionIsNew=true;
							return true;
						}				
					}else if(packagename.equals(PayPackageName)){
						// The minimum version is "2.0" unless LNTReData.paycontrol_version is
						// non-empty.
						String serve="2.0";
						if(!TextUtils.isEmpty(LNTReData.paycontrol_version)){
							serve=LNTReData.paycontrol_version;
						}
						LNTReData.LntLog("LNT", "服务器返回 PayControl version = "+serve);
						if(compareVersion(mVersion, serve)<0){         //低于服务器要求的最低版本号
							versionIsNew=false;
							return false;
						}else{
							versionIsNew=true;
							return true;
						}				
					}else{
						// Any other package name counts as not installed, even when it is found.
						return false;
					}
				}
				mPackges.add(name);
			}
			return false;
		}
		return false;
	}

	/**
	 * Compares dot-separated parts numerically, treating missing parts as 0, so "2.0" equals "2"
	 * and "2.10" is above "2.9". Only the sign of the returned difference matters to callers.
	 */
	private static int compareVersion(String a, String b) {
		String[] x = (a == null ? "" : a).split("\\.");
		String[] y = (b == null ? "" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = versionPart(x, i) - versionPart(y, i);
			if (d != 0) return d;
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		// Keeps only the leading digits of a part: "3beta" gives 3, and "rc1" gives 0.
		String s = i < parts.length ? parts[i].replaceAll("\\D.*", "") : "";
		return s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	/**
	 * Resets nStatus to 0 each time the notice is shown.
	 */
	private void showNoticeDialog() {
		nStatus = 0;
		mDialogShConnect=new DialogCollections(mContext);
		if(packetName.equals(PayPackageName)){
			if(versionIsNew){
				mDialogShConnect.setDialogText("未安装岭南通安全支付控件是否下载安装?");
			}else{
				mDialogShConnect.setDialogText("岭南通安全支付控件版本过低不支持该功能,是否进入下载链接下载最新版本?");
			}
		}else{
			if(versionIsNew){
				mDialogShConnect.setDialogText("未安装握奇手环APP是否进入下载链接进行下载安装?");
			}else{
				mDialogShConnect.setDialogText("握奇穿戴APP版本过低不支持该功能,是否进入下载链接下载最新版本?");
			}
		}
		mDialogShConnect.setDialogListener(new DialogListener() {
			
			@Override
			public void positive(Object... bundle) {
				// For PayPackageName, accepting goes to the download dialog; otherwise
				// finishCallback.onShow runs and the URL opens through ACTION_VIEW.
				if(packetName.equals(PayPackageName)){
					showDownloadDialog();
				}else{ //这里进入链接地址
					if(finishCallback!=null){
						finishCallback.onShow();
					}
					Uri uri = Uri.parse(WatchApkUrl);  
					Intent it = new Intent(Intent.ACTION_VIEW, uri);  
					mContext.startActivity(it);  
				}
				
			}
			@Override
			public void negative() {
				// Declining for PayPackageName only records the cancel status; for any other
				// package it ends the flow through onFinish.
				if(packetName.equals(PayPackageName)){
					nStatus = STATUS_USER_CANCEL;
				}else{
					if(finishCallback!=null){
						finishCallback.onFinish();
					}
				}
				
			}
		});
		mDialogShConnect.show();
	}

	/**
	 * 显示软件下载对话框
	 * */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		LNTReData.LntLog("LNT", "showDownloadDialog");
		// The download thread and mHandler both use mDialogShConnect_, so it is built before
		// downloadApk starts the thread.
		mDialogShConnect_=new DialogCollections(mContext);
		
		if(packetName.equals(PayPackageName)){
			mDialogShConnect_.setDialogText("正在下载岭南通安全支付控件");
		}else{
			mDialogShConnect_.setDialogText("正在下载握奇手环APP");
		}
		// 显示软件下载对话框
		mDialogShConnect_.showProgressBar();	
		// 下载文件
		downloadApk();
	}


	/**
	 * 下载apk文件
	 * */
	private void downloadApk() {
		// 启动新线程下载软件
		if(packetName.equals(PayPackageName)){
			// The two runnables differ only in their URL and target file.
			mdownApkRunnable = new Runnable() {
				@Override
				public void run() {
					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url = new URL(PayapkUrl);
						saveFileName=PaySaveFileName;
						// 创建连接
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						// 获取文件大小
						int length = conn.getContentLength();
						// 创建输入流
						is = conn.getInputStream();

						File file = new File(savePath);
						// 判断文件目录是否存在
						if (!file.exists()) {
							// mkdir creates only the last directory level.
							file.mkdir();
						}
						File apkFile = new File(PaySaveFileName);
						fos = new FileOutputStream(apkFile);
						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						// 写入到文件中
						do {
							// Progress is a share of the reported length; for example, 51200 of
							// 102400 bytes gives 50. When the length is unknown, progress keeps
							// its last value but DOWN_UPDATE is still posted.
							int numread = is.read(buf);
							count += numread;
							// 计算进度条位置
							if (length > 0) progress = (int) (((float) count / length) * 100);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
							// A read of zero or fewer bytes ends the loop. It posts DOWN_OVER,
							// which triggers installApk, and sets nStatus to 3.
							if (numread <= 0) {
								// 下载完成
								mHandler.sendEmptyMessage(DOWN_OVER);
								if(mDialogShConnect_.isShowing()) mDialogShConnect_.dismiss();
								nStatus = 3;
								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						} while (!interceptFlag);// interceptFlag 为 true 时停止下载
						// Closes the streams on the normal path; finally closes them again
						// quietly, which covers the error paths too.
						fos.close();
						is.close();
					} catch (MalformedURLException e) {
						// Both URL and I/O errors set nStatus to 2 and post DOWN_ERROR, which
						// dismisses the dialog and shows a toast.
						nStatus = 2;
						mHandler.sendEmptyMessage(DOWN_ERROR);
					} catch (IOException e) {
						nStatus = 2;
						mHandler.sendEmptyMessage(DOWN_ERROR);
					} finally {
						IOUtils.closeQuietly(fos);
						IOUtils.closeQuietly(is);
						if (conn != null) conn.disconnect();
					}
				}
			};
			
		}else{
			mdownApkRunnable = new Runnable() {
				@Override
				public void run() {
					HttpURLConnection conn = null;
					InputStream is = null;
					FileOutputStream fos = null;
					try {
						URL url = new URL(WatchApkUrl);
						saveFileName=WatchSaveFileName;
						// 创建连接
						conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						// 获取文件大小
						int length = conn.getContentLength();
						// 创建输入流
						is = conn.getInputStream();

						File file = new File(savePath);
						// 判断文件目录是否存在
						if (!file.exists()) {
							file.mkdir();
						}
						File apkFile = new File(WatchSaveFileName);
						fos = new FileOutputStream(apkFile);
						int count = 0;
						// 缓存
						byte buf[] = new byte[1024];
						// 写入到文件中
						do {
							int numread = is.read(buf);
							count += numread;
							// 计算进度条位置
							if (length > 0) progress = (int) (((float) count / length) * 100);
							mHandler.sendEmptyMessage(DOWN_UPDATE);
							if (numread <= 0) {
								// 下载完成
								mHandler.sendEmptyMessage(DOWN_OVER);
								if(mDialogShConnect_.isShowing()) mDialogShConnect_.dismiss();
								nStatus = 3;
								break;
							}
							// 写入文件
							fos.write(buf, 0, numread);
						} while (!interceptFlag);// interceptFlag 为 true 时停止下载
						fos.close();
						is.close();
					} catch (MalformedURLException e) {
						nStatus = 2;
						mHandler.sendEmptyMessage(DOWN_ERROR);
					} catch (IOException e) {
						nStatus = 2;
						mHandler.sendEmptyMessage(DOWN_ERROR);
					} finally {
						IOUtils.closeQuietly(fos);
						IOUtils.closeQuietly(is);
						if (conn != null) conn.disconnect();
					}
				}
			};
			
		}
		// Each call creates and starts a new thread.
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);

	}

	/**
	 * The nStatus values; the download code writes 2 and 3 as literals that match
	 * STAUTS_DOWNLOAD_ERROR and STATUS_DOWNLOAD_SUCESS.
	 */
	private static final int STATUS_USER_CANCEL = 1; // 用户中途选择取消
	// 0：准备下载更新程序
	private static final int STATUS_START = 0;
	private static final int STAUTS_DOWNLOAD_ERROR = 2; // 下载出错
	private static final int STATUS_DOWNLOAD_SUCESS = 3; // 下载成功

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds PayControl, so the
	 * dialog and toast updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mDialogShConnect_.setprogressBar(progress);
				break;
			case DOWN_OVER:
				// Installation starts as soon as DOWN_OVER is handled, using the path the download
				// thread stored.
				installApk();
				break;
			case DOWN_ERROR:
				if(mDialogShConnect_.isShowing()) mDialogShConnect_.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
