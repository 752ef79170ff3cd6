package com.garbebex.zytpacket.log.inter;

/**
 * @描述 日志接口
 * 
 */

public interface ILogUtil {
	/**
	 * 打印info日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 */
	public void i(String tag, String msg);

	/**
	 * 打印debug日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 */
	public void d(String tag, String msg);

	/**
	 * 打印error日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 */
	public void e(String tag, String msg);

	/**
	 * 打印verbose日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 */
	public void v(String tag, String msg);

	/**
	 * 打印warn日志
	 * 
	 * @param tag
	 *            日志tag
	 * @param msg
	 *            日志内容
	 */
	public void w(String tag, String msg);

}
