/*
 * Maps DeviceCardInfo entities to rows of the deviceCardInfo SQLite table for greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the schema. The two bindValues
 * methods copy entity fields into statement slots, and the readEntity and readKey methods copy
 * cursor columns back. All of them rely on one column order: the Property ordinal, the position in
 * CREATE TABLE, the bind slot minus one and the cursor offset step must agree. Adding or moving a
 * column therefore means changing every one of these places together.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.DeviceCardInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "deviceCardInfo".
*/
public class DeviceCardInfoDao extends AbstractDao<DeviceCardInfo, Long> {

    /**
     * The table name is unquoted here, while the SQL below quotes it as "deviceCardInfo".
     */
    public static final String TABLENAME = "deviceCardInfo";

    /**
     * Properties of entity DeviceCardInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and SQL column
         * name, and the ordinal equals the column's position in CREATE TABLE and in cursor reads.
         * Id is the only key property. Some column names differ in case from their fields, for
         * example DeviceId and Aid, so queries should go through these objects rather than
         * hand-written names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property DeviceId = new Property(1, String.class, "deviceId", false, "DeviceId");
        public final static Property CityCode = new Property(2, String.class, "cityCode", false, "cityCode");
        public final static Property Aid = new Property(3, String.class, "aid", false, "Aid");
        public final static Property CardNum = new Property(4, String.class, "cardNum", false, "CardNum");
        public final static Property CardNumPath = new Property(5, String.class, "cardNumPath", false, "CardNumPath");
        /**
         * cardType and cardState are primitive int and match NOT NULL INTEGER columns, so they are
         * always written and read without a null check.
         */
        public final static Property CardType = new Property(6, int.class, "cardType", false, "cardType");
        public final static Property BankName = new Property(7, String.class, "bankName", false, "bankName");
        public final static Property CardName = new Property(8, String.class, "cardName", false, "cardName");
        public final static Property CardBalance = new Property(9, String.class, "cardBalance", false, "cardBalance");
        public final static Property CardImage = new Property(10, String.class, "cardImage", false, "cardImage");
        public final static Property CardState = new Property(11, int.class, "cardState", false, "cardState");
        /**
         * synState is an Integer, unlike the other two numeric fields, so a database NULL survives
         * a round trip instead of turning into 0.
         */
        public final static Property SynState = new Property(12, Integer.class, "synState", false, "synState");
    }


    public DeviceCardInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceCardInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, a repeated call is harmless if the table already exists; when
        // it is false, SQLite reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with an unbound id gets a fresh
        // rowid, which updateKeyAfterInsert writes back. DeviceId, cityCode, cardType and
        // cardState are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"deviceCardInfo\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DeviceId\" TEXT NOT NULL ," + // 1: deviceId
                "\"cityCode\" TEXT NOT NULL ," + // 2: cityCode
                "\"Aid\" TEXT," + // 3: aid
                "\"CardNum\" TEXT," + // 4: cardNum
                "\"CardNumPath\" TEXT," + // 5: cardNumPath
                "\"cardType\" INTEGER NOT NULL ," + // 6: cardType
                "\"bankName\" TEXT," + // 7: bankName
                "\"cardName\" TEXT," + // 8: cardName
                "\"cardBalance\" TEXT," + // 9: cardBalance
                "\"cardImage\" TEXT," + // 10: cardImage
                "\"cardState\" INTEGER NOT NULL ," + // 11: cardState
                "\"synState\" INTEGER);"); // 12: synState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes SQLite report an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"deviceCardInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceCardInfo entity) {
        // Clearing first matters because statements are reused: without it, a nullable field
        // skipped below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind slots are 1-based, one more than the Property ordinal, so id goes to slot 1 and
        // synState to slot 13. A null id leaves slot 1 NULL, and SQLite then assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceId and cityCode are bound without a null check, matching their NOT NULL columns,
        // so they must be set before the entity is written.
        stmt.bindString(2, entity.getDeviceId());
        stmt.bindString(3, entity.getCityCode());
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
 
        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(5, cardNum);
        }
 
        String cardNumPath = entity.getCardNumPath();
        if (cardNumPath != null) {
            stmt.bindString(6, cardNumPath);
        }
        // The int value is widened to long for binding; a cardType of 3 is stored as INTEGER 3.
        stmt.bindLong(7, entity.getCardType());
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(8, bankName);
        }
 
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(9, cardName);
        }
 
        String cardBalance = entity.getCardBalance();
        if (cardBalance != null) {
            stmt.bindString(10, cardBalance);
        }
 
        String cardImage = entity.getCardImage();
        if (cardImage != null) {
            stmt.bindString(11, cardImage);
        }
        stmt.bindLong(12, entity.getCardState());
 
        // The Integer is bound only when it is set, so null stays SQL NULL rather than becoming 0.
        Integer synState = entity.getSynState();
        if (synState != null) {
            stmt.bindLong(13, synState);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceCardInfo entity) {
        // These are the same bindings as the DatabaseStatement variant, but for Android's
        // SQLiteStatement. Both must be edited together, or the two paths would write different
        // rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDeviceId());
        stmt.bindString(3, entity.getCityCode());
 
        String aid = entity.getAid();
        if (aid != null) {
            stmt.bindString(4, aid);
        }
 
        String cardNum = entity.getCardNum();
        if (cardNum != null) {
            stmt.bindString(5, cardNum);
        }
 
        String cardNumPath = entity.getCardNumPath();
        if (cardNumPath != null) {
            stmt.bindString(6, cardNumPath);
        }
        stmt.bindLong(7, entity.getCardType());
 
        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(8, bankName);
        }
 
        String cardName = entity.getCardName();
        if (cardName != null) {
            stmt.bindString(9, cardName);
        }
 
        String cardBalance = entity.getCardBalance();
        if (cardBalance != null) {
            stmt.bindString(10, cardBalance);
        }
 
        String cardImage = entity.getCardImage();
        if (cardImage != null) {
            stmt.bindString(11, cardImage);
        }
        stmt.bindLong(12, entity.getCardState());
 
        Integer synState = entity.getSynState();
        if (synState != null) {
            stmt.bindLong(13, synState);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceCardInfo entity, long rowId) {
        // rowId is the rowid SQLite assigned, which is the same value as the INTEGER PRIMARY KEY
        // id, so after an insert the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceCardInfo entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceCardInfo entity) {
        // Returns true once the entity has an id, whether the caller set it or
        // updateKeyAfterInsert wrote it back after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities may be changed in place, which
        // updateKeyAfterInsert and the refilling readEntity below both do.
        return true;
    }
    
    @Override
    public DeviceCardInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, so with offset 0 cardType is read from
        // index 6 and synState from index 12. Nullable columns are checked with isNull first, so
        // null stays null. The NOT NULL text and int columns are read directly.
        DeviceCardInfo entity = new DeviceCardInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // deviceId
            cursor.getString(offset + 2), // cityCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // aid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cardNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cardNumPath
            cursor.getInt(offset + 6), // cardType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bankName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cardName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cardBalance
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardImage
            cursor.getInt(offset + 11), // cardState
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // synState
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceCardInfo entity, int offset) {
        // Refills an existing instance in the same column order as the constructor-based
        // readEntity, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceId(cursor.getString(offset + 1));
        entity.setCityCode(cursor.getString(offset + 2));
        entity.setAid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCardNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCardNumPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCardType(cursor.getInt(offset + 6));
        entity.setBankName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCardName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCardBalance(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCardState(cursor.getInt(offset + 11));
        entity.setSynState(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
