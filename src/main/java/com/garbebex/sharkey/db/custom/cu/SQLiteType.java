package com.garbebex.sharkey.db.custom.cu;

/** SQLite column types used when a step adds a column. */
public enum SQLiteType {
    text("TEXT"), integer("INTEGER");

    private final String sql;

    SQLiteType(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
