/*
 * Handles the reply to the connect command. A success code stores a trade id taken from the
 * payload and sets the device status to 18. Any other code is only logged.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdBTCConnectResp extends BaseCmdResp {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdBTCConnectResp.class.getSimpleName());

    public CmdBTCConnectResp() {
    }

    public CmdBTCConnectResp(BaseCmdResp resp) {
        super(resp);

    }

    @Override
    protected void parseRespData(byte[] respData) {
        // The result code and the success constant are both turned into hex strings and compared
        // as text, not as byte arrays.
        String retCode = HexSupport.toHexFromBytes(getResCode());
        if (StringUtils.equals(HexSupport.toHexFromBytes(UpConstant.BTC_IO_OK), retCode)) {
            LOGGER.debug("CmdBTCConnectResp:{}, this is init SSC", HexSupport.toHexFromBytes(respData));
            // The trade id is stored before the status changes, so status 18 is set only after the
            // id has been read from the payload.
            initTradeId(respData);
            getUpDev().setStatus(18);
        } else {
            LOGGER.error("CmdBTCConnectResp failed, rescode:{}", retCode);
        }
    }
}
