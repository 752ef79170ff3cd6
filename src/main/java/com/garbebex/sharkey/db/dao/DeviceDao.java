/*
 * Maps Device entities to rows of the device SQLite table for greenDAO's AbstractDao, keyed by a
 * Long id across 23 columns. createTable and dropTable manage the schema. The two bindValues
 * methods copy entity fields into statement slots, and the readEntity and readKey methods rebuild
 * entities from cursor rows. The two java.util.Date fields are stored as INTEGER milliseconds and
 * turned back into Date objects on read. The Property ordinal, the CREATE TABLE position, the bind
 * slot minus one and the cursor offset step all follow one order, so a column change must touch
 * every method here.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.Device;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "device".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * The table name is unquoted here, while the SQL below quotes it as "device".
     */
    public static final String TABLENAME = "device";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, primary-key flag and SQL column
         * name, and the ordinal equals the column's position in CREATE TABLE and in cursor reads.
         * Id is the only key property, and here each column name matches its field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Address = new Property(2, String.class, "address", false, "address");
        public final static Property Kind = new Property(3, String.class, "kind", false, "kind");
        /**
         * The underscore names are kept in the field, the column and the accessors
         * getSerial_number and setSerial_number, so renaming one means renaming all of them.
         */
        public final static Property Serial_number = new Property(4, String.class, "serial_number", false, "serial_number");
        public final static Property Watch_version = new Property(5, String.class, "watch_version", false, "watch_version");
        public final static Property Identifier = new Property(6, String.class, "identifier", false, "identifier");
        public final static Property CityCode = new Property(7, String.class, "cityCode", false, "cityCode");
        /**
         * syncState is one of six primitive int properties (ordinals 8, 13, 14, 16, 21 and 22).
         * Each maps to a NOT NULL INTEGER column and is bound without a null check.
         */
        public final static Property SyncState = new Property(8, int.class, "syncState", false, "syncState");
        /**
         * Date properties sit in INTEGER columns as epoch milliseconds; bindValues converts with
         * getTime and readEntity with new Date(long).
         */
        public final static Property LastConnTime = new Property(9, java.util.Date.class, "lastConnTime", false, "lastConnTime");
        public final static Property ECardNumber = new Property(10, String.class, "eCardNumber", false, "eCardNumber");
        public final static Property BindTime = new Property(11, java.util.Date.class, "bindTime", false, "bindTime");
        public final static Property FirmwareVer = new Property(12, String.class, "firmwareVer", false, "firmwareVer");
        public final static Property FirmwareVerSyn = new Property(13, int.class, "firmwareVerSyn", false, "firmwareVerSyn");
        public final static Property OtaStatus = new Property(14, int.class, "otaStatus", false, "otaStatus");
        public final static Property BtFirmwareVer = new Property(15, String.class, "btFirmwareVer", false, "btFirmwareVer");
        public final static Property BtFirmwareVerSyn = new Property(16, int.class, "btFirmwareVerSyn", false, "btFirmwareVerSyn");
        public final static Property CustomData = new Property(17, String.class, "customData", false, "customData");
        public final static Property BtProtocolVer = new Property(18, String.class, "btProtocolVer", false, "btProtocolVer");
        /**
         * btProtocolVerSyn is the only numeric property typed Integer, so it alone among them can
         * hold NULL.
         */
        public final static Property BtProtocolVerSyn = new Property(19, Integer.class, "btProtocolVerSyn", false, "btProtocolVerSyn");
        public final static Property ExtraData = new Property(20, String.class, "extraData", false, "extraData");
        public final static Property JsonInfoSyn = new Property(21, int.class, "jsonInfoSyn", false, "jsonInfoSyn");
        public final static Property UpAppSyn = new Property(22, int.class, "upAppSyn", false, "upAppSyn");
    };


    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, a repeated call is harmless if the table already exists; when
        // it is false, SQLite reports an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with an unbound id gets a fresh
        // rowid, which updateKeyAfterInsert writes back. name, address, kind and serial_number are
        // the NOT NULL text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"device\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"name\" TEXT NOT NULL ," + // 1: name
                "\"address\" TEXT NOT NULL ," + // 2: address
                "\"kind\" TEXT NOT NULL ," + // 3: kind
                "\"serial_number\" TEXT NOT NULL ," + // 4: serial_number
                "\"watch_version\" TEXT," + // 5: watch_version
                "\"identifier\" TEXT," + // 6: identifier
                "\"cityCode\" TEXT," + // 7: cityCode
                "\"syncState\" INTEGER NOT NULL ," + // 8: syncState
                "\"lastConnTime\" INTEGER," + // 9: lastConnTime
                "\"eCardNumber\" TEXT," + // 10: eCardNumber
                "\"bindTime\" INTEGER," + // 11: bindTime
                "\"firmwareVer\" TEXT," + // 12: firmwareVer
                "\"firmwareVerSyn\" INTEGER NOT NULL ," + // 13: firmwareVerSyn
                "\"otaStatus\" INTEGER NOT NULL ," + // 14: otaStatus
                "\"btFirmwareVer\" TEXT," + // 15: btFirmwareVer
                "\"btFirmwareVerSyn\" INTEGER NOT NULL ," + // 16: btFirmwareVerSyn
                "\"customData\" TEXT," + // 17: customData
                "\"btProtocolVer\" TEXT," + // 18: btProtocolVer
                "\"btProtocolVerSyn\" INTEGER," + // 19: btProtocolVerSyn
                "\"extraData\" TEXT," + // 20: extraData
                "\"jsonInfoSyn\" INTEGER NOT NULL ," + // 21: jsonInfoSyn
                "\"upAppSyn\" INTEGER NOT NULL );"); // 22: upAppSyn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes SQLite report an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"device\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Device entity) {
        // Clearing first matters because statements are reused: without it, a nullable field
        // skipped below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Bind slots are 1-based, one more than the Property ordinal, so id goes to slot 1 and
        // upAppSyn to slot 23. A null id leaves slot 1 NULL, and SQLite then assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The four NOT NULL text fields are bound without a null check, so name, address, kind and
        // serial_number must be set before the entity is written.
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getAddress());
        stmt.bindString(4, entity.getKind());
        stmt.bindString(5, entity.getSerial_number());
 
        String watch_version = entity.getWatch_version();
        if (watch_version != null) {
            stmt.bindString(6, watch_version);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(7, identifier);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(8, cityCode);
        }
        // The int value is widened to long for binding, so every primitive field always writes a
        // value, even when that value is 0.
        stmt.bindLong(9, entity.getSyncState());
 
        // A Date is bound as its millisecond value. A lastConnTime whose getTime() is 1500 is
        // stored as 1500, and a null Date leaves the slot NULL.
        java.util.Date lastConnTime = entity.getLastConnTime();
        if (lastConnTime != null) {
            stmt.bindLong(10, lastConnTime.getTime());
        }
 
        String eCardNumber = entity.getECardNumber();
        if (eCardNumber != null) {
            stmt.bindString(11, eCardNumber);
        }
 
        // bindTime follows the same millisecond encoding as lastConnTime, in slot 12.
        java.util.Date bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindLong(12, bindTime.getTime());
        }
 
        String firmwareVer = entity.getFirmwareVer();
        if (firmwareVer != null) {
            stmt.bindString(13, firmwareVer);
        }
        // firmwareVerSyn and otaStatus are primitives, so both are always bound, to slots 14 and
        // 15.
        stmt.bindLong(14, entity.getFirmwareVerSyn());
        stmt.bindLong(15, entity.getOtaStatus());
 
        String btFirmwareVer = entity.getBtFirmwareVer();
        if (btFirmwareVer != null) {
            stmt.bindString(16, btFirmwareVer);
        }
        stmt.bindLong(17, entity.getBtFirmwareVerSyn());
 
        String customData = entity.getCustomData();
        if (customData != null) {
            stmt.bindString(18, customData);
        }
 
        String btProtocolVer = entity.getBtProtocolVer();
        if (btProtocolVer != null) {
            stmt.bindString(19, btProtocolVer);
        }
 
        // The Integer is bound only when it is set, so null stays SQL NULL rather than becoming 0.
        Integer btProtocolVerSyn = entity.getBtProtocolVerSyn();
        if (btProtocolVerSyn != null) {
            stmt.bindLong(20, btProtocolVerSyn);
        }
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(21, extraData);
        }
        // The last two primitive flags fill slots 22 and 23, matching the two final NOT NULL
        // columns.
        stmt.bindLong(22, entity.getJsonInfoSyn());
        stmt.bindLong(23, entity.getUpAppSyn());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Device entity) {
        // These are the same bindings as the DatabaseStatement variant, but for Android's
        // SQLiteStatement. Both must be edited together, or the two paths would write different
        // rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getAddress());
        stmt.bindString(4, entity.getKind());
        stmt.bindString(5, entity.getSerial_number());
 
        String watch_version = entity.getWatch_version();
        if (watch_version != null) {
            stmt.bindString(6, watch_version);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(7, identifier);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(8, cityCode);
        }
        stmt.bindLong(9, entity.getSyncState());
 
        java.util.Date lastConnTime = entity.getLastConnTime();
        if (lastConnTime != null) {
            stmt.bindLong(10, lastConnTime.getTime());
        }
 
        String eCardNumber = entity.getECardNumber();
        if (eCardNumber != null) {
            stmt.bindString(11, eCardNumber);
        }
 
        java.util.Date bindTime = entity.getBindTime();
        if (bindTime != null) {
            stmt.bindLong(12, bindTime.getTime());
        }
 
        String firmwareVer = entity.getFirmwareVer();
        if (firmwareVer != null) {
            stmt.bindString(13, firmwareVer);
        }
        stmt.bindLong(14, entity.getFirmwareVerSyn());
        stmt.bindLong(15, entity.getOtaStatus());
 
        String btFirmwareVer = entity.getBtFirmwareVer();
        if (btFirmwareVer != null) {
            stmt.bindString(16, btFirmwareVer);
        }
        stmt.bindLong(17, entity.getBtFirmwareVerSyn());
 
        String customData = entity.getCustomData();
        if (customData != null) {
            stmt.bindString(18, customData);
        }
 
        String btProtocolVer = entity.getBtProtocolVer();
        if (btProtocolVer != null) {
            stmt.bindString(19, btProtocolVer);
        }
 
        Integer btProtocolVerSyn = entity.getBtProtocolVerSyn();
        if (btProtocolVerSyn != null) {
            stmt.bindLong(20, btProtocolVerSyn);
        }
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(21, extraData);
        }
        stmt.bindLong(22, entity.getJsonInfoSyn());
        stmt.bindLong(23, entity.getUpAppSyn());
    }

    @Override
    protected final Long updateKeyAfterInsert(Device entity, long rowId) {
        // rowId is the rowid SQLite assigned, which is the same value as the INTEGER PRIMARY KEY
        // id, so after an insert the entity carries its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Device entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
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
    public Device readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the id column, so with offset 0 syncState is read from
        // index 8 and upAppSyn from index 22. Nullable columns are checked with isNull first, so
        // null stays null. Date columns are rebuilt from their stored milliseconds, and NOT NULL
        // columns are read directly.
        Device entity = new Device(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getString(offset + 2), // address
            cursor.getString(offset + 3), // kind
            cursor.getString(offset + 4), // serial_number
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // watch_version
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // identifier
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cityCode
            cursor.getInt(offset + 8), // syncState
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // lastConnTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // eCardNumber
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // bindTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firmwareVer
            cursor.getInt(offset + 13), // firmwareVerSyn
            cursor.getInt(offset + 14), // otaStatus
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // btFirmwareVer
            cursor.getInt(offset + 16), // btFirmwareVerSyn
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // customData
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // btProtocolVer
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // btProtocolVerSyn
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // extraData
            cursor.getInt(offset + 21), // jsonInfoSyn
            cursor.getInt(offset + 22) // upAppSyn
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing instance in the same column order and with the same null and Date
        // handling as the constructor-based readEntity, overwriting every field including id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setAddress(cursor.getString(offset + 2));
        entity.setKind(cursor.getString(offset + 3));
        entity.setSerial_number(cursor.getString(offset + 4));
        entity.setWatch_version(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIdentifier(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCityCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSyncState(cursor.getInt(offset + 8));
        // A NULL column gives a null Date; otherwise the stored milliseconds, for example 1500,
        // become new Date(1500).
        entity.setLastConnTime(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setECardNumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBindTime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setFirmwareVer(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFirmwareVerSyn(cursor.getInt(offset + 13));
        entity.setOtaStatus(cursor.getInt(offset + 14));
        entity.setBtFirmwareVer(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBtFirmwareVerSyn(cursor.getInt(offset + 16));
        entity.setCustomData(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBtProtocolVer(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBtProtocolVerSyn(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setExtraData(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setJsonInfoSyn(cursor.getInt(offset + 21));
        entity.setUpAppSyn(cursor.getInt(offset + 22));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
}
