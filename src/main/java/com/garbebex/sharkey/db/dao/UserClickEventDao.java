/*
 * Maps UserClickEvent entities to the "userClickEvent" table, which holds nothing but an
 * auto-assigned id, so each row carries no data besides its key. greenDAO's AbstractDao calls the
 * binding and reading hooks below; with a single column, ordinal 0 is bind index 1 and cursor
 * column offset.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.UserClickEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "userClickEvent".
*/
public class UserClickEventDao extends AbstractDao<UserClickEvent, Long> {

    public static final String TABLENAME = "userClickEvent";

    /**
     * Properties of entity UserClickEvent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property; it is both the primary key and the whole row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
    }

    public UserClickEventDao(DaoConfig config) {
        super(config);
    }
    
    public UserClickEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With one AUTOINCREMENT column, an insert with a null id still creates a row, and ids are
        // never reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"userClickEvent\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userClickEvent\"";
        db.execSQL(sql);
    }

    /**
     * After clearBindings the only parameter is NULL unless the entity already has an id, in which
     * case that id is written.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserClickEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserClickEvent entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds the entity from the single key column at offset, null when that column is NULL.
     */
    @Override
    public UserClickEvent readEntity(Cursor cursor, int offset) {
        UserClickEvent entity = new UserClickEvent( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserClickEvent entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }

    /**
     * SQLite's row id is the id here, so a freshly inserted entity gets its key set from the
     * insert result.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserClickEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserClickEvent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws NullPointerException for a null entity, unlike getKey.
     */
    @Override
    public boolean hasKey(UserClickEvent entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
