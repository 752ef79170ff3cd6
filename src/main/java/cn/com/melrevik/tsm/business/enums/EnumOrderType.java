package cn.com.melrevik.tsm.business.enums;

/**
 * Main order, its pay order and its business order.
 */
public enum EnumOrderType {
    MAIN(1),
    PAY(2),
    BUSINESS(3);

    private final int id;

    EnumOrderType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
