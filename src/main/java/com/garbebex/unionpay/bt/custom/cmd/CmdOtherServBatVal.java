/*
 * Defines a data command that sends no payload and passes a timeout argument of 5_000 to the base
 * class. It parses replies as CmdOtherServBatValResp and also implements IOtherServCmd.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.unionpay.bt.custom.UpConstant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdOtherServBatVal extends BaseCmd<CmdOtherServBatValResp> implements IOtherServCmd {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdOtherServBatVal.class.getSimpleName());

    public CmdOtherServBatVal() {
        super(5_000, UpConstant.BTC_DATA);
    }

    @Override
    protected Class<CmdOtherServBatValResp> respClass() {
        return CmdOtherServBatValResp.class;
    }

    @Override
    protected byte[] dataReq() {
        return null;
    }
}
