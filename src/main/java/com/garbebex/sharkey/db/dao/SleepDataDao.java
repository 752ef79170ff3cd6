/*
 * Persists SleepData records in the sleepData table: an auto-increment id, an optional deviceId
 * and rawData, and four int fields, timeMinutes, startMinutes, type and synstate. The int fields
 * are primitives, so they map to NOT NULL INTEGER columns, are bound unconditionally and are read
 * without null checks. Only id, deviceId and rawData go through the null-guarded paths. The id
 * SQLite assigns on insert is copied back through updateKeyAfterInsert.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.SleepData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "sleepData".
*/
public class SleepDataDao extends AbstractDao<SleepData, Long> {

    public static final String TABLENAME = "sleepData";

    /**
     * Properties of entity SleepData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "deviceId");
        /**
         * Primitive int properties like this one cannot hold null, which is why the table declares
         * their columns NOT NULL.
         */
        public final static Property TimeMinutes = new Property(2, int.class, "timeMinutes", false, "timeMinutes");
        public final static Property StartMinutes = new Property(3, int.class, "startMinutes", false, "startMinutes");
        public final static Property Type = new Property(4, int.class, "type", false, "type");
        public final static Property RawData = new Property(5, String.class, "rawData", false, "rawData");
        public final static Property Synstate = new Property(6, int.class, "synstate", false, "synstate");
    }

    public SleepDataDao(DaoConfig config) {
        super(config);
    }
    
    public SleepDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the one the Properties ordinals, bind indices and cursor offsets
        // assume; putting a column in the middle would shift every later index.
        db.execSQL("CREATE TABLE " + constraint + "\"sleepData\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"deviceId\" TEXT," + // 1: deviceId
                "\"timeMinutes\" INTEGER NOT NULL ," + // 2: timeMinutes
                "\"startMinutes\" INTEGER NOT NULL ," + // 3: startMinutes
                "\"type\" INTEGER NOT NULL ," + // 4: type
                "\"rawData\" TEXT," + // 5: rawData
                "\"synstate\" INTEGER NOT NULL );"); // 6: synstate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"sleepData\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SleepData entity) {
        // Reset first so that, on a reused statement, a null deviceId or rawData becomes NULL
        // rather than the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves the key as NULL, so SQLite assigns the next AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(2, deviceId);
        }
        // The int getters widen losslessly to long for bindLong, so 480 is bound as 480L; with no
        // null state they need no guard.
        stmt.bindLong(3, entity.getTimeMinutes());
        stmt.bindLong(4, entity.getStartMinutes());
        stmt.bindLong(5, entity.getType());
 
        String rawData = entity.getRawData();
        if (rawData != null) {
            stmt.bindString(6, rawData);
        }
        stmt.bindLong(7, entity.getSynstate());
    }

    /**
     * Android SQLiteStatement counterpart of the overload above; both must keep the same seven
     * indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SleepData entity) {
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
        stmt.bindLong(4, entity.getStartMinutes());
        stmt.bindLong(5, entity.getType());
 
        String rawData = entity.getRawData();
        if (rawData != null) {
            stmt.bindString(6, rawData);
        }
        stmt.bindLong(7, entity.getSynstate());
    }

    /**
     * Reads only the key column, giving null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reading from offset lets these seven columns sit anywhere in a wider row; getInt needs no
     * null check on offsets 2, 3, 4 and 6 because those columns are NOT NULL.
     */
    @Override
    public SleepData readEntity(Cursor cursor, int offset) {
        SleepData entity = new SleepData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
            cursor.getInt(offset + 2), // timeMinutes
            cursor.getInt(offset + 3), // startMinutes
            cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // rawData
            cursor.getInt(offset + 6) // synstate
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity from the row, including its key, using the same
     * offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, SleepData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeMinutes(cursor.getInt(offset + 2));
        entity.setStartMinutes(cursor.getInt(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setRawData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSynstate(cursor.getInt(offset + 6));
     }

    /**
     * Stores the id SQLite assigned on the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SleepData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity and an entity without an id both give null.
     */
    @Override
    public Long getKey(SleepData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Call only with a non-null entity; true once an id has been set.
     */
    @Override
    public boolean hasKey(SleepData entity) {
        return entity.getId() != null;
    }

    /**
     * Lets the base class write the new id back into the entity after an insert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
