/*
 * Implements IApduApi by passing each call unchanged to the matching static ApduUtil method in the
 * ble.apdu package and returning its result.
 */
package com.garbebex.sharkey.topupsdk.api.inter;

import com.garbebex.sharkey.ble.apdu.ApduUtil;

public class SharkeyTopupApduApiImpl implements IApduApi{

	@Override
	public String sendAndReceiveApdu(String apdu) {
		return ApduUtil.sendSingleApdu(apdu);
	}

	@Override
	public boolean openChannel() {
		return ApduUtil.openChannel();
	}

	@Override
	public boolean closeChannel() {
		return ApduUtil.closeChannel();
	}

}
