package com.garbebex.sharkey.ble.sharkey.cmd.interceptor;

/**
 * Base of the secure-communication interceptors: holds the session key and names the commands
 * that always go in clear (hand-shake, pairing, serial number, speed and OTA, which are sent before
 * the device holds the key).
 */
public abstract class AbsCmdSafeComm {
    private static final byte[] SAFE_UNSUPPORT_CMD = { 0x0a, 0x16, 0x19, 0x57, 0x77 };

    private final byte[] key;

    protected AbsCmdSafeComm(byte[] key) {
        this.key = key;
    }

    protected byte[] getKey() {
        return key;
    }

    protected byte[] safeUnSupportCmd() {
        return SAFE_UNSUPPORT_CMD;
    }
}
