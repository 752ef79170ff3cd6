/*
 * Maps SharkeyProductInfo objects to rows of the SharkeyProductInfo table for greenDAO, keyed by
 * the caller-supplied text column sharkeyType. createTable builds ten TEXT columns, the first
 * eight NOT NULL and the last two nullable. bindValues writes an entity into statement parameters
 * and readEntity reads a cursor row back, both in Property ordinal order, where ordinal n is
 * parameter n+1 and cursor column offset+n. Because the caller chooses the key, an insert leaves
 * it unchanged, and hasKey is unsupported.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.SharkeyProductInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SharkeyProductInfo".
*/
public class SharkeyProductInfoDao extends AbstractDao<SharkeyProductInfo, String> {

    public static final String TABLENAME = "SharkeyProductInfo";

    /**
     * Properties of entity SharkeyProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * sharkeyType is the only property flagged as primary key; being a String, it must be set
         * on the entity before insert.
         */
        public final static Property SharkeyType = new Property(0, String.class, "sharkeyType", true, "sharkeyType");
        public final static Property AppCurrVer = new Property(1, String.class, "appCurrVer", false, "appCurrVer");
        public final static Property SmallPicUrl = new Property(2, String.class, "smallPicUrl", false, "smallPicUrl");
        public final static Property BigPicUrl = new Property(3, String.class, "bigPicUrl", false, "bigPicUrl");
        public final static Property Uuid = new Property(4, String.class, "uuid", false, "uuid");
        public final static Property ProductNameZh = new Property(5, String.class, "ProductNameZh", false, "ProductNameZh");
        public final static Property ProductNameEn = new Property(6, String.class, "productNameEn", false, "productNameEn");
        public final static Property SupportOta = new Property(7, String.class, "supportOta", false, "supportOta");
        /**
         * Ordinals 8 and 9 are the only properties whose columns allow NULL.
         */
        public final static Property SmallPicBs64 = new Property(8, String.class, "smallPicBs64", false, "smallPicBs64");
        public final static Property BigPicBs64 = new Property(9, String.class, "bigPicBs64", false, "bigPicBs64");
    }


    public SharkeyProductInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SharkeyProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The TEXT primary key is not generated by SQLite, so inserting a second row with the same
        // sharkeyType fails on the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"SharkeyProductInfo\" (" +
                "\"sharkeyType\" TEXT PRIMARY KEY NOT NULL ," + // 0: sharkeyType
                "\"appCurrVer\" TEXT NOT NULL ," + // 1: appCurrVer
                "\"smallPicUrl\" TEXT NOT NULL ," + // 2: smallPicUrl
                "\"bigPicUrl\" TEXT NOT NULL ," + // 3: bigPicUrl
                "\"uuid\" TEXT NOT NULL ," + // 4: uuid
                "\"ProductNameZh\" TEXT NOT NULL ," + // 5: ProductNameZh
                "\"productNameEn\" TEXT NOT NULL ," + // 6: productNameEn
                "\"supportOta\" TEXT NOT NULL ," + // 7: supportOta
                "\"smallPicBs64\" TEXT," + // 8: smallPicBs64
                "\"bigPicBs64\" TEXT);"); // 9: bigPicBs64
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SharkeyProductInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkeyProductInfo entity) {
        // Clearing matters for parameters 9 and 10: when their fields are null they are skipped
        // below and must read as NULL, not as a string bound for an earlier entity.
        stmt.clearBindings();
        // Parameters 1 to 8 feed NOT NULL columns and bindString rejects null, so these eight
        // getters must return non-null strings.
        stmt.bindString(1, entity.getSharkeyType());
        stmt.bindString(2, entity.getAppCurrVer());
        stmt.bindString(3, entity.getSmallPicUrl());
        stmt.bindString(4, entity.getBigPicUrl());
        stmt.bindString(5, entity.getUuid());
        stmt.bindString(6, entity.getProductNameZh());
        stmt.bindString(7, entity.getProductNameEn());
        stmt.bindString(8, entity.getSupportOta());
 
        String smallPicBs64 = entity.getSmallPicBs64();
        // A null field leaves parameter 9 unbound, which after clearBindings stores NULL; e.g. an
        // entity with only bigPicBs64 set writes NULL to column 9 and its string to column 10.
        if (smallPicBs64 != null) {
            stmt.bindString(9, smallPicBs64);
        }
 
        String bigPicBs64 = entity.getBigPicBs64();
        if (bigPicBs64 != null) {
            stmt.bindString(10, bigPicBs64);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SharkeyProductInfo entity) {
        // Same bindings as the DatabaseStatement overload, for an Android SQLiteStatement; the two
        // must stay in step.
        stmt.clearBindings();
        stmt.bindString(1, entity.getSharkeyType());
        stmt.bindString(2, entity.getAppCurrVer());
        stmt.bindString(3, entity.getSmallPicUrl());
        stmt.bindString(4, entity.getBigPicUrl());
        stmt.bindString(5, entity.getUuid());
        stmt.bindString(6, entity.getProductNameZh());
        stmt.bindString(7, entity.getProductNameEn());
        stmt.bindString(8, entity.getSupportOta());
 
        String smallPicBs64 = entity.getSmallPicBs64();
        if (smallPicBs64 != null) {
            stmt.bindString(9, smallPicBs64);
        }
 
        String bigPicBs64 = entity.getBigPicBs64();
        if (bigPicBs64 != null) {
            stmt.bindString(10, bigPicBs64);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read with no null check because its column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SharkeyProductInfo readEntity(Cursor cursor, int offset) {
        // Columns 8 and 9 are checked with isNull so a stored NULL stays null in the entity; the
        // NOT NULL columns are read directly.
        SharkeyProductInfo entity = new SharkeyProductInfo(
            cursor.getString(offset + 0), // sharkeyType
            cursor.getString(offset + 1), // appCurrVer
            cursor.getString(offset + 2), // smallPicUrl
            cursor.getString(offset + 3), // bigPicUrl
            cursor.getString(offset + 4), // uuid
            cursor.getString(offset + 5), // ProductNameZh
            cursor.getString(offset + 6), // productNameEn
            cursor.getString(offset + 7), // supportOta
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // smallPicBs64
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // bigPicBs64
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SharkeyProductInfo entity, int offset) {
        // Overwrites every field of an existing object from the row, key included.
        entity.setSharkeyType(cursor.getString(offset + 0));
        entity.setAppCurrVer(cursor.getString(offset + 1));
        entity.setSmallPicUrl(cursor.getString(offset + 2));
        entity.setBigPicUrl(cursor.getString(offset + 3));
        entity.setUuid(cursor.getString(offset + 4));
        entity.setProductNameZh(cursor.getString(offset + 5));
        entity.setProductNameEn(cursor.getString(offset + 6));
        entity.setSupportOta(cursor.getString(offset + 7));
        entity.setSmallPicBs64(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBigPicBs64(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SharkeyProductInfo entity, long rowId) {
        // Unchanged from input value.
        return entity.getSharkeyType();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SharkeyProductInfo entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getSharkeyType();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SharkeyProductInfo entity) {
        // Always throws, so any base-class call that consults hasKey, such as save, fails for this
        // DAO; callers must pick insert, update or insertOrReplace themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class lets these entities be updated.
        return true;
    }
    
}
