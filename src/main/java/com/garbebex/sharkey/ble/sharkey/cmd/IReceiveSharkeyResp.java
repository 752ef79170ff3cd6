package com.garbebex.sharkey.ble.sharkey.cmd;

/**
 * Receives the result of a command: its response, or null when none was accepted (see the
 * command's respStatus).
 */
public interface IReceiveSharkeyResp {
    void receive(BaseSharkeyCmdResp cmdResp);
}
