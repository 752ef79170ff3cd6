/*
 * Builds the SMS reminder request with command code 0: count, index and flag bytes, the UTF-8
 * message text, then a terminating 0 byte. Long texts are shortened before packing. getData
 * returns null when the text is null or UTF-8 encoding fails.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.CharUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsRemindCmd extends BaseSharkeyCmd<SmsRemindCmdResp> {
	private static final Logger LOGGER = LoggerFactory.getLogger(SmsRemindCmd.class.getSimpleName());
	private int smsCount;
	private int smsIndex;
	private int flag;
	private String smsData;
	
	public SmsRemindCmd(int smsCount,int smsIndex,int flag,String smsData){
		this.smsCount = smsCount;
		this.smsIndex = smsIndex;
		this.flag = flag;
		this.smsData = smsData;
	}
	
	@Override
	public byte[] getData() {
		byte[] dataByte;
		try {
			if (smsData == null) {
				LOGGER.error("sms content is null");
				return null;
			}
			dataByte = smsData.getBytes("utf-8");
			// 短信内容过长 直接进行截取
			if (dataByte.length > 260) {
				LOGGER.debug("sms dataByte too long");
				char[] dataNew = smsData.toCharArray();
				char[] dataByteNew = new char[0];
				String smsDataNew = "";
				for (int i = 0; i < dataNew.length; i++) {
					dataByteNew = ArrayUtils.addAll(dataByteNew, dataNew[i]);
					smsDataNew = smsDataNew + CharUtils.toString(dataNew[i]);
					if (smsDataNew.getBytes("utf-8").length > 250) {
						break;
					}
				}
				LOGGER.debug("sms 发送短信文本 " + smsDataNew + "...");
				dataByte = (smsDataNew + "...").getBytes("utf-8").clone();
			}
			// The three header bytes come from HexSupport.toByteFromInt, in count, index, flag
			// order, and lead the payload.
			byte bytesSmsNumber = HexSupport.toByteFromInt(smsCount);
			byte bytesSmsIndex = HexSupport.toByteFromInt(smsIndex);
			byte bytesSmsFlag = HexSupport.toByteFromInt(flag);
			byte[] data = ArrayUtils.addAll(new byte[] { bytesSmsNumber }, bytesSmsIndex, bytesSmsFlag);
			data = ArrayUtils.addAll(data, dataByte);
			// A single 0 byte follows the text as its end marker.
			data = ArrayUtils.add(data, (byte) 0);
			return data;
		} catch (UnsupportedEncodingException e) {
			LOGGER.error("send smsRemindCmd error!", e);
			return null;
		}
		
	}

	@Override
	public Class<SmsRemindCmdResp> getRespClass() {
		return SmsRemindCmdResp.class;
	}
	@Override
	public byte getCmdCode() {
		return 0;
	}

}
