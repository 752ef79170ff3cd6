package com.garbebex.sharkey.channel.exception;

/**
 * The channel is held by another request.
 */
public class ChannelBusyException extends Exception {
    private static final long serialVersionUID = 1L;

    public ChannelBusyException(String message) {
        super(message);
    }
}
