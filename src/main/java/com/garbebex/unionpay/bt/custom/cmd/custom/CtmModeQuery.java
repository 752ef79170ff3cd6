/*
 * Command that asks the device for its current mode, sent as a fixed hex string.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

/**
 * 
 * 向蓝牙发出查询模式信息命令。
 * 
 * 
 *
 */
public class CtmModeQuery extends CtmBase {

    public CtmModeQuery() {
        cmdData = "FE0000000100";
    }

    
}
