/*
 * Maps SharkeyProductPic objects to the SharkeyProductPic table, with one row per text key held in
 * type and two nullable text columns, bigPicBs64 and smallPicBs64. The key is a String that the
 * caller supplies rather than a rowid, so inserting never changes an entity's key. bindValues
 * writes the three fields, and readKey and readEntity read them back in the same column order.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.SharkeyProductPic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "SharkeyProductPic".
*/
public class SharkeyProductPicDao extends AbstractDao<SharkeyProductPic, String> {

    /**
     * Also written out literally in createTable and dropTable, so a rename touches all three.
     */
    public static final String TABLENAME = "SharkeyProductPic";

    /**
     * Properties of entity SharkeyProductPic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is TEXT, not a rowid alias, and keys compare as exact strings, so "a" and
         * "A" are separate rows.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "type");
        public final static Property BigPicBs64 = new Property(1, String.class, "bigPicBs64", false, "bigPicBs64");
        public final static Property SmallPicBs64 = new Property(2, String.class, "smallPicBs64", false, "smallPicBs64");
    }

    public SharkeyProductPicDao(DaoConfig config) {
        super(config);
    }
    
    public SharkeyProductPicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on type means an insert fails when the entity has no type, because bindValues
        // then leaves parameter 1 as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SharkeyProductPic\" (" + //
                "\"type\" TEXT PRIMARY KEY NOT NULL ," + // 0: type
                "\"bigPicBs64\" TEXT," + // 1: bigPicBs64
                "\"smallPicBs64\" TEXT);"); // 2: smallPicBs64
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SharkeyProductPic\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SharkeyProductPic entity) {
        // Clearing first keeps a null picture field from inheriting the value bound for the
        // previous entity on a reused statement.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
 
        String bigPicBs64 = entity.getBigPicBs64();
        if (bigPicBs64 != null) {
            stmt.bindString(2, bigPicBs64);
        }
 
        String smallPicBs64 = entity.getSmallPicBs64();
        if (smallPicBs64 != null) {
            stmt.bindString(3, smallPicBs64);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same three indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SharkeyProductPic entity) {
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
 
        String bigPicBs64 = entity.getBigPicBs64();
        if (bigPicBs64 != null) {
            stmt.bindString(2, bigPicBs64);
        }
 
        String smallPicBs64 = entity.getSmallPicBs64();
        if (smallPicBs64 != null) {
            stmt.bindString(3, smallPicBs64);
        }
    }

    /**
     * Reads the type column at offset as the key, giving null when that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Columns offset, offset+1 and offset+2 must line up with the constructor's type, bigPicBs64
     * and smallPicBs64 parameters.
     */
    @Override
    public SharkeyProductPic readEntity(Cursor cursor, int offset) {
        SharkeyProductPic entity = new SharkeyProductPic( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bigPicBs64
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // smallPicBs64
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SharkeyProductPic entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBigPicBs64(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmallPicBs64(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /**
     * Ignores rowId and returns the type already on the entity, because here the caller sets the
     * key and an insert leaves it as it was.
     */
    @Override
    protected final String updateKeyAfterInsert(SharkeyProductPic entity, long rowId) {
        return entity.getType();
    }
    
    @Override
    public String getKey(SharkeyProductPic entity) {
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; only a null type counts as having no key.
     */
    @Override
    public boolean hasKey(SharkeyProductPic entity) {
        return entity.getType() != null;
    }

    /**
     * Lets the base class treat the entity as modifiable after insert, though updateKeyAfterInsert
     * leaves it unchanged here.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
