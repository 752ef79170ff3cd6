/*
 * Sends APDU commands to the connected device through channel commands and turns the replies back
 * into hex strings. openChannel marks the shared ApduChannelState open only after the device
 * answers with the success payload, and closeChannel clears it; the send methods do not check that
 * state themselves. sendApdu frames several commands behind an FFFF prefix with per-command
 * lengths. sendRawApdu enforces size limits and may split a long command into a 5-byte header and
 * a body sent under one trade id. sendApduWithResp follows up 61xx and 6Cxx status words until a
 * final reply arrives, and parserApdus then splits a batched reply into one string per command.
 */
package com.garbebex.sharkey.ble.apdu;

import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.apdu.exception.ApduLenthException;
import com.garbebex.sharkey.ble.sharkey.SharkeyBLEComm;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.ApduChannelCmdResp;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.SharkeyRuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApduUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(ApduUtil.class.getSimpleName());

	/**
	 * Marker that opens a batched request; sendRawApdu(String,int) also uses this prefix to tell
	 * batched hex from single hex.
	 */
	private static final String APDU_MULT_HEAD_HEX = "FFFF";
	private static final byte[] APDU_MULT_HEAD = HexSupport.toBytesFromHex(APDU_MULT_HEAD_HEX);
	
	/**
	 * GET RESPONSE template; gen61or6cApdu copies it and writes SW2 into its last byte.
	 */
	private static final byte[] APDU_61_REQ = HexSupport.toBytesFromHex("00C0000000");
	
	/**
	 * Package name recorded as channel holder by the timeout-based openChannel overloads.
	 */
	private static final String SHARKEY_MAIN_PACKAGE_NAME = "sharkey_traffic";

	/**
	 * Public entry for the normal case; passes forDisConn=false through to toFastMode.
	 */
	public static boolean turnToFast(){
		return turnToFast(false);
	}
	
	/**
	 * 手机端切换为快速传输模式
	 * @return
	 */
	private static boolean turnToFast(boolean forDisConn){
		// Returns true without switching when the device needs no switch. Returns false when no
		// device is connected or when any exception is thrown. Otherwise returns the result of
		// SharkeyConnHelper.toFastMode.
		LOGGER.info("WD FAST turnToFast...");
		try {
			SharkeyConnHelper mgr = SharkeyConnHelper.getIns();
			SharkeyDevice sharkeyDevice =mgr.getSharkeyDevice();
			if(sharkeyDevice == null){
				LOGGER.debug("WD FAST sharkeyDevice == null");
				return false;
			}
			
			// up设备不支持设置蓝牙速率时，无需切换
			if(sharkeyDevice.isUpDevice() && sharkeyDevice.getFuncSupport().isSetBtSpeed()==false){
				LOGGER.info("WD FAST up shortConn, no need turn to fast!");
				return true;
			}
			
			// W1 devices for which CommonUtils.compareAPPVersion("1.67", version) is true are
			// reported as switched without calling toFastMode.
			if(sharkeyDevice.getType() == SharkeyDevice.TYPE_W1) {
				if(CommonUtils.compareAPPVersion("1.67", sharkeyDevice.getVersion())) {
					LOGGER.info("WD FAST old ver w1, no need turn to fast!");
					return true;
				} 
			}
			
			return mgr.toFastMode(forDisConn);
		}catch (Exception e) {
			LOGGER.error("WD FAST turn to fast ble model error!",e);
		}
		return false;
	}
	
	/**
	 * 打开apdu channel
	 * @return AL结果
	 */
	public static boolean openChannel() {
		// 10000 ms is also the floor that setTimeout enforces, so this is the shortest allowed
		// wait.
		return openChannel(10000);
	}

	/**
	 * 打开apdu channel,指定超时时间
	 * @param timeout 超时时间
	 * @return AL结果
	 */
	public static boolean openChannel(int timeout) {
		ApduChannelCmd openCmd = new ApduChannelCmd(ApduChannelCmd.ApduChannelType.OPEN_CHANNEL, null, false);
		setTimeout(openCmd, timeout);
		return openChannel(openCmd, SHARKEY_MAIN_PACKAGE_NAME);
	}

	private static void setTimeout(ApduChannelCmd cmd, int timeout) {
		// Any value below 10000 ms, including zero or a negative one, is raised to 10000. For
		// example, openChannel(3000) still waits 10 s.
		if(timeout < 10000) {
			LOGGER.info("Channel timeout less than {}ms, set to {}ms!", 10000, 10000);
			timeout = 10000;
		}
		cmd.setTimeout(timeout);
	}

	public static boolean openChannel(ApduChannelCmd cmd, String packageName){
		LOGGER.info("open apdu channel");
		//检测是否已经打开了，没有直接打开，有等待空闲后，在打开
		int checkTime = 0;
		while(true){
			if(!ApduChannelState.isOpened()){
				break;
			}
			try {
				LOGGER.debug("waiting for apdu channel free {}", checkTime);
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}

			//避免卡死
			if(checkTime ++ >= 30){
				return false;
			}
		}

		ApduChannelCmdResp resp = cmd.sendSync();
		if (resp == null) {
			LOGGER.info("open apdu channel fail");
			return false;
		}

		// Only an exact case-insensitive hex match with SUCCESS_RESP_DATA marks the channel open.
		// Any other payload counts as failure and leaves the shared state unchanged.
		if(ApduChannelCmdResp.SUCCESS_RESP_DATA.equalsIgnoreCase(HexSupport.toHexFromBytes(resp.getDataPacket()))){
			ApduChannelState.openChannel(packageName);
			LOGGER.info("open apdu channel  success!");
			return true;
		}

		LOGGER.info("open apdu channel fail");
		return false;
	}

	/**
	 * 关闭apdu channel
	 * @return AL结果
	 */
	public static boolean closeChannel() {
		return closeChannel(10000);
	}

	/**
	 * 关闭apdu channel，指定超时时间
	 * @param timeout 超时时间
	 * @return AL结果
	 */
	public static boolean closeChannel(int timeout) {
		ApduChannelCmd closeCmd = new ApduChannelCmd(ApduChannelCmd.ApduChannelType.CLOSE_CHANNEL, null, false);
		setTimeout(closeCmd, timeout);
		return closeChannel(closeCmd);
	}

	/**
	 * 发送关闭指令，有响应即视为关闭成功
	 * @param cmd
	 * @return 是否关闭成功
	 */
	public static boolean closeChannel(ApduChannelCmd cmd){
		boolean isSuccess = false;
		LOGGER.info("close apdu channel");
		// Any non-null reply counts as closed, whatever its payload. On a null reply the shared
		// state still says open, so later openChannel calls keep waiting on it.
		ApduChannelCmdResp resp = cmd.sendSync();
		if (resp != null) {
			isSuccess = true;
			ApduChannelState.closenChannel();
			LOGGER.info("close apdu channel  success!");
		} else {
			LOGGER.info("close apdu channel fail");
		}

		return isSuccess;
	}


	/**
	 * 发送单条apdu
	 * @param apdu 发送的apdu
	 * @return 返回apdu
	 * @throws ApduLenthException
	 */
	public static String sendSingleApdu(String apdu) throws ApduLenthException {
		return sendSingleApdu(apdu, 0);
	}

	/**
	 * 批量发送apdu
	 * @param apduList 需要发送的apdu list
	 * @return 返回list
	 * @throws ApduLenthException
	 */
	public static List<String> sendApdu(List<String> apduList) throws ApduLenthException {
		return sendApdu(apduList, 0);
	}

	/**
	 * 发送单条apdu 指令，指定超时时间
	 * @param apdu 发送的apdu
	 * @param timeout 指定的超时时间
	 * @return 返回apdu
	 * @throws ApduLenthException
	 */
	public static String sendSingleApdu(String apdu, int timeout) throws ApduLenthException {
		// Wraps the command in a one-element list so it goes through sendApdu unbatched. Returns
		// null when sendApdu returns null or an empty list.
		List<String> listApdu = new ArrayList<>();
		listApdu.add(apdu);

		List<String> rsp = sendApdu(listApdu, timeout);
		if(rsp != null && rsp.size() > 0) {
			return rsp.get(0);
		}
		return null;
	}

	/**
	 * 批量发送apdu，指定超时时间
	 * @param apduList 需要发送的apdu list
	 * @param timeout 指定的超时时间
	 * @return 返回list
	 * @throws ApduLenthException
	 */
	public static List<String> sendApdu(List<String> apduList, int timeout) throws ApduLenthException {
		String apduHex = "";
		boolean multiFlag = false;
		// A null or empty list leaves apduHex empty, which sendRawApdu rejects with
		// ApduLenthException.
		if (apduList != null && apduList.size() > 0) {
			if (apduList.size() == 1) {
				apduHex = apduList.get(0);
			} else {
				// length为每条apdu的长度，如果数量超过1，则需要加上FFFF前缀
				byte[] data = ArrayUtils.clone(APDU_MULT_HEAD);
				for (String apdu_one : apduList) {
					byte[] apduBytes = HexSupport.toBytesFromHex(apdu_one);
					byte[] apduLengthBytes = HexSupport.intToBytes2(apduBytes.length);
					data = ArrayUtils.addAll(data, apduLengthBytes);
					data = ArrayUtils.addAll(data, apduBytes);
				}
				apduHex = HexSupport.toHexFromBytes(data);
				multiFlag = true;
			}
		}

		// Exceptions from sending (length or 7816 support) propagate to the caller; only parsing
		// errors are logged and turned into null.
		String apduRspHex = sendRawApdu(apduHex, timeout, multiFlag);
		try {
			return parserApdus(apduRspHex, multiFlag);
		} catch (Exception e) {
			LOGGER.error("parser apdu resp exception!!", e);
		}
		return null;
	}

	public static String sendRawApdu(String apduHex, int timeout){
		// 检查前缀 FFFF
		boolean multiFlag = StringUtils.isNotBlank(apduHex) && StringUtils.startsWithIgnoreCase(apduHex, APDU_MULT_HEAD_HEX);
		return sendRawApdu(apduHex, timeout, multiFlag);
	}

	/**
	 * 底层发送实现
	 * @param apduHex
	 * @param timeout
	 * @param multiFlag
	 * @return
	 */
	private static String sendRawApdu(String apduHex, int timeout, boolean multiFlag) {

		// A batched request needs a device that reports 7816 support, and this check runs before
		// the length checks.
		if (multiFlag && (!SharkeyBLEComm.getSharkeyDevice().isSupport7816())) {
			LOGGER.error("device not Support 7816, cannot send apdu list!");
			throw new SharkeyRuntimeException("device not Support 7816, cannot send apdu list! Use sendSingleApdu.");
		}
		
		// The limit is counted in hex characters: 536 characters is 268 bytes. It applies to the
		// whole batched frame, including the FFFF prefix and the length fields.
		if (apduHex.length() > 536) {
			LOGGER.error("apdu lengh over {}", 268);
			throw new ApduLenthException("apdu lengh over 268");
		}

		if (apduHex.length() == 0) {
			LOGGER.info("apdu lengh error");
			throw new ApduLenthException("apdu lengh is 0");
		}

		// splitApdu returns either one piece or a 5-byte header plus the body.
		List<byte[]> list = splitApdu(apduHex);

		String apduRspHex = "";
		if (list.size() == 1) {
			LOGGER.info("totla apdu to send");
			byte[] rsp = sendApduWithResp(list.get(0), null, multiFlag, null, timeout);
			apduRspHex = HexSupport.toHexFromBytes(rsp);

		} else {
			LOGGER.info("split apdu to send");
			// The header goes first, without any reply handling, and its trade id is reused for
			// the body. If the header gets no reply, apduRspHex stays empty and that empty string
			// is returned.
			Map<String,Object> rspMap = ApduUtil.sendApduWithoutResp(list.get(0));
			if((Boolean)rspMap.get("sendResult")){
				byte id = (Byte) rspMap.get("id");
				// Passing the header lets the INS check on the first reply compare against the
				// header's INS byte instead of the body's second byte.
				byte[] rsp = sendApduWithResp(list.get(1), list.get(0), multiFlag, new byte[]{id}, timeout);
				apduRspHex = HexSupport.toHexFromBytes(rsp);
			}
		}
		LOGGER.debug("APDU util respStr:{}", apduRspHex);
		return apduRspHex;
	}

	/**
	 * Walks a batched reply as repeated records of a 2-byte length followed by data. For example,
	 * "000290000003AABBCC" yields "9000" (length 2, cursor moves to 8) and then "AABBCC" (length
	 * 3, cursor ends at 18). A record whose length runs past the end throws, and sendApdu turns
	 * that into null.
	 */
	private static List<String> parserApdus(String sendApdusOneResp,boolean multiFlag){
		List<String> apduResp = new ArrayList<>();
		if (!multiFlag) {
			LOGGER.debug("not multiFlag:{}",sendApdusOneResp);
			apduResp.add(sendApdusOneResp);
		} else {
			LOGGER.debug("is multiFlag:{}",sendApdusOneResp);
			int cursor = 0;
			int len;
			/**
			 * 每条响应前2字节（4个十六进制字符）为该条响应的字节长度，后面为响应内容
			 */
			while (cursor < sendApdusOneResp.length()) {
				int lenCursor = cursor + 2 * 2;
				String lenByte = sendApdusOneResp.substring(cursor, lenCursor);
				int lenNum = Integer.parseInt(lenByte, 16);
				len = lenCursor + lenNum * 2;
				String apduResult = sendApdusOneResp.substring(lenCursor, len);
				apduResp.add(apduResult);
				cursor = len;
			}
		}
		return apduResp;
	}

	/**
	 * 发送拆分后的首段apdu，返回发送结果及交易id
	 * @param apdu
	 * @return
	 */
	private static Map<String,Object> sendApduWithoutResp(byte[] apdu){
		ApduChannelCmd sendApduCmd = new ApduChannelCmd(ApduChannelCmd.ApduChannelType.SEND_APDU, apdu, false);
		ApduChannelCmdResp resp = sendApduCmd.sendSync();
		Map<String,Object> rspMap = new HashMap<>();
		// sendResult is true for any non-null reply; id is the trade id the command carried when
		// it was sent.
		rspMap.put("sendResult",resp != null);
		rspMap.put("id",sendApduCmd.getTradeId());
		return rspMap;
	}

	/**
	 * 发送apdu并获取响应；单条apdu时处理INS以及61xx/6cxx，批量apdu直接返回响应
	 *
	 * @param head the 5-byte header already sent when apdu is the tail of a split APDU, else null;
	 *             the first response's INS is checked against it
	 * @return
	 */
	private static byte[] sendApduWithResp(byte[] apdu,byte[] head,boolean multiFlag,byte[] id,int timeout){
		byte[] apduRsp = null;

		// Timeouts under 5000 ms are raised to 5000, which is lower than the 10000 ms floor used
		// for open and close.
		if(timeout < 5000) {
			LOGGER.info("APDU timeout less than {}ms, set to {}ms!", 5000, 5000);
			timeout = 5000;
		}

		ApduChannelCmd sendApduCmd = new ApduChannelCmd(ApduChannelCmd.ApduChannelType.SEND_APDU, apdu, false);
		sendApduCmd.setTimeout(timeout);
		// When given, the trade id ties this send to the header sent earlier by
		// sendApduWithoutResp.
		if(id !=null)
			sendApduCmd.setTradeId(id[0]);
		//send apdu
		ApduChannelCmdResp sharkeyResp = sendApduCmd.sendSync();
		//if resp null then return null
		if (sharkeyResp == null) {
			LOGGER.info("apdu resp is null!!");
			return null;
		} else if (sharkeyResp.getDataPacket() == null || sharkeyResp.getDataPacket().length == 0) {
			LOGGER.info("apdu resp is null!!");
			return null;
		}

		// For a single command the loop first strips a leading INS echo if one is present. If SW1
		// is 0x61 or 0x6C it then builds the follow-up command and sends it. It stops at any other
		// status word or at a null or empty reply. Follow-up commands carry no trade id and are
		// not length-checked.
		if (!multiFlag) {
			// 响应为61xx/6cxx时重发，否则返回响应
			while (true) {
				if (sharkeyResp == null || sharkeyResp.getDataPacket() == null || sharkeyResp.getDataPacket().length == 0) {
					LOGGER.info("apdu resp is null!!");
					return null;
				}
				LOGGER.info("single  apdu resp, check is INS");
				// head applies only to the first reply. It is cleared before each follow-up, so
				// later checks use the follow-up command's own bytes.
				if (isIns(head != null ? head : sendApduCmd.getData(), sharkeyResp)) {
					LOGGER.info("is INS, deal INS");
					// Removing the echo byte leaves only the card's reply, which becomes the
					// returned payload.
					sharkeyResp.setDataPacket(dealIns(sharkeyResp));

					if (is61Or6c(sharkeyResp)) {
						LOGGER.info("apdu resp with 61xx or 6cxx, deal 61xx or 6cxx");
						byte[] apdu_61 = gen61or6cApdu(sendApduCmd, sharkeyResp);
						LOGGER.info("resend apdu:" + HexSupport.toHexFromBytes(apdu_61));
						sendApduCmd = new ApduChannelCmd(ApduChannelCmd.ApduChannelType.SEND_APDU,
								apdu_61, false);
						sendApduCmd.setTimeout(timeout);
						head = null;
						sharkeyResp = sendApduCmd.sendSync();
						continue;
					} else {
						LOGGER.info("apdu resp without 61xx or 6cxx, return resp");
						break;
					}

				} else {
					if (is61Or6c(sharkeyResp)) {
						LOGGER.info("apdu resp with 61xx or 6cxx, deal 61xx or 6cxx!!");
						byte[] apdu_61 = gen61or6cApdu(sendApduCmd, sharkeyResp);
						LOGGER.info("resend apdu:" + HexSupport.toHexFromBytes(apdu_61));
						sendApduCmd = new ApduChannelCmd(ApduChannelCmd.ApduChannelType.SEND_APDU,
								apdu_61, false);
						sendApduCmd.setTimeout(timeout);
						head = null;
						sharkeyResp = sendApduCmd.sendSync();
						continue;
					} else {
						LOGGER.info("single  apdu resp, not INS 61xx 6cxx, return apdu resp!!");
						break;
					}

				}
			}
			apduRsp = sharkeyResp.getDataPacket();
		} else {
			LOGGER.info("multi  apdu resp, not check INS 61xx 6cxx, return apdu resp!!");
			// Batched replies are returned as received, without INS or status-word handling;
			// parserApdus splits them afterwards.
			apduRsp = sharkeyResp.getDataPacket();
		}

		return apduRsp;
	}

	/**
	 * 产生61xx/6cxx指令：
	 *  61xx：00C00000XX；
	 *  6cxx：原指令，最后一字节改为XX；
	 * 
	 * @param cmd
	 * @param resp
	 * @return byte[]
	 */
	private static byte[] gen61or6cApdu(ApduChannelCmd cmd, ApduChannelCmdResp resp) {
		try {
			byte[] dataPacket = resp.getDataPacket();
			// SW1 and SW2 are the last two bytes. For example, a reply ending in 6110 gives
			// 00C0000010.
			byte sw1 = dataPacket[dataPacket.length-2];
			byte sw2 = dataPacket[dataPacket.length-1];

			if ((byte)0x61 == sw1) {
				LOGGER.info("gen 61xx apdu");
				byte[] apdu_61 = ArrayUtils.clone(APDU_61_REQ);
				apdu_61[apdu_61.length-1] = sw2;
				return apdu_61;
			} else if ((byte)0x6c == sw1) {
				LOGGER.info("gen 6cxx apdu");
				// For 6Cxx the sent command is reused with its last byte replaced by SW2, written
				// into the array returned by cmd.getData().
				byte[] cmdData = cmd.getData();
				cmdData[cmdData.length-1] = sw2;
				return cmdData;
			} else {
				// Any other SW1, or any exception while reading the bytes, yields null.
				LOGGER.error("resp not 61xx nor 6cxx, return null");
				return null;
			}
		} catch (Exception e) {
			LOGGER.error("gen 61xx 6cxx exp!", e);
			return null;
		}

	}

	/**
	 * Only SW1 is checked; it matches either 0x61 or 0x6C, whatever SW2 is.
	 */
	private static boolean is61Or6c(ApduChannelCmdResp resp) {
		byte[] dataPacket = resp.getDataPacket();
		byte sw1 = dataPacket[dataPacket.length-2];
		if ((byte)0x61 == sw1) {
			LOGGER.info("apdu resp with 61xx");
			return true;
		} else if ((byte)0x6c == sw1) {
			LOGGER.info("apdu resp with 6cxx");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Compares the command's INS byte (index 1) with the reply's first byte. On 7816 devices the
	 * check is skipped and always returns false.
	 */
	private static boolean isIns(byte[] cmdData, ApduChannelCmdResp resp) {
		if (getCurrDev().isSupport7816()) {
			LOGGER.debug("7816 no ins in head.");
			return false;
		}
		return cmdData[1] == resp.getDataPacket()[0];
	}

	private static SharkeyDevice getCurrDev(){
		return SharkeyConnHelper.getIns().getSharkeyDevice();
	}
	
	/**
	 * 删除响应头部的ins字节
	 */
	private static byte[] dealIns(ApduChannelCmdResp resp) {
		// Drops exactly one leading byte (two hex characters) by working on the hex form.
		byte[] data = resp.getDataPacket();
		String dataHex = HexSupport.toHexFromBytes(data);
		String dealedHex = dataHex.substring(2, dataHex.length());
		
		return HexSupport.toBytesFromHex(dealedHex);
	}


	/**
	 * 分割apdu指令，长度超过8字节时拆分为前5字节和剩余部分
	 * @param apduHex
	 * @return
	 */
	private static List<byte[]> splitApdu(String apduHex) {
		// 7816 devices take the command whole. Otherwise a command over 8 bytes is split after its
		// 5-byte header. For example, 00D600000411223344 (9 bytes) becomes 00D6000004 and
		// 11223344, while an 8-byte command is sent whole.
		List<byte[]> apduList = new ArrayList<byte[]>();
		if (getCurrDev().isSupport7816()) {
			LOGGER.debug("7816 apdu not need split!!");
			apduList.add(HexSupport.toBytesFromHex(apduHex));
		} else if (apduHex.length() > 8 * 2) {
			LOGGER.info("device type=W1,device version<1.68,apdu length>8; apdu need split!!");
			String front = apduHex.substring(0, 5 * 2);
			String tail = apduHex.substring(5 * 2, apduHex.length());
			byte[] frontBytes = HexSupport.toBytesFromHex(front);
			byte[] tailBytes = HexSupport.toBytesFromHex(tail);
			apduList.add(frontBytes);
			apduList.add(tailBytes);
		} else {
			apduList.add(HexSupport.toBytesFromHex(apduHex));
		}
		return apduList;
	}

}
