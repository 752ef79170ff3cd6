/*
 * Persists BloodOxygen objects in the SQLite table "bloodOxygen" for greenDAO's AbstractDao, which
 * calls these methods to insert, load and identify rows. The key is the time column, an INTEGER
 * PRIMARY KEY without AUTOINCREMENT, so a row's time is also its SQLite row id and two records
 * with the same time address the same row. Every column may be NULL, so each is bound and read
 * with a null check, and the Boolean isSync is stored as 1 or 0. Column order is shared across
 * Properties, createTable, bindValues and readEntity.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.BloodOxygen;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "bloodOxygen".
*/
public class BloodOxygenDao extends AbstractDao<BloodOxygen, Long> {

    /**
     * Also written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "bloodOxygen";

    /**
     * Properties of entity BloodOxygen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Time is the primary key; IsSync is a Boolean with ordinal 3, bound as parameter 4 and
         * read from offset + 3.
         */
        public final static Property Time = new Property(0, Long.class, "time", true, "time");
        public final static Property Value = new Property(1, String.class, "value", false, "value");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "deviceId");
        public final static Property IsSync = new Property(3, Boolean.class, "isSync", false, "isSync");
    }

    public BloodOxygenDao(DaoConfig config) {
        super(config);
    }
    
    public BloodOxygenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // time is INTEGER PRIMARY KEY with no AUTOINCREMENT, so when inserted as NULL SQLite picks
        // a row id, usually one more than the largest in use.
        db.execSQL("CREATE TABLE " + constraint + "\"bloodOxygen\" (" + //
                "\"time\" INTEGER PRIMARY KEY ," + // 0: time
                "\"value\" TEXT," + // 1: value
                "\"deviceId\" TEXT," + // 2: deviceId
                "\"isSync\" INTEGER);"); // 3: isSync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bloodOxygen\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BloodOxygen entity) {
        // All four binds are conditional, so clearing first is what makes a null field land as
        // NULL.
        stmt.clearBindings();
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        // Three-state value: true binds 1, false binds 0, null leaves parameter 4 NULL.
        Boolean isSync = entity.getIsSync();
        if (isSync != null) {
            stmt.bindLong(4, isSync ? 1L: 0L);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BloodOxygen entity) {
        // Same binding through Android's SQLiteStatement; keep indices and order equal to the
        // overload above.
        stmt.clearBindings();
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(1, time);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(3, deviceId);
        }
 
        Boolean isSync = entity.getIsSync();
        if (isSync != null) {
            stmt.bindLong(4, isSync ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the time column, the first of this entity's columns at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BloodOxygen readEntity(Cursor cursor, int offset) {
        // A stored 1 for isSync reads back as getShort 1 != 0, true; 0 gives false; NULL gives
        // null, so the three states survive a round trip.
        BloodOxygen entity = new BloodOxygen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // isSync
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BloodOxygen entity, int offset) {
        // Same conversions as the constructor form, applied to an existing object.
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSync(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(BloodOxygen entity, long rowId) {
        // The row id is the time value itself here, so an insert with null time ends with the
        // SQLite-chosen id written into time.
        entity.setTime(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BloodOxygen entity) {
        // Returns time as the key, or null for a null entity.
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BloodOxygen entity) {
        // Requires a non-null entity; false while time is unset.
        return entity.getTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because setters let the base class change existing instances, as
        // updateKeyAfterInsert does.
        return true;
    }
    
}
