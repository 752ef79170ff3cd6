/*
 * Maps Event objects to rows of the SQLite table "event" for greenDAO's AbstractDao, which uses
 * these methods when it inserts, loads and identifies rows. bindValues turns an entity into
 * parameters for an insert statement, readEntity turns a cursor row back into an entity, and
 * updateKeyAfterInsert stores the id SQLite assigns. Of the eight columns, the string ones
 * content, repeatition and serverIdText may be NULL and are handled with null checks; dstart,
 * remindstate, synstate and deleteflag are NOT NULL and bound from primitives. The order of
 * columns is shared by Properties, createTable, the parameter indices and the cursor offsets, so
 * changing one means changing all.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.Event;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "event".
*/
public class EventDao extends AbstractDao<Event, Long> {

    /**
     * Kept equal to the table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "event";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position: ServerIdText has ordinal 6, so bindValues uses
         * parameter 7 and readEntity reads offset + 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Content = new Property(1, String.class, "content", false, "content");
        /**
         * Declared long, so it is written with bindLong and read with getLong across its full
         * 64-bit range.
         */
        public final static Property Dstart = new Property(2, long.class, "dstart", false, "dstart");
        public final static Property Repeatition = new Property(3, String.class, "repeatition", false, "repeatition");
        public final static Property Remindstate = new Property(4, int.class, "remindstate", false, "remindstate");
        public final static Property Synstate = new Property(5, int.class, "synstate", false, "synstate");
        public final static Property ServerIdText = new Property(6, String.class, "serverIdText", false, "serverIdText");
        public final static Property Deleteflag = new Property(7, int.class, "deleteflag", false, "deleteflag");
    }

    public EventDao(DaoConfig config) {
        super(config);
    }
    
    public EventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The four NOT NULL integer columns always receive a value because they come from
        // primitive getters; the three TEXT columns accept NULL. With ifNotExists true an existing
        // table is left as is.
        db.execSQL("CREATE TABLE " + constraint + "\"event\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"content\" TEXT," + // 1: content
                "\"dstart\" INTEGER NOT NULL ," + // 2: dstart
                "\"repeatition\" TEXT," + // 3: repeatition
                "\"remindstate\" INTEGER NOT NULL ," + // 4: remindstate
                "\"synstate\" INTEGER NOT NULL ," + // 5: synstate
                "\"serverIdText\" TEXT," + // 6: serverIdText
                "\"deleteflag\" INTEGER NOT NULL );"); // 7: deleteflag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false when the table does not exist makes SQLite fail the statement and execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"event\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Resets all eight parameters to NULL; the optional strings and the id rely on this when
        // they are skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Unbound id means NULL, and SQLite then generates the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Example: content null is not bound, so column 2 is stored as NULL and readEntity returns
        // null there.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Primitive fields need no check: dstart, remindstate, synstate and deleteflag are bound
        // unconditionally.
        stmt.bindLong(3, entity.getDstart());
 
        String repeatition = entity.getRepeatition();
        if (repeatition != null) {
            stmt.bindString(4, repeatition);
        }
        stmt.bindLong(5, entity.getRemindstate());
        stmt.bindLong(6, entity.getSynstate());
 
        String serverIdText = entity.getServerIdText();
        if (serverIdText != null) {
            stmt.bindString(7, serverIdText);
        }
        stmt.bindLong(8, entity.getDeleteflag());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        // Android SQLiteStatement form of the binding above; it must use the same indices in the
        // same order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getDstart());
 
        String repeatition = entity.getRepeatition();
        if (repeatition != null) {
            stmt.bindString(4, repeatition);
        }
        stmt.bindLong(5, entity.getRemindstate());
        stmt.bindLong(6, entity.getSynstate());
 
        String serverIdText = entity.getServerIdText();
        if (serverIdText != null) {
            stmt.bindString(7, serverIdText);
        }
        stmt.bindLong(8, entity.getDeleteflag());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; NULL maps to null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Event readEntity(Cursor cursor, int offset) {
        // Nullable strings are tested with isNull before getString, while the NOT NULL integers
        // are read directly; dstart uses getLong, the int fields getInt.
        Event entity = new Event( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.getLong(offset + 2), // dstart
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // repeatition
            cursor.getInt(offset + 4), // remindstate
            cursor.getInt(offset + 5), // synstate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // serverIdText
            cursor.getInt(offset + 7) // deleteflag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Fills a given instance with the same offsets and conversions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDstart(cursor.getLong(offset + 2));
        entity.setRepeatition(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindstate(cursor.getInt(offset + 4));
        entity.setSynstate(cursor.getInt(offset + 5));
        entity.setServerIdText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeleteflag(cursor.getInt(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Writes the SQLite row id into the entity so its key is known after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Event entity) {
        // A null entity produces a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Event entity) {
        // Expects a non-null entity; true once id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because Event exposes setters, which the in-place read and key write-back use.
        return true;
    }
    
}
