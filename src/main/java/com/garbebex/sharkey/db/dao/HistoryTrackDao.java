/*
 * Maps HistoryTrack objects to rows of the historyTrack SQLite table through greenDAO's
 * AbstractDao, keyed by the Long startTime. Properties gives each column an ordinal. That ordinal
 * is the column's position in the CREATE TABLE statement and its cursor offset in readEntity, and
 * one less than its parameter index in bindValues, so all of these must change together. Writes go
 * through bindValues, an inserted row's key comes back through updateKeyAfterInsert, and reads
 * build or refill entities from a cursor. Both boolean fields are stored as INTEGER 1 or 0, and
 * every other non-key field as nullable TEXT.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.HistoryTrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "historyTrack".
*/
public class HistoryTrackDao extends AbstractDao<HistoryTrack, Long> {

    /**
     * createTable and dropTable spell this name out literally rather than using the constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "historyTrack";

    /**
     * Properties of entity HistoryTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key; because its column is INTEGER
         * PRIMARY KEY, the stored value is the SQLite rowid itself.
         */
        public final static Property StartTime = new Property(0, Long.class, "startTime", true, "startTime");
        /**
         * Declared as primitive boolean, so it maps to a NOT NULL column and is never read back as
         * null.
         */
        public final static Property ContainEndPoint = new Property(1, boolean.class, "containEndPoint", false, "containEndPoint");
        /**
         * This and the following numeric-sounding fields are stored as TEXT, so sorting or
         * comparing on them in SQL uses text order, where "10" comes before "9".
         */
        public final static Property TotalTime = new Property(2, String.class, "totalTime", false, "totalTime");
        public final static Property TotalKm = new Property(3, String.class, "totalKm", false, "totalKm");
        public final static Property TotalCal = new Property(4, String.class, "totalCal", false, "totalCal");
        public final static Property AverageSpeed = new Property(5, String.class, "averageSpeed", false, "averageSpeed");
        public final static Property AverageHeartrate = new Property(6, String.class, "averageHeartrate", false, "averageHeartrate");
        public final static Property PointNumber = new Property(7, String.class, "pointNumber", false, "pointNumber");
        public final static Property PointData = new Property(8, String.class, "pointData", false, "pointData");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "deviceId");
        /**
         * Last ordinal, 10, bound at index 11; a new column would take ordinal 11 and bind index
         * 12.
         */
        public final static Property IsSync = new Property(10, boolean.class, "isSync", false, "isSync");
    }

    public HistoryTrackDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the owning DaoSession to AbstractDao along with the table configuration.
     */
    public HistoryTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key column has no AUTOINCREMENT, so when a row is inserted without startTime SQLite
        // picks a rowid itself and may reuse one freed by a delete.
        db.execSQL("CREATE TABLE " + constraint + "\"historyTrack\" (" + //
                "\"startTime\" INTEGER PRIMARY KEY ," + // 0: startTime
                "\"containEndPoint\" INTEGER NOT NULL ," + // 1: containEndPoint
                "\"totalTime\" TEXT," + // 2: totalTime
                "\"totalKm\" TEXT," + // 3: totalKm
                "\"totalCal\" TEXT," + // 4: totalCal
                "\"averageSpeed\" TEXT," + // 5: averageSpeed
                "\"averageHeartrate\" TEXT," + // 6: averageHeartrate
                "\"pointNumber\" TEXT," + // 7: pointNumber
                "\"pointData\" TEXT," + // 8: pointData
                "\"deviceId\" TEXT," + // 9: deviceId
                "\"isSync\" INTEGER NOT NULL );"); // 10: isSync
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing; with true it is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"historyTrack\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryTrack entity) {
        // The statement can be reused for many entities, and SQLite keeps earlier bindings until
        // they are cleared; without this, a null field would take the previous entity's value
        // instead of NULL.
        stmt.clearBindings();
 
        Long startTime = entity.getStartTime();
        // A null startTime leaves parameter 1 unbound, so the row goes in with a NULL key, SQLite
        // assigns a rowid, and updateKeyAfterInsert copies it back.
        if (startTime != null) {
            stmt.bindLong(1, startTime);
        }
        // true is bound as 1L and false as 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(2, entity.getContainEndPoint() ? 1L: 0L);
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(3, totalTime);
        }
 
        String totalKm = entity.getTotalKm();
        if (totalKm != null) {
            stmt.bindString(4, totalKm);
        }
 
        String totalCal = entity.getTotalCal();
        if (totalCal != null) {
            stmt.bindString(5, totalCal);
        }
 
        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(6, averageSpeed);
        }
 
        String averageHeartrate = entity.getAverageHeartrate();
        if (averageHeartrate != null) {
            stmt.bindString(7, averageHeartrate);
        }
 
        String pointNumber = entity.getPointNumber();
        if (pointNumber != null) {
            stmt.bindString(8, pointNumber);
        }
 
        String pointData = entity.getPointData();
        if (pointData != null) {
            stmt.bindString(9, pointData);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
        stmt.bindLong(11, entity.getIsSync() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload but on Android's own SQLiteStatement; the two
     * must be edited together so both write paths produce the same row.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryTrack entity) {
        stmt.clearBindings();
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(1, startTime);
        }
        stmt.bindLong(2, entity.getContainEndPoint() ? 1L: 0L);
 
        String totalTime = entity.getTotalTime();
        if (totalTime != null) {
            stmt.bindString(3, totalTime);
        }
 
        String totalKm = entity.getTotalKm();
        if (totalKm != null) {
            stmt.bindString(4, totalKm);
        }
 
        String totalCal = entity.getTotalCal();
        if (totalCal != null) {
            stmt.bindString(5, totalCal);
        }
 
        String averageSpeed = entity.getAverageSpeed();
        if (averageSpeed != null) {
            stmt.bindString(6, averageSpeed);
        }
 
        String averageHeartrate = entity.getAverageHeartrate();
        if (averageHeartrate != null) {
            stmt.bindString(7, averageHeartrate);
        }
 
        String pointNumber = entity.getPointNumber();
        if (pointNumber != null) {
            stmt.bindString(8, pointNumber);
        }
 
        String pointData = entity.getPointData();
        if (pointData != null) {
            stmt.bindString(9, pointData);
        }
 
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(10, deviceId);
        }
        stmt.bindLong(11, entity.getIsSync() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL key column comes back as null rather than as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HistoryTrack readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row: with offset 3,
        // startTime is read from column 3 and isSync from column 13. The argument order must match
        // the HistoryTrack constructor's parameter order.
        HistoryTrack entity = new HistoryTrack( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // startTime
            cursor.getShort(offset + 1) != 0, // containEndPoint
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // totalTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // totalKm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // totalCal
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // averageSpeed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // averageHeartrate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pointNumber
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pointData
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // deviceId
            cursor.getShort(offset + 10) != 0 // isSync
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, including its key, using the same column-to-field
     * mapping as the constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, HistoryTrack entity, int offset) {
        entity.setStartTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Any non-zero stored value, not only 1, reads back as true.
        entity.setContainEndPoint(cursor.getShort(offset + 1) != 0);
        entity.setTotalTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotalKm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTotalCal(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAverageSpeed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAverageHeartrate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPointNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPointData(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDeviceId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsSync(cursor.getShort(offset + 10) != 0);
     }

    /**
     * Called after an insert with the rowid SQLite reports; since startTime is the rowid alias,
     * that number is the key. An insert with startTime 42 returns rowId 42 and the field stays 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(HistoryTrack entity, long rowId) {
        entity.setStartTime(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one whose startTime has not been set yet.
     */
    @Override
    public Long getKey(HistoryTrack entity) {
        if(entity != null) {
            return entity.getStartTime();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity, unlike getKey; true once startTime is set, either by the caller
     * or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(HistoryTrack entity) {
        return entity.getStartTime() != null;
    }

    /**
     * Returning true tells the base class the entity may be modified after insert, so the new key
     * can be stored into it through updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
