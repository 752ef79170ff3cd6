package cn.com.melrevik.tsm.business.enums;

/**
 * Order of the results of a query.
 */
public enum EnumResultsSortType {
    ASC(0),
    DESC(1);

    private final int id;

    EnumResultsSortType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
