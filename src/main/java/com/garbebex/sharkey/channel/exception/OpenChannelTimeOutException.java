package com.garbebex.sharkey.channel.exception;

/**
 * The band did not open the channel.
 */
public class OpenChannelTimeOutException extends Exception {
    private static final long serialVersionUID = 1L;

    public OpenChannelTimeOutException(String message) {
        super(message);
    }
}
