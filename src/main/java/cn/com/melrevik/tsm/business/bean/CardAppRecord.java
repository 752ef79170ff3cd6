/*
 * Holds one card trade record. The constructor sets all five fields and there are no setters, so a
 * record is fixed once it is built.
 */
package cn.com.melrevik.tsm.business.bean;

/**
 * One trade kept by the card: its number, amount in fen, type, terminal and time.
 */
public class CardAppRecord {
    private int serialNo;
    private int amount;
    private int tradeType;
    private String terminalNo;
    private String tradeDateTime;

    /**
     * Arguments are stored as given; nothing checks the layout of the date string or the sign of
     * the amount.
     */
    public CardAppRecord(int serialNo, int amount, int tradeType, String terminalNo, String tradeDateTime) {
        this.serialNo = serialNo;
        this.amount = amount;
        this.tradeType = tradeType;
        this.terminalNo = terminalNo;
        this.tradeDateTime = tradeDateTime;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public int getAmount() {
        return amount;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    /** yyyyMMddHHmmss */
    public String getTradeDateTime() {
        return tradeDateTime;
    }
}
