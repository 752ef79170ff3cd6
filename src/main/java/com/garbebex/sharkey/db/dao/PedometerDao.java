/*
 * Maps Pedometer entities to rows of the "pedometer" SQLite table for greenDAO's AbstractDao,
 * which calls these hooks during inserts, updates, loads and key handling. The Properties
 * ordinals, the column order in createTable, the cursor offsets read back and the statement bind
 * positions (ordinal plus one) all describe one 28-column layout, so a column change must be made
 * in each of them together. The Long id is the key: a null id on insert lets SQLite assign a row
 * id, which updateKeyAfterInsert then copies into the entity.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.Pedometer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "pedometer".
*/
public class PedometerDao extends AbstractDao<Pedometer, Long> {

    /**
     * The same name is also written literally into the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "pedometer";

    /**
     * Properties of entity Pedometer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, property name, primary-key flag and column name;
         * only Id is flagged as primary key, and its ordinal 0 is the cursor offset that readKey
         * reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "deviceId");
        /**
         * time_in_millis is the only primitive long property and is read back with getLong; the
         * other numeric properties are int and are read with getInt.
         */
        public final static Property Time_in_millis = new Property(2, long.class, "time_in_millis", false, "time_in_millis");
        public final static Property Time_of_watch = new Property(3, int.class, "time_of_watch", false, "time_of_watch");
        public final static Property Steps = new Property(4, int.class, "steps", false, "steps");
        public final static Property Synstate = new Property(5, int.class, "synstate", false, "synstate");
        public final static Property TimeWalk = new Property(6, int.class, "timeWalk", false, "timeWalk");
        public final static Property WalkSteps = new Property(7, int.class, "walkSteps", false, "walkSteps");
        public final static Property TimeRun = new Property(8, int.class, "timeRun", false, "timeRun");
        public final static Property RunSteps = new Property(9, int.class, "runSteps", false, "runSteps");
        public final static Property RunTimeBeforeOta = new Property(10, int.class, "runTimeBeforeOta", false, "runTimeBeforeOta");
        public final static Property RunStepsBeforeOta = new Property(11, int.class, "runStepsBeforeOta", false, "runStepsBeforeOta");
        public final static Property WalkTimeBeforeOta = new Property(12, int.class, "walkTimeBeforeOta", false, "walkTimeBeforeOta");
        public final static Property WalkStepsBeforeOta = new Property(13, int.class, "walkStepsBeforeOta", false, "walkStepsBeforeOta");
        public final static Property AllTimeBeforeOta = new Property(14, int.class, "allTimeBeforeOta", false, "allTimeBeforeOta");
        public final static Property AllStepsBeforeOta = new Property(15, int.class, "allStepsBeforeOta", false, "allStepsBeforeOta");
        public final static Property OtaFlag = new Property(16, int.class, "otaFlag", false, "otaFlag");
        public final static Property GetAllData = new Property(17, int.class, "getAllData", false, "getAllData");
        public final static Property GetWalkData = new Property(18, int.class, "getWalkData", false, "getWalkData");
        public final static Property GetRunData = new Property(19, int.class, "getRunData", false, "getRunData");
        /**
         * The Km values are Strings kept in nullable TEXT columns, unlike the NOT NULL int calorie
         * columns next to them.
         */
        public final static Property AllKm = new Property(20, String.class, "allKm", false, "allKm");
        public final static Property AllCal = new Property(21, int.class, "allCal", false, "allCal");
        public final static Property RunKm = new Property(22, String.class, "runKm", false, "runKm");
        public final static Property RunCal = new Property(23, int.class, "runCal", false, "runCal");
        public final static Property WalkKm = new Property(24, String.class, "walkKm", false, "walkKm");
        public final static Property WalkCal = new Property(25, int.class, "walkCal", false, "walkCal");
        /**
         * CityCode has the highest ordinal, 27, so a new property would take ordinal 28, cursor
         * offset 28 and bind position 29.
         */
        public final static Property DeviceType = new Property(26, String.class, "deviceType", false, "deviceType");
        public final static Property CityCode = new Property(27, String.class, "cityCode", false, "cityCode");
    }

    public PedometerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to AbstractDao together with the config.
     */
    public PedometerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite raises an error if the table already exists; with true,
        // an existing table is left as it is, even if its columns differ from this layout.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id, the three Km columns, deviceType and cityCode may hold NULL; every other column
        // is NOT NULL, which is why bindValues binds those getters without checks.
        db.execSQL("CREATE TABLE " + constraint + "\"pedometer\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"deviceId\" TEXT NOT NULL ," + // 1: deviceId
                "\"time_in_millis\" INTEGER NOT NULL ," + // 2: time_in_millis
                "\"time_of_watch\" INTEGER NOT NULL ," + // 3: time_of_watch
                "\"steps\" INTEGER NOT NULL ," + // 4: steps
                "\"synstate\" INTEGER NOT NULL ," + // 5: synstate
                "\"timeWalk\" INTEGER NOT NULL ," + // 6: timeWalk
                "\"walkSteps\" INTEGER NOT NULL ," + // 7: walkSteps
                "\"timeRun\" INTEGER NOT NULL ," + // 8: timeRun
                "\"runSteps\" INTEGER NOT NULL ," + // 9: runSteps
                "\"runTimeBeforeOta\" INTEGER NOT NULL ," + // 10: runTimeBeforeOta
                "\"runStepsBeforeOta\" INTEGER NOT NULL ," + // 11: runStepsBeforeOta
                "\"walkTimeBeforeOta\" INTEGER NOT NULL ," + // 12: walkTimeBeforeOta
                "\"walkStepsBeforeOta\" INTEGER NOT NULL ," + // 13: walkStepsBeforeOta
                "\"allTimeBeforeOta\" INTEGER NOT NULL ," + // 14: allTimeBeforeOta
                "\"allStepsBeforeOta\" INTEGER NOT NULL ," + // 15: allStepsBeforeOta
                "\"otaFlag\" INTEGER NOT NULL ," + // 16: otaFlag
                "\"getAllData\" INTEGER NOT NULL ," + // 17: getAllData
                "\"getWalkData\" INTEGER NOT NULL ," + // 18: getWalkData
                "\"getRunData\" INTEGER NOT NULL ," + // 19: getRunData
                "\"allKm\" TEXT," + // 20: allKm
                "\"allCal\" INTEGER NOT NULL ," + // 21: allCal
                "\"runKm\" TEXT," + // 22: runKm
                "\"runCal\" INTEGER NOT NULL ," + // 23: runCal
                "\"walkKm\" TEXT," + // 24: walkKm
                "\"walkCal\" INTEGER NOT NULL ," + // 25: walkCal
                "\"deviceType\" TEXT," + // 26: deviceType
                "\"cityCode\" TEXT);"); // 27: cityCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite fails when the table is absent; with true a missing table is
        // a no-op. Either way every stored row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pedometer\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Pedometer entity) {
        // A statement keeps its bindings between uses; clearing them first makes each position
        // skipped below (null id or null text) bind as SQL NULL instead of a previous entity's
        // value.
        stmt.clearBindings();
 
        // Leaving id unbound gives NULL to the INTEGER PRIMARY KEY AUTOINCREMENT column, so SQLite
        // picks a new row id larger than any it has used in this table.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceId is bound without a null check, matching its NOT NULL column, so it must be set
        // before the entity is saved.
        stmt.bindString(2, entity.getDeviceId());
        // Bind positions are the property ordinal plus one because SQLite positions start at 1;
        // time_in_millis, ordinal 2, goes to position 3.
        stmt.bindLong(3, entity.getTime_in_millis());
        stmt.bindLong(4, entity.getTime_of_watch());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindLong(6, entity.getSynstate());
        stmt.bindLong(7, entity.getTimeWalk());
        stmt.bindLong(8, entity.getWalkSteps());
        stmt.bindLong(9, entity.getTimeRun());
        stmt.bindLong(10, entity.getRunSteps());
        stmt.bindLong(11, entity.getRunTimeBeforeOta());
        stmt.bindLong(12, entity.getRunStepsBeforeOta());
        stmt.bindLong(13, entity.getWalkTimeBeforeOta());
        stmt.bindLong(14, entity.getWalkStepsBeforeOta());
        stmt.bindLong(15, entity.getAllTimeBeforeOta());
        stmt.bindLong(16, entity.getAllStepsBeforeOta());
        stmt.bindLong(17, entity.getOtaFlag());
        stmt.bindLong(18, entity.getGetAllData());
        stmt.bindLong(19, entity.getGetWalkData());
        stmt.bindLong(20, entity.getGetRunData());
 
        // Nullable text columns are bound only when non-null; a null allKm leaves position 21
        // cleared, so the row stores NULL there.
        String allKm = entity.getAllKm();
        if (allKm != null) {
            stmt.bindString(21, allKm);
        }
        stmt.bindLong(22, entity.getAllCal());
 
        String runKm = entity.getRunKm();
        if (runKm != null) {
            stmt.bindString(23, runKm);
        }
        stmt.bindLong(24, entity.getRunCal());
 
        String walkKm = entity.getWalkKm();
        if (walkKm != null) {
            stmt.bindString(25, walkKm);
        }
        stmt.bindLong(26, entity.getWalkCal());
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(27, deviceType);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            // cityCode, ordinal 27, takes the last position, 28, matching the 28 columns created
            // in createTable.
            stmt.bindString(28, cityCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Pedometer entity) {
        // Binds exactly as the DatabaseStatement overload, but on Android's SQLiteStatement; the
        // two must be edited together or rows written through the two paths will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDeviceId());
        stmt.bindLong(3, entity.getTime_in_millis());
        stmt.bindLong(4, entity.getTime_of_watch());
        stmt.bindLong(5, entity.getSteps());
        stmt.bindLong(6, entity.getSynstate());
        stmt.bindLong(7, entity.getTimeWalk());
        stmt.bindLong(8, entity.getWalkSteps());
        stmt.bindLong(9, entity.getTimeRun());
        stmt.bindLong(10, entity.getRunSteps());
        stmt.bindLong(11, entity.getRunTimeBeforeOta());
        stmt.bindLong(12, entity.getRunStepsBeforeOta());
        stmt.bindLong(13, entity.getWalkTimeBeforeOta());
        stmt.bindLong(14, entity.getWalkStepsBeforeOta());
        stmt.bindLong(15, entity.getAllTimeBeforeOta());
        stmt.bindLong(16, entity.getAllStepsBeforeOta());
        stmt.bindLong(17, entity.getOtaFlag());
        stmt.bindLong(18, entity.getGetAllData());
        stmt.bindLong(19, entity.getGetWalkData());
        stmt.bindLong(20, entity.getGetRunData());
 
        String allKm = entity.getAllKm();
        if (allKm != null) {
            stmt.bindString(21, allKm);
        }
        stmt.bindLong(22, entity.getAllCal());
 
        String runKm = entity.getRunKm();
        if (runKm != null) {
            stmt.bindString(23, runKm);
        }
        stmt.bindLong(24, entity.getRunCal());
 
        String walkKm = entity.getWalkKm();
        if (walkKm != null) {
            stmt.bindString(25, walkKm);
        }
        stmt.bindLong(26, entity.getWalkCal());
 
        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(27, deviceType);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(28, cityCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the id column; a NULL id yields a null key rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Pedometer readEntity(Cursor cursor, int offset) {
        // Each field is read from cursor index offset plus its ordinal; with offset 5, steps
        // (ordinal 4) comes from index 9. Only the nullable columns are checked with isNull, while
        // the rest rely on their NOT NULL constraints.
        Pedometer entity = new Pedometer(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.getLong(offset + 2), // time_in_millis
            cursor.getInt(offset + 3), // time_of_watch
            cursor.getInt(offset + 4), // steps
            cursor.getInt(offset + 5), // synstate
            cursor.getInt(offset + 6), // timeWalk
            cursor.getInt(offset + 7), // walkSteps
            cursor.getInt(offset + 8), // timeRun
            cursor.getInt(offset + 9), // runSteps
            cursor.getInt(offset + 10), // runTimeBeforeOta
            cursor.getInt(offset + 11), // runStepsBeforeOta
            cursor.getInt(offset + 12), // walkTimeBeforeOta
            cursor.getInt(offset + 13), // walkStepsBeforeOta
            cursor.getInt(offset + 14), // allTimeBeforeOta
            cursor.getInt(offset + 15), // allStepsBeforeOta
            cursor.getInt(offset + 16), // otaFlag
            cursor.getInt(offset + 17), // getAllData
            cursor.getInt(offset + 18), // getWalkData
            cursor.getInt(offset + 19), // getRunData
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // allKm
            cursor.getInt(offset + 21), // allCal
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // runKm
            cursor.getInt(offset + 23), // runCal
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // walkKm
            cursor.getInt(offset + 25), // walkCal
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // deviceType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // cityCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pedometer entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructing readEntity; both must follow the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setTime_in_millis(cursor.getLong(offset + 2));
        entity.setTime_of_watch(cursor.getInt(offset + 3));
        entity.setSteps(cursor.getInt(offset + 4));
        entity.setSynstate(cursor.getInt(offset + 5));
        entity.setTimeWalk(cursor.getInt(offset + 6));
        entity.setWalkSteps(cursor.getInt(offset + 7));
        entity.setTimeRun(cursor.getInt(offset + 8));
        entity.setRunSteps(cursor.getInt(offset + 9));
        entity.setRunTimeBeforeOta(cursor.getInt(offset + 10));
        entity.setRunStepsBeforeOta(cursor.getInt(offset + 11));
        entity.setWalkTimeBeforeOta(cursor.getInt(offset + 12));
        entity.setWalkStepsBeforeOta(cursor.getInt(offset + 13));
        entity.setAllTimeBeforeOta(cursor.getInt(offset + 14));
        entity.setAllStepsBeforeOta(cursor.getInt(offset + 15));
        entity.setOtaFlag(cursor.getInt(offset + 16));
        entity.setGetAllData(cursor.getInt(offset + 17));
        entity.setGetWalkData(cursor.getInt(offset + 18));
        entity.setGetRunData(cursor.getInt(offset + 19));
        entity.setAllKm(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAllCal(cursor.getInt(offset + 21));
        entity.setRunKm(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRunCal(cursor.getInt(offset + 23));
        entity.setWalkKm(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWalkCal(cursor.getInt(offset + 25));
        entity.setDeviceType(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCityCode(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Pedometer entity, long rowId) {
        // rowId is the id SQLite assigned to the new row, so after this call the entity carries
        // its key and later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Pedometer entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Pedometer entity) {
        // Unlike getKey this dereferences entity, so it must not be null; an entity whose id was
        // never set reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update paths accept Pedometer entities.
        return true;
    }
    
}
