/*
 * Response to an APDU request: it logs the data region when the result code equals BTC_IO_OK and
 * logs the code otherwise; it sets no fields.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdBTCApduResp extends BaseCmdResp {

	private static final Logger LOGGER = LoggerFactory.getLogger(CmdBTCApduResp.class.getSimpleName());

	public CmdBTCApduResp() {
	}

	public CmdBTCApduResp(final BaseCmdResp resp) {
		super(resp);
	}

	@Override
	protected void parseRespData(byte[] data) {
		String res = HexSupport.toHexFromBytes(this.getResCode());
		// The result code is compared as a hex string, and the data itself stays available through
		// getData.
		if (StringUtils.equals(HexSupport.toHexFromBytes(UpConstant.BTC_IO_OK), res)) {
			LOGGER.debug("CmdBTCApduResp:{}", HexSupport.toHexFromBytes(data));
		} else {
			LOGGER.error("CmdBTCApduResp failed, rescode:{}", res);
		}
	}
}
