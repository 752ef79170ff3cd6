/*
 * Performs one encrypted round trip: encrypt the payload with the AES key chosen by the params'
 * key index, POST it through HttpUtils, then decrypt the reply with the same key and flag. Each
 * failing stage logs and returns null, while transport exceptions propagate. The method is
 * synchronized, so calls on one instance run one at a time.
 */
package com.garbebex.zytpacket.network.http;

import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.http.encryptutil.EncryptionTool;
import com.garbebex.zytpacket.network.http.encryptutil.constants.EncryptionKey;

/**
 * 网络请求自定义基类
 */
public class HttpWatchdata {

	private final String tag = "-HttpWatchdata-->";
	
	
	/**
	 * 网络请求基础方法
	 * @param params 请求参数
	 * @param data 待加密数据
	 * @return 解密后的应答数据，失败时返回null
	 * @throws Exception
	 */
	public synchronized String baseNetReq(RequestParams params, String data) throws Exception
	{
		
		LogManager.getLogUtil().d(tag, "RequestParams=" + params.toString());
		
		// The same keyIndex and deFlag are used again for decrypt below, so the reply is read with
		// the key that encrypted the request.
		String reqData = EncryptionTool.encrypt(data,
				EncryptionKey.aesKeys.get(params.getKeyIndex()), params.getDeFlag());
		if (null == reqData) 
		{
			// 网络数据解析失败
			LogManager.getLogUtil().d(tag, "parse network data fail when encrypt");
			return null;
		}

		// An empty reply is treated like null, because there is nothing to decrypt.
		String resp = HttpUtils.postSync(params, reqData);
		// 如果返回空的应答，则返回null
		if ((null == resp) || (resp.length() == 0)) 
		{
			// 网络数据解析失败
			LogManager.getLogUtil().d(tag, "parse network data fail resp is null");
			return null;
		}
		
		String targetStr = EncryptionTool.decrypt(resp,
				EncryptionKey.aesKeys.get(params.getKeyIndex()), params.getDeFlag());
		if (null == targetStr) 
		{
			// 网络数据解析失败
			LogManager.getLogUtil().d(tag, "parse network data fail when decrypt");
			return null;
		}
		return targetStr;			 
	}
}
