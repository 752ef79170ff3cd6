package cn.com.melrevik.tsm.business.enums;

/**
 * Card applications that the library knows.
 */
public enum EnumCardAppType {
    CARD_APP_TYPE_SH_TOUR(1);

    private final int id;

    EnumCardAppType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
