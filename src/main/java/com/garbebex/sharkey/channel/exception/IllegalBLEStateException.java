package com.garbebex.sharkey.channel.exception;

/**
 * The band is not connected, so the channel cannot be used.
 */
public class IllegalBLEStateException extends Exception {
    private static final long serialVersionUID = 1L;

    public IllegalBLEStateException(String message) {
        super(message);
    }
}
