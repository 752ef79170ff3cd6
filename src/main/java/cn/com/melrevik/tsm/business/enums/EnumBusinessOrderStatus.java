package cn.com.melrevik.tsm.business.enums;

/**
 * States of a business order.
 */
public enum EnumBusinessOrderStatus {
    UNSETTLED(0),
    SUCCESS(1),
    FAILURE(2);

    private final int id;

    EnumBusinessOrderStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The value with this id, or null. */
    public static EnumBusinessOrderStatus getBusinessOrderStatus4ID(int id) {
        for (EnumBusinessOrderStatus value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
