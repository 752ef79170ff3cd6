package com.garbebex.sharkey.utils;

/** Unchecked error of the app's own code: a state or value that must not happen. */
public class SharkeyRuntimeException extends RuntimeException {
    public SharkeyRuntimeException(String message) {
        super(message);
    }
}
