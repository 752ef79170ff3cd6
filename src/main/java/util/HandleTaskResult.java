package util;

import org.json.JSONObject;

/**
 * 
 * 回调接口
 *
 */
public interface HandleTaskResult {

	/**
	 * 处理成功回调
	 * 
	 */
	public  void onSuccess(JSONObject jsonObject);
 
	/**
	 * 解析失败回调
	 * 
	 */
	public  void onFailed(String errorCode);

}
