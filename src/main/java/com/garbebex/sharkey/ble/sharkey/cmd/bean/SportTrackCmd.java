/*
 * Builds the command-44 track sync request once, in the constructor: the sync style byte, then
 * startNo and stopNo as encoded by DataTypeUtils.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;

public class SportTrackCmd extends BaseSharkeyCmd<SportTrackCmdResp> {
	private byte[] reqByte;

	public SportTrackCmd(byte syncSportStyle,int startNo,int stopNo){
		//构建请求数据结构
		byte[] byteTrackNo = DataTypeUtils.getBytes(startNo);
		byte[] byteTrackNum = DataTypeUtils.getBytes(stopNo);
		byte[] byteSyncType = new byte[1];
		byteSyncType[0] = syncSportStyle;
		reqByte = ArrayUtils.addAll(byteSyncType, byteTrackNo);
		reqByte = ArrayUtils.addAll(reqByte, byteTrackNum);
	}
	
	@Override
	public byte[] getData() {
		
		// Returns the same array that the constructor built on every call, so any change a caller
		// makes to it carries over.
		return reqByte;
	}

	@Override
	public Class<SportTrackCmdResp> getRespClass() {
		return SportTrackCmdResp.class;
	}

	@Override
	public byte getCmdCode(){
		return 44;
	}

}
