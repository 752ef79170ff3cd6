package cn.com.melrevik.tsm.business.enums;

/**
 * What a business order does to the card.
 */
public enum EnumBusinessOrderType {
    ORDER_TYPE_ISSUE(1),
    ORDER_TYPE_RECHARGE(2);

    private final int id;

    EnumBusinessOrderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
