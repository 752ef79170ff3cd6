package com.garbebex.sharkey.network.download;

import java.io.File;

/**
 * Description:下载监听
 * 
 */
public interface DownListener {
	void onStart();//开始
	void onLoading(long total, long loaded);//下载中
	void onFailure(Exception e);//失败
	void onSuccess(File file);//成功
}
