/*
 * Maps Alarm objects to rows of the SQLite table "alarm" for greenDAO's AbstractDao, which calls
 * the methods here during inserts, loads and key lookups. createTable and dropTable manage the
 * schema, the two bindValues overloads copy an entity into statement parameters, and the
 * readEntity and readKey methods copy a cursor row back. One column order ties them all together:
 * Property ordinal, position in createTable, parameter index (ordinal plus one) and cursor column
 * (offset plus ordinal) must agree, so adding or moving a column means editing every method.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.Alarm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "alarm".
*/
public class AlarmDao extends AbstractDao<Alarm, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "alarm";

    /**
     * Properties of entity Alarm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * for example Hour has ordinal 3, so it is bound as parameter 4 and read from cursor
         * column offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Alarm_index = new Property(1, int.class, "alarm_index", false, "alarm_index");
        public final static Property Enabled = new Property(2, int.class, "enabled", false, "enabled");
        public final static Property Hour = new Property(3, int.class, "hour", false, "hour");
        public final static Property Minute = new Property(4, int.class, "minute", false, "minute");
        public final static Property Repeatmode = new Property(5, int.class, "repeatmode", false, "repeatmode");
        public final static Property Date = new Property(6, long.class, "date", false, "date");
    }

    public AlarmDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id may be NULL; the six NOT NULL columns come from primitive getters, so every row
        // always has them. With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "alarm" and leaves an existing table untouched.
        db.execSQL("CREATE TABLE " + constraint + "\"alarm\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"alarm_index\" INTEGER NOT NULL ," + // 1: alarm_index
                "\"enabled\" INTEGER NOT NULL ," + // 2: enabled
                "\"hour\" INTEGER NOT NULL ," + // 3: hour
                "\"minute\" INTEGER NOT NULL ," + // 4: minute
                "\"repeatmode\" INTEGER NOT NULL ," + // 5: repeatmode
                "\"date\" INTEGER NOT NULL );"); // 6: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error if the table is missing, and execSQL raises
        // it as an exception.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"alarm\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        // Clearing resets all parameters to NULL, so when id is null a reused statement cannot
        // keep the previous entity's id in parameter 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the key unbound inserts NULL, and SQLite then picks a new value for the
        // AUTOINCREMENT column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlarm_index());
        stmt.bindLong(3, entity.getEnabled());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());
        stmt.bindLong(6, entity.getRepeatmode());
        stmt.bindLong(7, entity.getDate());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        // Takes Android's SQLiteStatement rather than greenDAO's wrapper; it must bind the same
        // indices in the same order as the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAlarm_index());
        stmt.bindLong(3, entity.getEnabled());
        stmt.bindLong(4, entity.getHour());
        stmt.bindLong(5, entity.getMinute());
        stmt.bindLong(6, entity.getRepeatmode());
        stmt.bindLong(7, entity.getDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; a NULL id comes back as null
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        // Only id is checked for NULL; the other columns are NOT NULL and are read directly, with
        // date through getLong to keep its long range.
        Alarm entity = new Alarm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // alarm_index
            cursor.getInt(offset + 2), // enabled
            cursor.getInt(offset + 3), // hour
            cursor.getInt(offset + 4), // minute
            cursor.getInt(offset + 5), // repeatmode
            cursor.getLong(offset + 6) // date
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Fills an existing instance with the same column mapping instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAlarm_index(cursor.getInt(offset + 1));
        entity.setEnabled(cursor.getInt(offset + 2));
        entity.setHour(cursor.getInt(offset + 3));
        entity.setMinute(cursor.getInt(offset + 4));
        entity.setRepeatmode(cursor.getInt(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // rowId is the key SQLite gave the inserted row; storing it in the entity lets getKey and
        // hasKey see it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Alarm entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // Needs a non-null entity; true once id has been set by an insert or a read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Alarm has setters for every field, which the in-place readEntity and
        // updateKeyAfterInsert depend on.
        return true;
    }
    
}
