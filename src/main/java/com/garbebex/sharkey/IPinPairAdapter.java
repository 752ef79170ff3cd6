package com.garbebex.sharkey;

/**
 * PIN pairing step used by the scan screen for devices that pair with a PIN.
 */
public interface IPinPairAdapter {
    boolean prepareToPair();

    int pinLen();

    boolean confirmToPair(String pin);

    /**
     * @return how many PIN tries are allowed
     */
    int maxAuthTime();
}
