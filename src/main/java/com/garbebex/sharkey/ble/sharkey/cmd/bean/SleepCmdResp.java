/*
 * Parses the command-23 sleep reply: a 4-byte start minute, a 2-byte minute count, then one detail
 * byte per minute. The expected length comes from getLength(), or from extendsLen when getLength()
 * is -1. A payload of any other length is dropped and every field keeps its default.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmdResp;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepCmdResp extends BaseSharkeyCmdResp {
	private static final String SLEEP_LOG = "NEWSLEEP：";
	private static final Logger LOGGER = LoggerFactory.getLogger(SleepCmdResp.class.getSimpleName());
	
	private Short dataLength = 0;
	private int startMinute = 0;
	private short continueMinute = 0;
	private byte[] sleepMinuteData = null;

	
	@Override
	public void parseDataPacket(byte[] dataPacket) {
		byte[] byteDataLen = null;
		boolean flag = true;
		
		if(this.getLength()!=-1){
			// The length byte goes in slot 0 of a two-byte array, with slot 1 left zero, before
			// conversion to a short.
			byteDataLen = new byte[2];
			byteDataLen[0] = this.getLength();
			dataLength = DataTypeUtils.getShort(byteDataLen);
			LOGGER.info(SLEEP_LOG+"dataLength = "+dataLength);
			//判断数据和返回数据长度是否一致
			if(dataPacket == null || dataPacket.length != dataLength){
				dataPacket = null;
				flag = false;
			}
		} else {
			dataLength = DataTypeUtils.getShort(extendsLen);
			LOGGER.info(SLEEP_LOG+"dataLength = "+dataLength);
			//判断数据和返回数据长度是否一致
			if(dataPacket == null || dataPacket.length != dataLength){
				dataPacket = null;
				flag = false;
			}
		}

		// A true flag implies a non-null packet; packets shorter than 6 bytes leave all fields
		// unset.
		if(flag && dataPacket.length >= 6){
			startMinute = DataTypeUtils.getInt(ArrayUtils.subarray(dataPacket, 0, 4));
			LOGGER.info(SLEEP_LOG+"startMinute = "+startMinute);
			continueMinute = DataTypeUtils.getShort(ArrayUtils.subarray(dataPacket, 4, 6));
			LOGGER.info(SLEEP_LOG+"continueMinute = "+continueMinute);
			
			// Detail bytes are kept only when the count fills the rest of the packet exactly. For
			// example, dataLength 66 with continueMinute 60 copies bytes 6 to 65; otherwise
			// sleepMinuteData stays null.
			if(continueMinute == 0 || dataLength <= 6 || dataLength != continueMinute + 6) {
				LOGGER.warn(SLEEP_LOG+"watch response no detail sleep data...");
			} else {
				LOGGER.debug(SLEEP_LOG+"watch respone detail sleep data...");
				sleepMinuteData = ArrayUtils.subarray(dataPacket, 6, continueMinute + 6);
			}
		}
	}
	
	public Short getDataLength() {
		return dataLength;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public short getContinueMinute() {
		return continueMinute;
	}
	
	public byte[] getSleepMinuteData() {
		return sleepMinuteData;
	}
	
	@Override
	public byte getCmdCode() {
		return 23;
	}

}
