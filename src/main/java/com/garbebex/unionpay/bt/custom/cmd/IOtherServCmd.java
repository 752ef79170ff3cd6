package com.garbebex.unionpay.bt.custom.cmd;

/**
 * 本地处理、不发往设备的指令
 *
 */
public interface IOtherServCmd {

}
