package com.garbebex.sharkey.ble.sharkey.cmd;

/**
 * Parses the data field of a command's response into the command itself.
 */
public interface IRespParse {
    void parseRespBody(byte[] respBody);
}
