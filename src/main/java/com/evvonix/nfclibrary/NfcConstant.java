/*
 * Shared settings for the readers. It holds two server URLs and a send type as mutable statics, a
 * key-name suffix, and three fixed 8-byte names that are passed to selectByName.
 */
package com.evvonix.nfclibrary;

public final class NfcConstant {

	public static String urlBytes ="http://203.0.113.10:6969/transaction/doBytes.htm";
	
	public static String urlParam="http://203.0.113.10:8080/transaction/doParam.htm";
	
	public static int sendType = 0;

	public static final String IssueKeyASharedKey = "_Shared_Issue";

	/**
	 * Selected before the public info and status are read. ADF3 is used for the PBOC data and
	 * records, and ADF1 is probed at the end of checkCardType.
	 */
	public final static byte[] DDF1 = { 0x50, 0x41, 0x59, 0x2E, 0x41, 0x50,
			0x50, 0x59 };
	public final static byte[] ADF3 = { 0x50, 0x41, 0x59, 0x2E, 0x54, 0x49,
			0x43, 0x4C };
	public final static byte[] ADF1 = { 0x50, 0x41, 0x59, 0x2E, 0x4D, 0x46,
			0x31, 0x58 };
}
