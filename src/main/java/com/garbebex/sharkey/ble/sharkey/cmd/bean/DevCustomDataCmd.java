/*
 * Sends caller-supplied bytes as the payload of command 0x29 and expects DevCustomDataCmdResp in
 * reply.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;

/**
 * 
 * DevCustomDataCmd
 * 
 * 设备请求自定义数据命令
 * 
 *
 */
public class DevCustomDataCmd extends BaseSharkeyCmd<DevCustomDataCmdResp> {

	/** 请求数据 */
	private byte[] reqData;
	
	/**
	 * @param reqData 请求数据
	 */
	public DevCustomDataCmd(byte[] reqData) {
		this.reqData = reqData;
	}

	@Override
	public byte[] getData() {
		// Returns the stored array itself, so any change the caller makes to it after construction
		// shows up in what is sent.
		return reqData;
	}

	@Override
	public byte getCmdCode() {
		return 0x29;
	}

	@Override
	public Class<DevCustomDataCmdResp> getRespClass() {
		return DevCustomDataCmdResp.class;
	}
}
