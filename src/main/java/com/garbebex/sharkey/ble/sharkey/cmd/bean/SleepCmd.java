/*
 * Builds the command-23 sleep-data request: a request type byte, then location and sleep length as
 * encoded by DataTypeUtils. The timeout grows for long requests.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;

public class SleepCmd extends BaseSharkeyCmd<SleepCmdResp> {
	//睡眠切换标志类型的参数,手动切换
	public static final byte SLEEP_CMP_TYPE_BY_HAND = 0x00;
	public static final byte SLEEP_CMP_TYPE_AUTO = 0x01;
	
	private byte request;
	private short location;
	private short sleepLength;
	
	
	/**
	 * @param request         请求 包括 	主动请求，自动干预
	 * 						SLEEP_CMP_TYPE_BY_HAND,SLEEP_CMP_TYPE_AUTO
	 * @param location
	 * @param sleepLength
	 */
	public SleepCmd(byte request, short location, short sleepLength) {
		this.request = request;
		this.location = location;
		this.sleepLength = sleepLength;
		
		// Lengths above 100 set the inherited timeout to 15000 and others to 10000; for example,
		// 101 gives 15000 and 100 gives 10000.
		if(sleepLength > 100) {
			timeout = 15000;
		} else {
			timeout = 10000;
		}
	}

	@Override
	public byte getCmdCode() {
		return 23;
	}
	
	@Override
	public byte[] getData() {
		byte[] byteLocation = DataTypeUtils.getBytes(location);
		byte[] byteSleepLength = DataTypeUtils.getBytes(sleepLength);
		
		byte[] data = null;
		// Adding to a null array yields a new one-element array holding request, so the type byte
		// always comes first.
		data = ArrayUtils.add(data, request);
		data = ArrayUtils.addAll(data, byteLocation);
		data = ArrayUtils.addAll(data, byteSleepLength);
		
		return data;
	}

	@Override
	public Class<SleepCmdResp> getRespClass() {
		return SleepCmdResp.class;
	}
}
