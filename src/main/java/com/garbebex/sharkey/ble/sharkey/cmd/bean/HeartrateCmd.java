/*
 * Requests heart-rate records for a time range with command 0x27. The payload is the start value's
 * bytes followed by the end value's bytes, built once in the constructor.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * HeartrateCmd
 * 
 * 心率请求命令
 * 
 *
 */
public class HeartrateCmd extends BaseSharkeyCmd<HeartrateCmdResp> {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(HeartrateCmd.class.getSimpleName());
	
	/**
	 * 请求开始时间和结束时间
	 */
	private byte[] heartrateDate;

	/**
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 */
	public HeartrateCmd(int startTime, int endTime) {
		super();
		
		LOGGER.debug("向设备请求心率开始时间为：" + startTime + "结束时间为：" + endTime);
		
		// Byte width and order come from DataTypeUtils.getBytes. The two arrays are simply joined,
		// start first.
		heartrateDate = ArrayUtils.addAll(DataTypeUtils.getBytes(startTime),
				DataTypeUtils.getBytes(endTime));
	}

	@Override
	public byte[] getData() {
		// Returns the stored array, not a copy.
		return heartrateDate;
	}

	@Override
	public byte getCmdCode() {
		return 0x27;
	}

	@Override
	public Class<HeartrateCmdResp> getRespClass() {
		return HeartrateCmdResp.class;
	}
}
