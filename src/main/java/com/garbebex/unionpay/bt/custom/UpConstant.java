/*
 * Shared constants for a Bluetooth packet protocol: SLIP framing bytes and size limits, the
 * trade-id (SSC) range, the header's work-mode and reserve bytes, two-byte command codes and
 * two-byte result codes. Some command and result codes have the same bytes, for example BTC_INFO
 * and BTC_ILLEAGAL_CMD, so a code's meaning depends on which header field it is read from.
 */
package com.garbebex.unionpay.bt.custom;

import com.garbebex.sharkey.utils.HexSupport;

public interface UpConstant {

	public static short SLIP_MAXSIZE_00 = 320;
	public static short SLIP_MAXSIZE_01 = 576;
	public static short SLIP_MAXSIZE_02 = 1088;
	/**
	 * Holds the same three sizes as the constants above, in ascending order.
	 */
	public static short[] SLIP_MAXSIZE_ARRAY = new short[] { 320, 576, 1088 };
	/**
	 * Range of the shared trade-id counter: BasePacket.genTradeId wraps from 0x0fff back to
	 * 0x0001, so 0x0000 only comes from initTradeId.
	 */
	public static short SSC_MAXVALUE = 0x0fff;
	public static short SSC_MINVALUE = 0x0001;
	public static short LRC_MAXVALUE = 6;
	public static short FRAME_MAXSIZE = 20;

	/**
	 * Work-mode byte that BaseCmd writes first in every request and BaseCmdResp expects in every
	 * response.
	 */
	public static byte BTC_CONTACT = 0x01;
	
	public static byte RESERVE_BYTE = 0x00;
	/**
	 * SLIP bytes: an END byte inside a frame is sent as ESC then END_REPLACED, and an ESC byte as
	 * ESC then ESC_REPLACED.
	 */
	public static byte SLIP_END = (byte) 0xC0;
	public static byte SLIP_END_REPLACED = (byte) 0xDC;
	public static byte SLIP_ESC = (byte) 0xDB;
	public static byte SLIP_ESC_REPLACED = (byte) 0xDD;
	
	public static byte[] BTC_INFO = HexSupport.toBytesFromHex("0001");
	public static byte[] BTC_UNIT = HexSupport.toBytesFromHex("0003");
	public static byte[] BTC_DATA = HexSupport.toBytesFromHex("0004");
	public static byte[] BTC_AUTH = HexSupport.toBytesFromHex("0005");
	
	public static byte[] BTC_DISCONNECT = HexSupport.toBytesFromHex("0101");
	public static byte[] BTC_CONNECT = HexSupport.toBytesFromHex("0102");
	public static byte[] BTC_ATR = HexSupport.toBytesFromHex("0103");
	public static byte[] BTC_APDU = HexSupport.toBytesFromHex("0104");
	public static byte[] BTC_PPS = HexSupport.toBytesFromHex("0105");
	

	public static byte[] BTC_IO_OK = HexSupport.toBytesFromHex("0000");
	/**
	 * Hex-string form of BTC_IO_OK, compared with the response result code in
	 * BaseCmdResp.parseResp.
	 */
	public static String BTC_IO_OK_STR ="0000";
	public static byte[] BTC_ILLEAGAL_CMD = HexSupport.toBytesFromHex("0001");
	public static byte[] BTC_IO_TIMEOUT = HexSupport.toBytesFromHex("0002");
	public static byte[] BTC_IO_ERROR = HexSupport.toBytesFromHex("0003");
	public static byte[] APC_IO_BUSY = HexSupport.toBytesFromHex("0004");
	public static byte[] BTC_ILLEAGAL_STATUS = HexSupport.toBytesFromHex("0005");
	public static byte[] BTC_SSC_ERROR = HexSupport.toBytesFromHex("0006");
	public static byte[] BTC_MODE_ERROR = HexSupport.toBytesFromHex("0007");
	

}
