/*
 * Holds one order's sequence, card number, amount and date, fixed at construction, plus a status
 * and message that are set only afterwards and are null until then.
 */
package com.garbebex.sharkey.topupsdk.impl.watchdata.model;

public final class OrderRecord {
    private String status;
    private String message;
    private String sequence;
    private String cardNumber;
    private String amount;
    private String date;

    public OrderRecord() {
    }

    /**
     * Arguments come as sequence, card number, date, amount, so date precedes amount here, unlike
     * the field order. Swapping the two still compiles, since all four are strings.
     */
    public OrderRecord(String sequence, String cardNumber, String date, String amount) {
        this.sequence = sequence;
        this.cardNumber = cardNumber;
        this.amount = amount;
        this.date = date;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getSequence() {
        return this.sequence;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final String getAmount() {
        return this.amount;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getStatus() {
        return this.status;
    }
}
