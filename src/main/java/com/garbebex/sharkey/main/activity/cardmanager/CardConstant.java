package com.garbebex.sharkey.main.activity.cardmanager;

public class CardConstant {
	public final static String BACK_ICBC = "中国工商银行";
	/**
	 * The connected band's serial number, set when the TSM starts; the bank card records are kept
	 * under it.
	 */
	public static String sn;
}
