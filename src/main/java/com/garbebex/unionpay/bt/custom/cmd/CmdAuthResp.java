/*
 * Authentication response: when the result code equals BTC_IO_OK, it sets the owning device's
 * status to 16 and records success; otherwise it logs the code. getUpDev must be set before
 * parsing, or the success path throws a NullPointerException.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdAuthResp extends BaseCmdResp {

	private static final Logger LOGGER = LoggerFactory.getLogger(CmdAuthResp.class.getSimpleName());

	private boolean authSucc = false;

	public CmdAuthResp() {
	}

	public CmdAuthResp(final BaseCmdResp resp) {
		super(resp);
	}
	@Override
	protected void parseRespData(byte[] data) {
		// The result code is compared as a hex string with BTC_IO_OK.
		String res = HexSupport.toHexFromBytes(this.getResCode());
		if (StringUtils.equals(HexSupport.toHexFromBytes(UpConstant.BTC_IO_OK), res)) {
			// 认证完成状态
			getUpDev().setStatus(16);
			authSucc = true;
		} else {
			LOGGER.error("auth failed, rescode:{}", res);
		}
	}
	public boolean isAuthSucc() {
		return authSucc;
	}
}
