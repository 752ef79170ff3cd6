package cn.com.melrevik.tsm.business.enums;

/**
 * States of a card application in the secure element.
 */
public enum EnumCardAppStatus {
    NOT_INSTALLED(0),
    INSTALLED(1),
    PERSONALIZED(2),
    LOCKED(3);

    private final int id;

    EnumCardAppStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
