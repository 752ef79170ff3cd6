/*
 * Maps TradeRecord entities to rows of the "tradeRecord" SQLite table for greenDAO's AbstractDao,
 * which calls these hooks on insert, update, load and refresh. Properties, createTable, bindValues
 * and readEntity all describe one column layout: ordinal n is bound at index n+1 and read at
 * cursor offset+n. A null id lets SQLite assign one on insert, and updateKeyAfterInsert copies it
 * back into the entity. Eight text columns and SynState are NOT NULL, while CheckRecordTime and
 * NewBalance may be null.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.TradeRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "tradeRecord".
*/
public class TradeRecordDao extends AbstractDao<TradeRecord, Long> {

    /**
     * greenDAO's DaoConfig reads this field by name, so it must match the table name quoted in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "tradeRecord";

    /**
     * Properties of entity TradeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * Column names here are capitalized while field names are not, so Properties.UserId.eq(x)
         * filters on column "UserId", not "userId".
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "UserId");
        public final static Property DeviceId = new Property(2, String.class, "deviceId", false, "DeviceId");
        public final static Property CardNo = new Property(3, String.class, "cardNo", false, "CardNo");
        public final static Property TradeIndustry = new Property(4, String.class, "tradeIndustry", false, "TradeIndustry");
        public final static Property TradeRawData = new Property(5, String.class, "tradeRawData", false, "TradeRawData");
        public final static Property TradeTime = new Property(6, String.class, "tradeTime", false, "TradeTime");
        public final static Property TradeMoney = new Property(7, String.class, "tradeMoney", false, "TradeMoney");
        public final static Property TradeType = new Property(8, String.class, "tradeType", false, "TradeType");
        /**
         * CheckRecordTime is a nullable Long and SynState a primitive int, which is why bindValues
         * null-checks only the first.
         */
        public final static Property CheckRecordTime = new Property(9, Long.class, "checkRecordTime", false, "CheckRecordTime");
        public final static Property SynState = new Property(10, int.class, "synState", false, "SynState");
        public final static Property NewBalance = new Property(11, String.class, "newBalance", false, "NewBalance");
    }

    public TradeRecordDao(DaoConfig config) {
        super(config);
    }
    
    public TradeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "tradeRecord", so an
        // existing table is left as is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tradeRecord\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UserId\" TEXT NOT NULL ," + // 1: userId
                "\"DeviceId\" TEXT NOT NULL ," + // 2: deviceId
                "\"CardNo\" TEXT NOT NULL ," + // 3: cardNo
                "\"TradeIndustry\" TEXT NOT NULL ," + // 4: tradeIndustry
                "\"TradeRawData\" TEXT NOT NULL ," + // 5: tradeRawData
                "\"TradeTime\" TEXT NOT NULL ," + // 6: tradeTime
                "\"TradeMoney\" TEXT NOT NULL ," + // 7: tradeMoney
                "\"TradeType\" TEXT NOT NULL ," + // 8: tradeType
                "\"CheckRecordTime\" INTEGER," + // 9: checkRecordTime
                "\"SynState\" INTEGER NOT NULL ," + // 10: synState
                "\"NewBalance\" TEXT);"); // 11: newBalance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tradeRecord\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings resets every parameter to NULL first, so any value skipped below is written as
     * NULL rather than one left from the previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TradeRecord entity) {
        stmt.clearBindings();
 
        // Leaving a null id unbound stores NULL into the INTEGER PRIMARY KEY, and SQLite picks the
        // next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These eight NOT NULL columns are bound without a check; Android's bindString throws
        // IllegalArgumentException on null, so each getter must return a non-null string.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getDeviceId());
        stmt.bindString(4, entity.getCardNo());
        stmt.bindString(5, entity.getTradeIndustry());
        stmt.bindString(6, entity.getTradeRawData());
        stmt.bindString(7, entity.getTradeTime());
        stmt.bindString(8, entity.getTradeMoney());
        stmt.bindString(9, entity.getTradeType());
 
        Long checkRecordTime = entity.getCheckRecordTime();
        if (checkRecordTime != null) {
            stmt.bindLong(10, checkRecordTime);
        }
        // synState is a primitive int, so there is no null case; it is widened to long for
        // binding.
        stmt.bindLong(11, entity.getSynState());
 
        String newBalance = entity.getNewBalance();
        if (newBalance != null) {
            stmt.bindString(12, newBalance);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; both must bind the
     * same indexes in the same order or the two paths would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TradeRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getDeviceId());
        stmt.bindString(4, entity.getCardNo());
        stmt.bindString(5, entity.getTradeIndustry());
        stmt.bindString(6, entity.getTradeRawData());
        stmt.bindString(7, entity.getTradeTime());
        stmt.bindString(8, entity.getTradeMoney());
        stmt.bindString(9, entity.getTradeType());
 
        Long checkRecordTime = entity.getCheckRecordTime();
        if (checkRecordTime != null) {
            stmt.bindLong(10, checkRecordTime);
        }
        stmt.bindLong(11, entity.getSynState());
 
        String newBalance = entity.getNewBalance();
        if (newBalance != null) {
            stmt.bindString(12, newBalance);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor; the id sits at offset+0 and comes
     * back as null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Constructor argument n comes from column offset+n, e.g. offset+9 gives checkRecordTime, or
     * null when that column holds NULL.
     */
    @Override
    public TradeRecord readEntity(Cursor cursor, int offset) {
        TradeRecord entity = new TradeRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // deviceId
            cursor.getString(offset + 3), // cardNo
            cursor.getString(offset + 4), // tradeIndustry
            cursor.getString(offset + 5), // tradeRawData
            cursor.getString(offset + 6), // tradeTime
            cursor.getString(offset + 7), // tradeMoney
            cursor.getString(offset + 8), // tradeType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // checkRecordTime
            cursor.getInt(offset + 10), // synState
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // newBalance
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, as greenDAO does when
     * refreshing an entity already in memory.
     */
    @Override
    public void readEntity(Cursor cursor, TradeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setDeviceId(cursor.getString(offset + 2));
        entity.setCardNo(cursor.getString(offset + 3));
        entity.setTradeIndustry(cursor.getString(offset + 4));
        entity.setTradeRawData(cursor.getString(offset + 5));
        entity.setTradeTime(cursor.getString(offset + 6));
        entity.setTradeMoney(cursor.getString(offset + 7));
        entity.setTradeType(cursor.getString(offset + 8));
        entity.setCheckRecordTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSynState(cursor.getInt(offset + 10));
        entity.setNewBalance(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }

    /**
     * id is an INTEGER PRIMARY KEY, so SQLite's row id is the id value: an insert that creates row
     * 42 leaves entity.getId() equal to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TradeRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe, unlike hasKey, which dereferences the entity and throws NullPointerException on
     * null.
     */
    @Override
    public Long getKey(TradeRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save updates when this is true and inserts when the id is still null.
     */
    @Override
    public boolean hasKey(TradeRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
