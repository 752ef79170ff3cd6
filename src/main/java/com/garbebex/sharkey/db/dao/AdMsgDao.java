/*
 * Maps AdMsg objects to rows of the adMsg table for greenDAO's AbstractDao. Its key adMsgId is a
 * primitive long, so the column has no AUTOINCREMENT, the key is always bound on insert, and it is
 * read without a null check. As in AccountDao, Properties ordinal n is parameter n+1 when binding
 * and offset+n when reading, across six columns.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.AdMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "adMsg".
*/
public class AdMsgDao extends AbstractDao<AdMsg, Long> {

    public static final String TABLENAME = "adMsg";

    /**
     * Properties of entity AdMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * AdMsgId is the primary key and a primitive long, so it can never be null in the entity.
         * An AdMsg whose id was never set still binds whatever value its getter returns.
         */
        public final static Property AdMsgId = new Property(0, long.class, "adMsgId", true, "adMsgId");
        public final static Property MsgName = new Property(1, String.class, "msgName", false, "msgName");
        public final static Property MsgContent = new Property(2, String.class, "msgContent", false, "msgContent");
        public final static Property JumpAddress = new Property(3, String.class, "jumpAddress", false, "jumpAddress");
        public final static Property ExpiredTime = new Property(4, String.class, "expiredTime", false, "expiredTime");
        /**
         * AdCloseTime is an int mapped to INTEGER NOT NULL. The other non-key properties are
         * nullable Strings, including expiredTime, which is stored as TEXT.
         */
        public final static Property AdCloseTime = new Property(5, int.class, "adCloseTime", false, "adCloseTime");
    }

    public AdMsgDao(DaoConfig config) {
        super(config);
    }
    
    public AdMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes adMsgId an alias of the SQLite rowid. Without AUTOINCREMENT, a
        // plain INSERT with a key that already exists fails with a constraint error rather than
        // adding a second row.
        db.execSQL("CREATE TABLE " + constraint + "\"adMsg\" (" + //
                "\"adMsgId\" INTEGER PRIMARY KEY NOT NULL ," + // 0: adMsgId
                "\"msgName\" TEXT," + // 1: msgName
                "\"msgContent\" TEXT," + // 2: msgContent
                "\"jumpAddress\" TEXT," + // 3: jumpAddress
                "\"expiredTime\" TEXT," + // 4: expiredTime
                "\"adCloseTime\" INTEGER NOT NULL );"); // 5: adCloseTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"adMsg\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdMsg entity) {
        stmt.clearBindings();
        // The key is bound unconditionally as parameter 1, so an insert stores exactly the
        // caller's id.
        stmt.bindLong(1, entity.getAdMsgId());
 
        String msgName = entity.getMsgName();
        if (msgName != null) {
            stmt.bindString(2, msgName);
        }
 
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(3, msgContent);
        }
 
        String jumpAddress = entity.getJumpAddress();
        if (jumpAddress != null) {
            stmt.bindString(4, jumpAddress);
        }
 
        String expiredTime = entity.getExpiredTime();
        if (expiredTime != null) {
            stmt.bindString(5, expiredTime);
        }
        // adCloseTime, ordinal 5, is parameter 6 and is always bound because an int cannot be
        // null.
        stmt.bindLong(6, entity.getAdCloseTime());
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; the two must stay in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AdMsg entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAdMsgId());
 
        String msgName = entity.getMsgName();
        if (msgName != null) {
            stmt.bindString(2, msgName);
        }
 
        String msgContent = entity.getMsgContent();
        if (msgContent != null) {
            stmt.bindString(3, msgContent);
        }
 
        String jumpAddress = entity.getJumpAddress();
        if (jumpAddress != null) {
            stmt.bindString(4, jumpAddress);
        }
 
        String expiredTime = entity.getExpiredTime();
        if (expiredTime != null) {
            stmt.bindString(5, expiredTime);
        }
        stmt.bindLong(6, entity.getAdCloseTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check: the key column is NOT NULL, so getLong reads it directly.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public AdMsg readEntity(Cursor cursor, int offset) {
        // Builds a new AdMsg from the row at offset. Strings keep NULL as null, while the key and
        // adCloseTime are read straight from their NOT NULL columns.
        AdMsg entity = new AdMsg( //
            cursor.getLong(offset + 0), // adMsgId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgContent
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // jumpAddress
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // expiredTime
            cursor.getInt(offset + 5) // adCloseTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AdMsg entity, int offset) {
        // Rewrites every field of an existing AdMsg in place, with the same order and null rules
        // as the constructor form.
        entity.setAdMsgId(cursor.getLong(offset + 0));
        entity.setMsgName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setJumpAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExpiredTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAdCloseTime(cursor.getInt(offset + 5));
     }

    /**
     * For an INTEGER PRIMARY KEY the returned rowId equals the bound adMsgId, so this writes back
     * the value the caller supplied.
     */
    @Override
    protected final Long updateKeyAfterInsert(AdMsg entity, long rowId) {
        entity.setAdMsgId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdMsg entity) {
        if(entity != null) {
            return entity.getAdMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdMsg entity) {
        // Always throws. With a primitive long key there is no null value to tell a keyless AdMsg
        // from a keyed one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
