/*
 * Holds a card's physical number as a hex string.
 */
package com.evvonix.nfclibrary.iso;

/**
 * The card's physical (chip) number, as hex.
 */
public class PhysicalCard {

    public String number;

    /**
     * Null or empty input throws IllegalArgumentException; any other string is kept as given,
     * without checking its digits.
     */
    public static PhysicalCard parseFrom(String hex) {
        if (hex == null || hex.isEmpty()) {
            throw new IllegalArgumentException("no physical number");
        }
        PhysicalCard card = new PhysicalCard();
        card.number = hex;
        return card;
    }
}
