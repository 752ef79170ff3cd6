package com.garbebex.sharkey.db.custom.cu;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

/**
 * Base of the version steps, with the ALTER TABLE helper they share. Steps rebuild some tables
 * with the current DAO layout, so a column that is already there is left as it is.
 */
public abstract class AbsDbUpdate implements IDbUpdate {

    protected void addColumn(Database db, String table, String column, SQLiteType type) {
        addColumn(db, table, column, type, "");
    }

    /** constraint is appended to the column definition, e.g. "NOT NULL DEFAULT 0". */
    protected void addColumn(Database db, String table, String column, SQLiteType type, String constraint) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            if (cursor.getColumnIndex(column) >= 0) {
                return;
            }
        } finally {
            cursor.close();
        }
        db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + column + "\" " + type.getSql()
                + (constraint.isEmpty() ? "" : " " + constraint));
    }
}
