/*
 * Request that sends an APDU hex string as its data region, with a 5000 timeout. The string is
 * decoded each time reqHex calls dataReq, so setApdu affects the next build.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * APDU命令的数据域只需要从命令的CLA字段开始至Le字段为止
 *
 */
public class CmdBTCApdu extends BaseCmd<CmdBTCApduResp> {

	private static final Logger LOGGER = LoggerFactory.getLogger(CmdBTCApdu.class.getSimpleName());

	private String apdu;

	public CmdBTCApdu(String apdu) {
		super(5000, UpConstant.BTC_APDU);
		this.apdu = apdu;
	}

	@Override
	protected Class<CmdBTCApduResp> respClass() {
		return CmdBTCApduResp.class;
	}

	@Override
	protected byte[] dataReq() {
		LOGGER.debug("up send apdu:{}", apdu);
		return HexSupport.toBytesFromHex(apdu);
	}

	public String getApdu() {
		return apdu;
	}

	public void setApdu(String apdu) {
		this.apdu = apdu;
	}


}
