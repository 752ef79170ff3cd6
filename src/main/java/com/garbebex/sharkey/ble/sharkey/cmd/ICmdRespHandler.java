package com.garbebex.sharkey.ble.sharkey.cmd;

/**
 * Turns a response frame into its response object.
 */
public interface ICmdRespHandler {
    BaseSharkeyCmdResp handleCmdResp(byte[] respData);
}
