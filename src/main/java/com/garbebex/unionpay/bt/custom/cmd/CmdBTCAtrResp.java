/*
 * ATR response: when the result code equals BTC_IO_OK, it logs the data and sets the owning
 * device's status to 19; otherwise it logs the code.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdBTCAtrResp extends BaseCmdResp {

	private static final Logger LOGGER = LoggerFactory.getLogger(CmdBTCAtrResp.class.getSimpleName());

	public CmdBTCAtrResp() {
	}

	public CmdBTCAtrResp(final BaseCmdResp resp) {
		super(resp);
	}

	@Override
	protected void parseRespData(byte[] data) {
		String res = HexSupport.toHexFromBytes(this.getResCode());
		// On success it calls getUpDev, so the device must be set before parsing.
		if (StringUtils.equals(HexSupport.toHexFromBytes(UpConstant.BTC_IO_OK), res)) {
			LOGGER.debug("CmdBTCAtrResp:{}", HexSupport.toHexFromBytes(data));
			// ATR完成状态
			getUpDev().setStatus(19);
		} else {
			LOGGER.error("CmdBTCAtrResp failed, rescode:{}", res);
		}
	}

}
