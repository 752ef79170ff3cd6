package cn.com.melrevik.tsm.business.enums;

/**
 * Whether the card is reached inside the phone or outside it (NFC, Bluetooth).
 */
public enum EnumCardIoType {
    CARD_IO_TYPE_IN(1),
    CARD_IO_TYPE_OUT(2);

    private final int id;

    EnumCardIoType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The value with this id, or null. */
    public static EnumCardIoType getCardIoType(int id) {
        for (EnumCardIoType value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
