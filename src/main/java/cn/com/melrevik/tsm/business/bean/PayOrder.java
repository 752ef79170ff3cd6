/*
 * Holds one pay order, as returned by queryPayOrder and the queryPayOrders calls of CardAppTrade.
 * It keeps an amount, order number, date, time and status. fromTag fills it from a message tag,
 * and fields whose item is absent stay 0 or null.
 */
package cn.com.melrevik.tsm.business.bean;

import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.util.FM_Bytes;

public class PayOrder {

    /**
     * fromTag decodes this from item 16's raw bytes with FM_Bytes.bytesToInt.
     */
    private int amount;
    private byte[] order;
    private String tradeDate;
    private String tradeTime;
    private EnumOrderStatus tradeState;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public byte[] getOrder() {
        return order;
    }

    public void setOrder(byte[] order) {
        this.order = order;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public EnumOrderStatus getTradeState() {
        return tradeState;
    }

    public void setTradeState(EnumOrderStatus tradeState) {
        this.tradeState = tradeState;
    }

    /** Reads the bean from its tag's items: 16 amount, 17 order number, 19 date, 20 time, 21 state. */
    public static PayOrder fromTag(ITag tag) {
        PayOrder bean = new PayOrder();
        // Each item is visited once, in order; a repeated id overwrites the earlier value.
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
                    // Item 21 is read as an int and mapped by EnumOrderStatus.getOrderStatus4ID.
                    bean.setTradeState(EnumOrderStatus.getOrderStatus4ID(item.getIntVal()));
                    break;
                // Ids such as 18 have no case and are skipped.
                default:
                    break;
            }
        }
        return bean;
    }
}
