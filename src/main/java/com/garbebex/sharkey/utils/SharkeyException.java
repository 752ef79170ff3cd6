package com.garbebex.sharkey.utils;

/** Checked error of the app's own code, for a step that the caller has to handle. */
public class SharkeyException extends Exception {
    public SharkeyException(String message) {
        super(message);
    }
}
