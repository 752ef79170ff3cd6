/*
 * Holds one business order with its amount, card I/O type, card number, invoice status, order
 * number, pay channel, serial number, terminal number, date, time and status. fromTag fills only
 * the amount, order number, date, time and status. The card number, card I/O type, invoice status,
 * pay channel, serial number and terminal number come only through their setters; otherwise they
 * stay 0 or null.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;

public class BusinessOrder {
    /**
     * fromTag reads this from item 16 with FM_Bytes.bytesToInt; it stays 0 when that item is
     * missing.
     */
    private int amount;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * fromTag does not set this, so it stays null until setCardIoType is called.
     */
    private EnumCardIoType cardIoType;

    public void setCardIoType(EnumCardIoType cardIoType) {
        this.cardIoType = cardIoType;
    }

    public EnumCardIoType getCardIoType() {
        return cardIoType;
    }

    /**
     * The array passed to setCardNo is stored as is, so a later change to that array shows through
     * getCardNo.
     */
    private byte[] cardNo;

    public void setCardNo(byte[] cardNo) {
        this.cardNo = cardNo;
    }

    public byte[] getCardNo() {
        return cardNo;
    }

    private int invoiceStatus;

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    /**
     * Order number taken from item 17 as its raw byte value.
     */
    private byte[] order;

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public byte[] getOrder() {
        return order;
    }

    private int payChannel;

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getPayChannel() {
        return payChannel;
    }

    private int serialNo;

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getSerialNo() {
        return serialNo;
    }

    private byte[] terminalNo;

    public void setTerminalNo(byte[] terminalNo) {
        this.terminalNo = terminalNo;
    }

    public byte[] getTerminalNo() {
        return terminalNo;
    }

    private String tradeDate;

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    /**
     * Mapped from item 21's int value through EnumOrderStatus.getOrderStatus4ID.
     */
    private EnumOrderStatus tradeState;

    public void setTradeState(EnumOrderStatus tradeState) {
        this.tradeState = tradeState;
    }

    public EnumOrderStatus getTradeState() {
        return tradeState;
    }

    private String tradeTime;

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeTime() {
        return tradeTime;
    }


    /** Reads the bean from its tag's items: 16 amount, 17 order number, 19 date, 20 time, 21 state. */
    public static BusinessOrder fromTag(ITag tag) {
        BusinessOrder bean = new BusinessOrder();
        // Unknown ids fall to default and are ignored; for a repeated id the last item wins.
        for (ITag item : tag.getItemTags()) {
            switch (item.getId()) {
                case 16:
                    bean.setAmount(FM_Bytes.bytesToInt(item.getBytesVal()));
                    break;
                case 17:
                    bean.setOrder(item.getBytesVal());
                    break;
                case 19:
                    bean.setTradeDate(item.getStringVal());
                    break;
                case 20:
                    bean.setTradeTime(item.getStringVal());
                    break;
                case 21:
                    bean.setTradeState(EnumOrderStatus.getOrderStatus4ID(item.getIntVal()));
                    break;
                default:
                    break;
            }
        }
        return bean;
    }
}
