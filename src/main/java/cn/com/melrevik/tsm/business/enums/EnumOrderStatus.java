package cn.com.melrevik.tsm.business.enums;

/**
 * States of an order on the platform.
 */
public enum EnumOrderStatus {
    unknown(0),
    unsettled(1),
    hasPaid(2),
    failure(3),
    dubious(4);

    private final int id;

    EnumOrderStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The value with this id, or null. */
    public static EnumOrderStatus getOrderStatus4ID(int id) {
        for (EnumOrderStatus value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
