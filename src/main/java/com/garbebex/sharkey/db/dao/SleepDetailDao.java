/*
 * Persists SleepDetail records in the sleepDetail table: an auto-increment id, an optional
 * deviceId, and five NOT NULL int fields, timeMinutes, sleepStartMinutes, sleepEndMinutes, deep
 * and synstate. deviceId is the only non-key field that may be null, so it is the only non-key
 * field bound conditionally; the ints go out through bindLong and come back through getInt. An
 * insert without an id lets SQLite choose one, which updateKeyAfterInsert then copies onto the
 * entity.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.SleepDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "sleepDetail".
*/
public class SleepDetailDao extends AbstractDao<SleepDetail, Long> {

    public static final String TABLENAME = "sleepDetail";

    /**
     * Properties of entity SleepDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key; the matching column is INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "deviceId");
        public final static Property TimeMinutes = new Property(2, int.class, "timeMinutes", false, "timeMinutes");
        public final static Property SleepStartMinutes = new Property(3, int.class, "sleepStartMinutes", false, "sleepStartMinutes");
        public final static Property SleepEndMinutes = new Property(4, int.class, "sleepEndMinutes", false, "sleepEndMinutes");
        /**
         * deep is an int column, not a boolean, so any integer is stored and read back unchanged.
         */
        public final static Property Deep = new Property(5, int.class, "deep", false, "deep");
        public final static Property Synstate = new Property(6, int.class, "synstate", false, "synstate");
    }

    public SleepDetailDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow ordinals 0 to 6 in order; bindValues uses each ordinal plus one, and
        // readEntity uses offset plus each ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepDetail\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"deviceId\" TEXT," + // 1: deviceId
                "\"timeMinutes\" INTEGER NOT NULL ," + // 2: timeMinutes
                "\"sleepStartMinutes\" INTEGER NOT NULL ," + // 3: sleepStartMinutes
                "\"sleepEndMinutes\" INTEGER NOT NULL ," + // 4: sleepEndMinutes
                "\"deep\" INTEGER NOT NULL ," + // 5: deep
                "\"synstate\" INTEGER NOT NULL );"); // 6: synstate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepDetail\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepDetail entity) {
        // Clearing stops a null deviceId from reusing the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key unbound, so SQLite assigns one larger than any id used
            // before in this table.
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // The five int fields are always bound, each widened to long, at indices 3 to 7.
        stmt.bindLong(3, entity.getTimeMinutes());
        stmt.bindLong(4, entity.getSleepStartMinutes());
        stmt.bindLong(5, entity.getSleepEndMinutes());
        stmt.bindLong(6, entity.getDeep());
        stmt.bindLong(7, entity.getSynstate());
    }

    /**
     * Same bindings on Android's SQLiteStatement; any change must be made in both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepDetail entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        stmt.bindLong(3, entity.getTimeMinutes());
        stmt.bindLong(4, entity.getSleepStartMinutes());
        stmt.bindLong(5, entity.getSleepEndMinutes());
        stmt.bindLong(6, entity.getDeep());
        stmt.bindLong(7, entity.getSynstate());
    }

    /**
     * Returns the key at offset, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * With offset 2, id comes from column 2 and synstate from column 8; the arguments must follow
     * the SleepDetail constructor's parameter order.
     */
    @Override
    public SleepDetail readEntity(Cursor cursor, int offset) {
        SleepDetail entity = new SleepDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getInt(offset + 2), // timeMinutes
            cursor.getInt(offset + 3), // sleepStartMinutes
            cursor.getInt(offset + 4), // sleepEndMinutes
            cursor.getInt(offset + 5), // deep
            cursor.getInt(offset + 6) // synstate
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place with the same column mapping as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SleepDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeMinutes(cursor.getInt(offset + 2));
        entity.setSleepStartMinutes(cursor.getInt(offset + 3));
        entity.setSleepEndMinutes(cursor.getInt(offset + 4));
        entity.setDeep(cursor.getInt(offset + 5));
        entity.setSynstate(cursor.getInt(offset + 6));
     }

    /**
     * The rowId SQLite reports for the insert is the new id; it is set on the entity and returned
     * as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Safe to call with null; returns null for a null entity or a missing id.
     */
    @Override
    public Long getKey(SleepDetail entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity; false until an id exists.
     */
    @Override
    public boolean hasKey(SleepDetail entity) {
        return entity.getId() != null;
    }

    /**
     * Allows the base class to store the inserted id back into the entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
