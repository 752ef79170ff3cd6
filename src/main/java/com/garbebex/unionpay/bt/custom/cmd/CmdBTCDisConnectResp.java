/*
 * Handles the reply to the disconnect command. A success code sets the device status to 17. Any
 * other code is only logged, and the status stays as it was.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdBTCDisConnectResp extends BaseCmdResp {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdBTCDisConnectResp.class.getSimpleName());

    public CmdBTCDisConnectResp() {
    }

    public CmdBTCDisConnectResp(BaseCmdResp resp) {
        super(resp);
    }

    @Override
    protected void parseRespData(byte[] respData) {
        String retCode = HexSupport.toHexFromBytes(getResCode());
        if (StringUtils.equals(HexSupport.toHexFromBytes(UpConstant.BTC_IO_OK), retCode)) {
            // No fields are read from the payload. It is logged at debug level and nothing more.
            LOGGER.debug("CmdBTCDisConnectResp:{}", HexSupport.toHexFromBytes(respData));
            getUpDev().setStatus(17);
        } else {
            LOGGER.error("CmdBTCDisConnectResp failed, rescode:{}", retCode);
        }
    }
}
