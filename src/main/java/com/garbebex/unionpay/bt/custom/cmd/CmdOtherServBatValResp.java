/*
 * Holds batVal as a plain int and does no parsing of its own. It stays 0 until setBatVal is
 * called.
 */
package com.garbebex.unionpay.bt.custom.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CmdOtherServBatValResp extends BaseCmdResp {
    private static final Logger LOGGER = LoggerFactory.getLogger(CmdOtherServBatValResp.class.getSimpleName());

    private int batVal;

    public int getBatVal() {
        return batVal;
    }

    public void setBatVal(int batVal) {
        this.batVal = batVal;
    }
}
