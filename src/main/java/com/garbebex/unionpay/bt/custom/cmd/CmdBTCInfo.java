/*
 * Defines the info request. It sends no payload, uses the one-argument base constructor with no
 * timeout, and parses replies as CmdBTCInfoResp.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.unionpay.bt.custom.UpConstant;

public class CmdBTCInfo extends BaseCmd<CmdBTCInfoResp>{
    public CmdBTCInfo() {
        super(UpConstant.BTC_INFO);
    }

    @Override
    protected Class<CmdBTCInfoResp> respClass() {
        return CmdBTCInfoResp.class;

    }

    @Override
    protected byte[] dataReq() {
        return null;
    }
}
