/*
 * Maps IssuingTrafficCard objects to rows of the issuingTrafficCard SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and refreshes entities.
 * Column positions are fixed across every method: a field with ordinal n in Properties is read
 * from cursor column offset + n and bound at statement parameter n + 1. For example, balance has
 * ordinal 10, so it is read from offset + 10 and bound at index 11. The key is a primitive long,
 * written back from the SQLite row id after insert, and createTable must run before any other
 * method touches the table.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.IssuingTrafficCard;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "issuingTrafficCard".
*/
public class IssuingTrafficCardDao extends AbstractDao<IssuingTrafficCard, Long> {

    /**
     * The base class uses this name when it builds SQL. It must match the literal quoted in
     * createTable and dropTable, which spell the name out instead of reading this constant.
     */
    public static final String TABLENAME = "issuingTrafficCard";

    /**
     * Builds the DAO from configuration alone, with no owning session.
     */
    public IssuingTrafficCardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to a DaoSession, passing both to AbstractDao.
     */
    public IssuingTrafficCardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already holds the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the ordinals used by bindValues, readEntity and Properties, so
        // inserting a column in the middle shifts every later index and must be mirrored in all of
        // them. Only id and deviceSn are NOT NULL; every other column may hold NULL, which the
        // readers turn into a Java null.
        db.execSQL("CREATE TABLE " + constraint + "\"issuingTrafficCard\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"appAid\" TEXT," + // 1: appAid
                "\"deviceSn\" TEXT NOT NULL ," + // 2: deviceSn
                "\"appVersion\" TEXT," + // 3: appVersion
                "\"isDefault\" INTEGER," + // 4: isDefault
                "\"isPreset\" INTEGER," + // 5: isPreset
                "\"smallIcon\" TEXT," + // 6: smallIcon
                "\"bigIcon\" TEXT," + // 7: bigIcon
                "\"cityCode\" TEXT," + // 8: cityCode
                "\"cardNo\" TEXT," + // 9: cardNo
                "\"balance\" TEXT," + // 10: balance
                "\"payOrderId\" TEXT," + // 11: payOrderId
                "\"payOrderType\" TEXT," + // 12: payOrderType
                "\"payStatus\" TEXT," + // 13: payStatus
                "\"issueStatus\" TEXT," + // 14: issueStatus
                "\"upload\" TEXT);"); // 15: upload
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"issuingTrafficCard\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused greenDAO statement from the entity, binding each field at its ordinal plus
     * one. Clearing first matters because a null field is skipped rather than bound, and the
     * unbound parameter counts as NULL in SQLite only if no value from a previous entity is still
     * attached.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, IssuingTrafficCard entity) {
        stmt.clearBindings();
        // id is read as a primitive and bound unconditionally, so unlike the other columns there
        // is no null case to test.
        stmt.bindLong(1, entity.getId());
 
        String appAid = entity.getAppAid();
        if (appAid != null) {
            stmt.bindString(2, appAid);
        }
        // deviceSn is bound without a null check, matching its NOT NULL column, so callers must
        // set it before any insert or update.
        stmt.bindString(3, entity.getDeviceSn());
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }
 
        // Booleans are stored as INTEGER 1 or 0. A null Boolean is skipped and stored as NULL, so
        // the column can hold three states.
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault ? 1L: 0L);
        }
 
        Boolean isPreset = entity.getIsPreset();
        if (isPreset != null) {
            stmt.bindLong(6, isPreset ? 1L: 0L);
        }
 
        String smallIcon = entity.getSmallIcon();
        if (smallIcon != null) {
            stmt.bindString(7, smallIcon);
        }
 
        String bigIcon = entity.getBigIcon();
        if (bigIcon != null) {
            stmt.bindString(8, bigIcon);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(9, cityCode);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(10, cardNo);
        }
 
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(11, balance);
        }
 
        String payOrderId = entity.getPayOrderId();
        if (payOrderId != null) {
            stmt.bindString(12, payOrderId);
        }
 
        String payOrderType = entity.getPayOrderType();
        if (payOrderType != null) {
            stmt.bindString(13, payOrderType);
        }
 
        String payStatus = entity.getPayStatus();
        if (payStatus != null) {
            stmt.bindString(14, payStatus);
        }
 
        String issueStatus = entity.getIssueStatus();
        if (issueStatus != null) {
            stmt.bindString(15, issueStatus);
        }
 
        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(16, upload);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to the raw Android
     * SQLiteStatement. Any change to one overload must be copied to the other, or the two paths
     * will write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IssuingTrafficCard entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String appAid = entity.getAppAid();
        if (appAid != null) {
            stmt.bindString(2, appAid);
        }
        stmt.bindString(3, entity.getDeviceSn());
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(4, appVersion);
        }
 
        Boolean isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindLong(5, isDefault ? 1L: 0L);
        }
 
        Boolean isPreset = entity.getIsPreset();
        if (isPreset != null) {
            stmt.bindLong(6, isPreset ? 1L: 0L);
        }
 
        String smallIcon = entity.getSmallIcon();
        if (smallIcon != null) {
            stmt.bindString(7, smallIcon);
        }
 
        String bigIcon = entity.getBigIcon();
        if (bigIcon != null) {
            stmt.bindString(8, bigIcon);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(9, cityCode);
        }
 
        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(10, cardNo);
        }
 
        String balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(11, balance);
        }
 
        String payOrderId = entity.getPayOrderId();
        if (payOrderId != null) {
            stmt.bindString(12, payOrderId);
        }
 
        String payOrderType = entity.getPayOrderType();
        if (payOrderType != null) {
            stmt.bindString(13, payOrderType);
        }
 
        String payStatus = entity.getPayStatus();
        if (payStatus != null) {
            stmt.bindString(14, payStatus);
        }
 
        String issueStatus = entity.getIssueStatus();
        if (issueStatus != null) {
            stmt.bindString(15, issueStatus);
        }
 
        String upload = entity.getUpload();
        if (upload != null) {
            stmt.bindString(16, upload);
        }
    }

    /**
     * The key always sits in the first column of this entity's slice of the row, so for offset 3
     * it comes from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row, reading columns offset through offset + 15 in constructor
     * order. Nullable columns are tested with isNull before reading so that a NULL stays null in
     * the entity, which keeps the three boolean states intact. The boolean columns are read as
     * shorts, and any nonzero value counts as true, so a stored 2 also yields true.
     */
    @Override
    public IssuingTrafficCard readEntity(Cursor cursor, int offset) {
        IssuingTrafficCard entity = new IssuingTrafficCard( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appAid
            cursor.getString(offset + 2), // deviceSn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appVersion
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDefault
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isPreset
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smallIcon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bigIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cityCode
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cardNo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // balance
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // payOrderId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // payOrderType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // payStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // issueStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // upload
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same column order as
     * the constructor form. This refreshes an instance in place, so a field left out here would
     * keep its stale value.
     */
    @Override
    public void readEntity(Cursor cursor, IssuingTrafficCard entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setAppAid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // deviceSn is read without an isNull test because its column is NOT NULL.
        entity.setDeviceSn(cursor.getString(offset + 2));
        entity.setAppVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIsPreset(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSmallIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBigIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCityCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCardNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBalance(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPayOrderId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPayOrderType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPayStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIssueStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUpload(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * After an insert, the base class passes in the new SQLite row id. Because id is an INTEGER
     * PRIMARY KEY, the row id equals it, and storing it on the entity lets later updates and
     * deletes find the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(IssuingTrafficCard entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity. Otherwise it boxes the primitive id, so an entity that
     * was never saved yields whatever id it currently holds.
     */
    @Override
    public Long getKey(IssuingTrafficCard entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Every call throws. With a primitive long key there is no null value that could mark an
     * entity as not yet saved, so the field alone cannot answer the question.
     */
    @Override
    public boolean hasKey(IssuingTrafficCard entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true marks the entity as updatable, which lets updateKeyAfterInsert and the
     * in-place readEntity write into it through setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity IssuingTrafficCard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, property name, primary-key flag and column
         * name, and the ordinals must match the column order in createTable. Id is the only entry
         * marked as the primary key and the only one with a primitive type.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "id");
        public final static Property AppAid = new Property(1, String.class, "appAid", false, "appAid");
        public final static Property DeviceSn = new Property(2, String.class, "deviceSn", false, "deviceSn");
        public final static Property AppVersion = new Property(3, String.class, "appVersion", false, "appVersion");
        public final static Property IsDefault = new Property(4, Boolean.class, "isDefault", false, "isDefault");
        public final static Property IsPreset = new Property(5, Boolean.class, "isPreset", false, "isPreset");
        public final static Property SmallIcon = new Property(6, String.class, "smallIcon", false, "smallIcon");
        public final static Property BigIcon = new Property(7, String.class, "bigIcon", false, "bigIcon");
        public final static Property CityCode = new Property(8, String.class, "cityCode", false, "cityCode");
        public final static Property CardNo = new Property(9, String.class, "cardNo", false, "cardNo");
        public final static Property Balance = new Property(10, String.class, "balance", false, "balance");
        public final static Property PayOrderId = new Property(11, String.class, "payOrderId", false, "payOrderId");
        public final static Property PayOrderType = new Property(12, String.class, "payOrderType", false, "payOrderType");
        public final static Property PayStatus = new Property(13, String.class, "payStatus", false, "payStatus");
        public final static Property IssueStatus = new Property(14, String.class, "issueStatus", false, "issueStatus");
        public final static Property Upload = new Property(15, String.class, "upload", false, "upload");
    }

}
