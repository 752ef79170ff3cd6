/*
 * Has no fields or parsing of its own. It is built only from an existing base response.
 */
package com.garbebex.unionpay.bt.custom.cmd;

public class CmdCustomResp extends BaseCmdResp {

    public CmdCustomResp(BaseCmdResp resp) {
        super(resp);
    }
}
