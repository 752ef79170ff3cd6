/*
 * Builds the command-31 request that carries a sport target to the device as four bytes. The reply
 * is parsed by SetSportTargetCmdResp, whose command code is also 31.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SetSportTargetCmd extends BaseSharkeyCmd<SetSportTargetCmdResp> {
	@SuppressWarnings("unused")
	private static final Logger LOGGER = LoggerFactory.getLogger(SetSportTargetCmd.class.getSimpleName());
	private int sportTarget;


	/**
	 * @param sportTarget
	 */
	public SetSportTargetCmd(int sportTarget) {
		this.sportTarget = sportTarget;
	}

	@Override
	public byte[] getData(){
		byte[] bytesSportTarget = HexSupport.intToBytes4(this.sportTarget);
		// Takes the four bytes from intToBytes4 in reverse order, so the last byte it returns is
		// sent first.
		byte[] data = new byte[] {
				bytesSportTarget[3],bytesSportTarget[2],bytesSportTarget[1],bytesSportTarget[0]};
		return data ;
	}

	@Override
	public Class<SetSportTargetCmdResp> getRespClass() {
		return SetSportTargetCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 31;
	}

}
