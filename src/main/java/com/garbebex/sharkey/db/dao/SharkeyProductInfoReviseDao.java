/*
 * Maps SharkeyProductInfoRevise objects to rows of the SharkeyProductInfoRevise table for
 * greenDAO, keyed by the caller-supplied text column type. All fourteen columns are TEXT NOT NULL,
 * so the write path binds every field unconditionally and the read path takes every column without
 * null checks. createTable, the Properties ordinals, both bindValues overloads and both readEntity
 * methods share one column order: ordinal n is parameter n+1 and cursor column offset+n, e.g.
 * PicVer has ordinal 12, parameter 13 and cursor column offset+12. Inserts keep the given key, and
 * hasKey is unsupported.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SharkeyProductInfoRevise".
*/
public class SharkeyProductInfoReviseDao extends AbstractDao<SharkeyProductInfoRevise, String> {

    public static final String TABLENAME = "SharkeyProductInfoRevise";

    /**
     * Properties of entity SharkeyProductInfoRevise.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * type is the only property flagged as primary key; its value comes from the caller and
         * must be set before insert.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
        public final static Property TypeServer = new Property(1, String.class, "typeServer", false, "typeServer");
        public final static Property ScanChar = new Property(2, String.class, "scanChar", false, "scanChar");
        public final static Property KindName = new Property(3, String.class, "kindName", false, "kindName");
        public final static Property ServiceUuid = new Property(4, String.class, "serviceUuid", false, "serviceUuid");
        public final static Property WriteUuid = new Property(5, String.class, "writeUuid", false, "writeUuid");
        public final static Property NotifyUuids = new Property(6, String.class, "notifyUuids", false, "notifyUuids");
        public final static Property FuncSupport = new Property(7, String.class, "funcSupport", false, "funcSupport");
        public final static Property PairType = new Property(8, String.class, "pairType", false, "pairType");
        public final static Property InfoVer = new Property(9, String.class, "infoVer", false, "infoVer");
        public final static Property BigPicUrl = new Property(10, String.class, "bigPicUrl", false, "bigPicUrl");
        public final static Property SmallPicUrl = new Property(11, String.class, "smallPicUrl", false, "smallPicUrl");
        public final static Property PicVer = new Property(12, String.class, "picVer", false, "picVer");
        /**
         * SafePairType at ordinal 13 is the last column, so a new property would take ordinal 14,
         * parameter 15 and cursor column offset+14 in every method.
         */
        public final static Property SafePairType = new Property(13, String.class, "safePairType", false, "safePairType");
    }


    public SharkeyProductInfoReviseDao(DaoConfig config) {
        super(config);
    }
    
    public SharkeyProductInfoReviseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept as it is, even if its columns differ
        // from those listed below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT key is not generated by SQLite, so a second row with the same type fails on the
        // key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SharkeyProductInfoRevise\" (" +
                "\"type\" TEXT PRIMARY KEY NOT NULL ," + // 0: type
                "\"typeServer\" TEXT NOT NULL ," + // 1: typeServer
                "\"scanChar\" TEXT NOT NULL ," + // 2: scanChar
                "\"kindName\" TEXT NOT NULL ," + // 3: kindName
                "\"serviceUuid\" TEXT NOT NULL ," + // 4: serviceUuid
                "\"writeUuid\" TEXT NOT NULL ," + // 5: writeUuid
                "\"notifyUuids\" TEXT NOT NULL ," + // 6: notifyUuids
                "\"funcSupport\" TEXT NOT NULL ," + // 7: funcSupport
                "\"pairType\" TEXT NOT NULL ," + // 8: pairType
                "\"infoVer\" TEXT NOT NULL ," + // 9: infoVer
                "\"bigPicUrl\" TEXT NOT NULL ," + // 10: bigPicUrl
                "\"smallPicUrl\" TEXT NOT NULL ," + // 11: smallPicUrl
                "\"picVer\" TEXT NOT NULL ," + // 12: picVer
                "\"safePairType\" TEXT NOT NULL );"); // 13: safePairType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every row stored in it; with ifExists false an absent table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SharkeyProductInfoRevise\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkeyProductInfoRevise entity) {
        // Every parameter is bound below, so clearing here only resets the statement before
        // binding.
        stmt.clearBindings();
        // All fourteen columns are NOT NULL and bindString rejects null, so each getter must
        // return a non-null string; one null field makes binding fail before any SQL runs.
        stmt.bindString(1, entity.getType());
        stmt.bindString(2, entity.getTypeServer());
        stmt.bindString(3, entity.getScanChar());
        stmt.bindString(4, entity.getKindName());
        stmt.bindString(5, entity.getServiceUuid());
        stmt.bindString(6, entity.getWriteUuid());
        stmt.bindString(7, entity.getNotifyUuids());
        stmt.bindString(8, entity.getFuncSupport());
        stmt.bindString(9, entity.getPairType());
        stmt.bindString(10, entity.getInfoVer());
        stmt.bindString(11, entity.getBigPicUrl());
        stmt.bindString(12, entity.getSmallPicUrl());
        stmt.bindString(13, entity.getPicVer());
        stmt.bindString(14, entity.getSafePairType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharkeyProductInfoRevise entity) {
        // Must bind exactly what the DatabaseStatement overload binds, in the same order, since
        // either overload may be used to write a row.
        stmt.clearBindings();
        stmt.bindString(1, entity.getType());
        stmt.bindString(2, entity.getTypeServer());
        stmt.bindString(3, entity.getScanChar());
        stmt.bindString(4, entity.getKindName());
        stmt.bindString(5, entity.getServiceUuid());
        stmt.bindString(6, entity.getWriteUuid());
        stmt.bindString(7, entity.getNotifyUuids());
        stmt.bindString(8, entity.getFuncSupport());
        stmt.bindString(9, entity.getPairType());
        stmt.bindString(10, entity.getInfoVer());
        stmt.bindString(11, entity.getBigPicUrl());
        stmt.bindString(12, entity.getSmallPicUrl());
        stmt.bindString(13, entity.getPicVer());
        stmt.bindString(14, entity.getSafePairType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the key column at offset+0 is read; offset is nonzero when this entity's columns
        // follow others in the same row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SharkeyProductInfoRevise readEntity(Cursor cursor, int offset) {
        // Arguments must follow the constructor's parameter order; since every field is a String,
        // a column read into the wrong argument would swap two values with no type error.
        SharkeyProductInfoRevise entity = new SharkeyProductInfoRevise(
            cursor.getString(offset + 0), // type
            cursor.getString(offset + 1), // typeServer
            cursor.getString(offset + 2), // scanChar
            cursor.getString(offset + 3), // kindName
            cursor.getString(offset + 4), // serviceUuid
            cursor.getString(offset + 5), // writeUuid
            cursor.getString(offset + 6), // notifyUuids
            cursor.getString(offset + 7), // funcSupport
            cursor.getString(offset + 8), // pairType
            cursor.getString(offset + 9), // infoVer
            cursor.getString(offset + 10), // bigPicUrl
            cursor.getString(offset + 11), // smallPicUrl
            cursor.getString(offset + 12), // picVer
            cursor.getString(offset + 13) // safePairType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharkeyProductInfoRevise entity, int offset) {
        // Refreshes an existing object in place, overwriting all fourteen fields including type.
        entity.setType(cursor.getString(offset + 0));
        entity.setTypeServer(cursor.getString(offset + 1));
        entity.setScanChar(cursor.getString(offset + 2));
        entity.setKindName(cursor.getString(offset + 3));
        entity.setServiceUuid(cursor.getString(offset + 4));
        entity.setWriteUuid(cursor.getString(offset + 5));
        entity.setNotifyUuids(cursor.getString(offset + 6));
        entity.setFuncSupport(cursor.getString(offset + 7));
        entity.setPairType(cursor.getString(offset + 8));
        entity.setInfoVer(cursor.getString(offset + 9));
        entity.setBigPicUrl(cursor.getString(offset + 10));
        entity.setSmallPicUrl(cursor.getString(offset + 11));
        entity.setPicVer(cursor.getString(offset + 12));
        entity.setSafePairType(cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SharkeyProductInfoRevise entity, long rowId) {
        // Unchanged from input value.
        return entity.getType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SharkeyProductInfoRevise entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SharkeyProductInfoRevise entity) {
        // Always throws, so any base-class call that consults hasKey, such as save, fails for this
        // DAO; callers must use insert, update or insertOrReplace directly.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class lets these entities be updated.
        return true;
    }
    
}
