package com.evvonix.nfclibrary.service;

/**
 * The card answered a command with a status word other than 9000.
 */
public class CardResponseException extends Exception {

    private final String sw;

    public CardResponseException(String sw) {
        super("card status " + sw);
        this.sw = sw;
    }

    public String getSw() {
        return sw;
    }
}
