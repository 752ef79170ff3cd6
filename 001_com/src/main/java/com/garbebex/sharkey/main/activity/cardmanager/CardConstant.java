package com.garbebex.sharkey.main.activity.cardmanager;

public class CardConstant {
	public final static String BACK_ICBC = "中国工商银行";
	/**
	 * Shared mutable static; null until some code assigns it.
	 */
	public static String sn;
}
