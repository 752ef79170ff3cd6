package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 模式标志定义接口。
 * 
 * 
 *
 */
public interface IModeCons {
	
	/**
	 * A模式。
	 */
	final public static int MODE_A = 1;
	
	/**
	 * B模式。
	 */
	final public static int MODE_B = 2;
	
	/**
	 * 等待切换确认。
	 */
	final public static int MODE_CONFIRM = 3;
	
	/**
	 * 模式未知.
	 */
	final public static int MODE_UNKNOW = -1;
	
	/**
	 * OTA升级成功。
	 */
	final public static String OTA_SUCC = "0000";
	
	/**
	 * OTA升级失败.
	 */
	final public static String OTA_FAILED = "55AA";
}
