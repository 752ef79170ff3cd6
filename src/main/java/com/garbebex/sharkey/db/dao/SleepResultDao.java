/*
 * Persists SleepResult records in the sleepResult table: an auto-increment id, an optional
 * deviceId, and five NOT NULL int fields, timeMinutes, deepMinutes, lightMinutes, totalMinutes and
 * synstate. Only id and deviceId can be null, so only they are bound conditionally and read with
 * isNull checks. When an entity is inserted without an id, SQLite assigns one and
 * updateKeyAfterInsert writes it back.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.SleepResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "sleepResult".
*/
public class SleepResultDao extends AbstractDao<SleepResult, Long> {

    public static final String TABLENAME = "sleepResult";

    /**
     * Properties of entity SleepResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key property at ordinal 0, bound at index 1 and read at offset plus 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "deviceId");
        public final static Property TimeMinutes = new Property(2, int.class, "timeMinutes", false, "timeMinutes");
        /**
         * deepMinutes, lightMinutes and totalMinutes are separate columns; this DAO stores each as
         * given and derives none from the others.
         */
        public final static Property DeepMinutes = new Property(3, int.class, "deepMinutes", false, "deepMinutes");
        public final static Property LightMinutes = new Property(4, int.class, "lightMinutes", false, "lightMinutes");
        public final static Property TotalMinutes = new Property(5, int.class, "totalMinutes", false, "totalMinutes");
        public final static Property Synstate = new Property(6, int.class, "synstate", false, "synstate");
    }

    public SleepResultDao(DaoConfig config) {
        super(config);
    }
    
    public SleepResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; the column order here fixes
        // every bind index and cursor offset used below.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepResult\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"deviceId\" TEXT," + // 1: deviceId
                "\"timeMinutes\" INTEGER NOT NULL ," + // 2: timeMinutes
                "\"deepMinutes\" INTEGER NOT NULL ," + // 3: deepMinutes
                "\"lightMinutes\" INTEGER NOT NULL ," + // 4: lightMinutes
                "\"totalMinutes\" INTEGER NOT NULL ," + // 5: totalMinutes
                "\"synstate\" INTEGER NOT NULL );"); // 6: synstate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepResult\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepResult entity) {
        // Resets earlier bindings so a null deviceId is written as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only when present; otherwise the NULL key makes SQLite pick the next id.
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // The ints need no null guard; each is widened to long, so 420 is bound as 420L.
        stmt.bindLong(3, entity.getTimeMinutes());
        stmt.bindLong(4, entity.getDeepMinutes());
        stmt.bindLong(5, entity.getLightMinutes());
        stmt.bindLong(6, entity.getTotalMinutes());
        stmt.bindLong(7, entity.getSynstate());
    }

    /**
     * SQLiteStatement version of the overload above; both must bind the same seven indices in the
     * same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepResult entity) {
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
        stmt.bindLong(4, entity.getDeepMinutes());
        stmt.bindLong(5, entity.getLightMinutes());
        stmt.bindLong(6, entity.getTotalMinutes());
        stmt.bindLong(7, entity.getSynstate());
    }

    /**
     * Reads the key at offset, giving null for a NULL column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * getInt is used directly on offsets 2 to 6 because those columns are NOT NULL; the argument
     * order must match the SleepResult constructor.
     */
    @Override
    public SleepResult readEntity(Cursor cursor, int offset) {
        SleepResult entity = new SleepResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getInt(offset + 2), // timeMinutes
            cursor.getInt(offset + 3), // deepMinutes
            cursor.getInt(offset + 4), // lightMinutes
            cursor.getInt(offset + 5), // totalMinutes
            cursor.getInt(offset + 6) // synstate
        );
        return entity;
    }
     
    /**
     * Copies every column, key included, onto an existing entity, using the same offsets as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SleepResult entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeMinutes(cursor.getInt(offset + 2));
        entity.setDeepMinutes(cursor.getInt(offset + 3));
        entity.setLightMinutes(cursor.getInt(offset + 4));
        entity.setTotalMinutes(cursor.getInt(offset + 5));
        entity.setSynstate(cursor.getInt(offset + 6));
     }

    /**
     * Sets the id SQLite assigned on the entity and returns it; if the largest id ever used is 11,
     * a new row without an id gets 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepResult entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity and returns null then, as it does for an entity without an id.
     */
    @Override
    public Long getKey(SleepResult entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; true only once an id is present.
     */
    @Override
    public boolean hasKey(SleepResult entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write the inserted id back through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
