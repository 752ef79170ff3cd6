/*
 * Sends hex text supplied by the caller as the payload of a data command. The string is kept when
 * the command is built and turned into bytes only when the request data is asked for. Replies are
 * parsed as CmdCustomResp.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.custom.UpConstant;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdCustom extends BaseCmd<CmdCustomResp> {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdCustom.class.getSimpleName());
    public final String customData;

    public CmdCustom(final String customData) {
        super(UpConstant.BTC_DATA);
        this.customData = customData;
    }

    @Override
    protected Class<CmdCustomResp> respClass() {
        return CmdCustomResp.class;
    }

    @Override
    protected byte[] dataReq() {
        if (StringUtils.isBlank(customData)) {

        }
        // The hex text is converted on every call to dataReq, not once in the constructor.
        byte[] data = HexSupport.toBytesFromHex(customData);
        LOGGER.debug("customDataRegion:{}", HexSupport.toHexFromBytes(data));
        return data;
    }
}
