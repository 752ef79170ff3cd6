/*
 * Defines the disconnect command. It sends no payload, passes a timeout argument of 10_000 to the
 * base class, and parses replies as CmdBTCDisConnectResp.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import com.garbebex.unionpay.bt.custom.UpConstant;

public class CmdBTCDisConnect extends BaseCmd<CmdBTCDisConnectResp> {
    public CmdBTCDisConnect() {
        super(10_000, UpConstant.BTC_DISCONNECT);
    }

    @Override
    protected Class<CmdBTCDisConnectResp> respClass() {
        return CmdBTCDisConnectResp.class;
    }

    @Override
    protected byte[] dataReq() {
        return null;
    }
}
