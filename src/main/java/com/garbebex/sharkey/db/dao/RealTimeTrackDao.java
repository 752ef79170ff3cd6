/*
 * Maps RealTimeTrack objects to rows of the realTimeTrack SQLite table and back for greenDAO's
 * AbstractDao, keyed by a Long startTime that SQLite can assign. createTable and dropTable manage
 * the schema, the two bindValues overloads copy an entity into statement parameters, and readKey
 * and both readEntity methods copy a cursor row back out. All of them share one column order fixed
 * by the Property ordinals: ordinal n is SQL parameter n+1 and cursor column offset+n, so a column
 * added or moved must change in every method together. After an insert the base class calls
 * updateKeyAfterInsert so the entity learns the key SQLite chose.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.RealTimeTrack;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "realTimeTrack".
*/
public class RealTimeTrackDao extends AbstractDao<RealTimeTrack, Long> {

    public static final String TABLENAME = "realTimeTrack";

    /**
     * Properties of entity RealTimeTrack.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name;
         * StartTime is the only one flagged as key, so ordinal 0 is bind parameter 1 and cursor
         * column offset+0.
         */
        public final static Property StartTime = new Property(0, Long.class, "startTime", true, "startTime");
        /**
         * Stored as an INTEGER 0 or 1, unlike the text value columns that follow.
         */
        public final static Property ContainEndPoint = new Property(1, boolean.class, "containEndPoint", false, "containEndPoint");
        public final static Property TotalTime = new Property(2, String.class, "totalTime", false, "totalTime");
        public final static Property TotalKm = new Property(3, String.class, "totalKm", false, "totalKm");
        public final static Property TotalCal = new Property(4, String.class, "totalCal", false, "totalCal");
        public final static Property AverageSpeed = new Property(5, String.class, "averageSpeed", false, "averageSpeed");
        public final static Property AverageHeartrate = new Property(6, String.class, "averageHeartrate", false, "averageHeartrate");
        public final static Property PointNumber = new Property(7, String.class, "pointNumber", false, "pointNumber");
        public final static Property PointData = new Property(8, String.class, "pointData", false, "pointData");
        public final static Property DeviceId = new Property(9, String.class, "deviceId", false, "deviceId");
        public final static Property SportStatus = new Property(10, String.class, "sportStatus", false, "sportStatus");
    }


    public RealTimeTrackDao(DaoConfig config) {
        super(config);
    }
    
    public RealTimeTrackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // startTime is an INTEGER PRIMARY KEY and so is the rowid; AUTOINCREMENT makes SQLite pick
        // a key larger than any used before in this table, even keys of deleted rows, and every
        // other column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"realTimeTrack\" (" +
                "\"startTime\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: startTime
                "\"containEndPoint\" INTEGER NOT NULL ," + // 1: containEndPoint
                "\"totalTime\" TEXT NOT NULL ," + // 2: totalTime
                "\"totalKm\" TEXT NOT NULL ," + // 3: totalKm
                "\"totalCal\" TEXT NOT NULL ," + // 4: totalCal
                "\"averageSpeed\" TEXT NOT NULL ," + // 5: averageSpeed
                "\"averageHeartrate\" TEXT NOT NULL ," + // 6: averageHeartrate
                "\"pointNumber\" TEXT NOT NULL ," + // 7: pointNumber
                "\"pointData\" TEXT NOT NULL ," + // 8: pointData
                "\"deviceId\" TEXT NOT NULL ," + // 9: deviceId
                "\"sportStatus\" TEXT NOT NULL );"); // 10: sportStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"realTimeTrack\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RealTimeTrack entity) {
        // Clearing first makes a parameter skipped below NULL rather than a value left from an
        // earlier use of this statement; here that can only be parameter 1.
        stmt.clearBindings();
 
        Long startTime = entity.getStartTime();
        // A null startTime leaves parameter 1 NULL so SQLite assigns the key on insert; a set key
        // is written as given, and reusing a key already stored breaks the primary key.
        if (startTime != null) {
            stmt.bindLong(1, startTime);
        }
        stmt.bindLong(2, entity.getContainEndPoint() ? 1L: 0L);
        // These columns are NOT NULL and bindString rejects null, so every getter from here on
        // must return a non-null string.
        stmt.bindString(3, entity.getTotalTime());
        stmt.bindString(4, entity.getTotalKm());
        stmt.bindString(5, entity.getTotalCal());
        stmt.bindString(6, entity.getAverageSpeed());
        stmt.bindString(7, entity.getAverageHeartrate());
        stmt.bindString(8, entity.getPointNumber());
        stmt.bindString(9, entity.getPointData());
        stmt.bindString(10, entity.getDeviceId());
        stmt.bindString(11, entity.getSportStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RealTimeTrack entity) {
        // Same bindings as the DatabaseStatement overload, for an Android SQLiteStatement; the two
        // must stay identical so rows look the same whichever path writes them.
        stmt.clearBindings();
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(1, startTime);
        }
        stmt.bindLong(2, entity.getContainEndPoint() ? 1L: 0L);
        stmt.bindString(3, entity.getTotalTime());
        stmt.bindString(4, entity.getTotalKm());
        stmt.bindString(5, entity.getTotalCal());
        stmt.bindString(6, entity.getAverageSpeed());
        stmt.bindString(7, entity.getAverageHeartrate());
        stmt.bindString(8, entity.getPointNumber());
        stmt.bindString(9, entity.getPointData());
        stmt.bindString(10, entity.getDeviceId());
        stmt.bindString(11, entity.getSportStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, null when it is NULL; offset lets the base class read this
        // entity from a row whose first columns belong to something else.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RealTimeTrack readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order; only
        // startTime is null-checked because the others are NOT NULL, and any nonzero
        // containEndPoint reads as true.
        RealTimeTrack entity = new RealTimeTrack(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // startTime
            cursor.getShort(offset + 1) != 0, // containEndPoint
            cursor.getString(offset + 2), // totalTime
            cursor.getString(offset + 3), // totalKm
            cursor.getString(offset + 4), // totalCal
            cursor.getString(offset + 5), // averageSpeed
            cursor.getString(offset + 6), // averageHeartrate
            cursor.getString(offset + 7), // pointNumber
            cursor.getString(offset + 8), // pointData
            cursor.getString(offset + 9), // deviceId
            cursor.getString(offset + 10) // sportStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RealTimeTrack entity, int offset) {
        // Refreshes an existing object in place, overwriting every field including the key.
        entity.setStartTime(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContainEndPoint(cursor.getShort(offset + 1) != 0);
        entity.setTotalTime(cursor.getString(offset + 2));
        entity.setTotalKm(cursor.getString(offset + 3));
        entity.setTotalCal(cursor.getString(offset + 4));
        entity.setAverageSpeed(cursor.getString(offset + 5));
        entity.setAverageHeartrate(cursor.getString(offset + 6));
        entity.setPointNumber(cursor.getString(offset + 7));
        entity.setPointData(cursor.getString(offset + 8));
        entity.setDeviceId(cursor.getString(offset + 9));
        entity.setSportStatus(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RealTimeTrack entity, long rowId) {
        // rowId is the rowid SQLite returned, which for this INTEGER PRIMARY KEY equals startTime;
        // e.g. inserting with startTime null when the largest key ever used was 41 sets startTime
        // to 42, so later updates and deletes by key find the row.
        entity.setStartTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RealTimeTrack entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getStartTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RealTimeTrack entity) {
        // A null startTime means the row has not been inserted yet; unlike getKey this throws on a
        // null entity.
        return entity.getStartTime() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats these entities as updatable.
        return true;
    }
    
}
