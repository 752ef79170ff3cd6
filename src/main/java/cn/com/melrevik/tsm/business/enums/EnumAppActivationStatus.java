package cn.com.melrevik.tsm.business.enums;

/**
 * Whether a card application is activated.
 */
public enum EnumAppActivationStatus {
    NOT_ACTIVATED(0),
    ACTIVATED(1);

    private final int id;

    EnumAppActivationStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The value with this id, or null. */
    public static EnumAppActivationStatus getActivationStatus4ID(int id) {
        for (EnumAppActivationStatus value : values()) {
            if (value.id == id) {
                return value;
            }
        }
        return null;
    }
}
