package com.garbebex.sharkey.confmanager.base;

/**
 * 生成与解析复杂对象为字符串
 */
public interface ICombinedValue {

	/**
	 * 将复杂对象组装成字符串存储
	 * 
	 * @return
	 */
	String genVal();

	/**
	 * 将字符串转化为复杂对象
	 * 
	 * @param val
	 */
	void parseVal(String val);

}
