/*
 * Maps Nation objects to rows of the nation table for greenDAO's AbstractDao, translating between
 * camelCase Java properties and capitalised column names. createTable, both bindValues overloads,
 * both readEntity overloads and Properties share ordinals 0 to 6, and statement parameters run one
 * higher than the ordinals. id is a nullable Long that SQLite fills in on insert and
 * updateKeyAfterInsert copies back. NationCode is the only other column that must always have a
 * value.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.Nation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "nation".
*/
public class NationDao extends AbstractDao<Nation, Long> {

    /**
     * The CREATE and DROP statements spell the table name out literally, so this constant and
     * those literals must be changed together.
     */
    public static final String TABLENAME = "nation";

    public NationDao(DaoConfig config) {
        super(config);
    }
    
    public NationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes creation do nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column names start with a capital letter while the Java properties do not, so raw SQL
        // must use names such as NationCode. The Properties entries carry both spellings.
        db.execSQL("CREATE TABLE " + constraint + "\"nation\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NationCode\" TEXT NOT NULL ," + // 1: nationCode
                "\"NationName\" TEXT," + // 2: nationName
                "\"NationDesc\" TEXT," + // 3: nationDesc
                "\"NationNameEn\" TEXT," + // 4: nationNameEn
                "\"NationDescEn\" TEXT," + // 5: nationDescEn
                "\"LanguageType\" TEXT);"); // 6: languageType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"nation\"";
        db.execSQL(sql);
    }

    /**
     * Nullable fields are skipped rather than bound. clearBindings runs first so that a skipped
     * parameter is NULL instead of keeping the previous entity's value on this reused statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Nation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // NationCode is NOT NULL, so it is bound without a check and the caller must set it.
        stmt.bindString(2, entity.getNationCode());
 
        String nationName = entity.getNationName();
        if (nationName != null) {
            stmt.bindString(3, nationName);
        }
 
        String nationDesc = entity.getNationDesc();
        if (nationDesc != null) {
            stmt.bindString(4, nationDesc);
        }
 
        String nationNameEn = entity.getNationNameEn();
        if (nationNameEn != null) {
            stmt.bindString(5, nationNameEn);
        }
 
        String nationDescEn = entity.getNationDescEn();
        if (nationDescEn != null) {
            stmt.bindString(6, nationDescEn);
        }
 
        String languageType = entity.getLanguageType();
        if (languageType != null) {
            stmt.bindString(7, languageType);
        }
    }

    /**
     * Binds the same values to the raw Android SQLiteStatement and must be kept in step with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Nation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getNationCode());
 
        String nationName = entity.getNationName();
        if (nationName != null) {
            stmt.bindString(3, nationName);
        }
 
        String nationDesc = entity.getNationDesc();
        if (nationDesc != null) {
            stmt.bindString(4, nationDesc);
        }
 
        String nationNameEn = entity.getNationNameEn();
        if (nationNameEn != null) {
            stmt.bindString(5, nationNameEn);
        }
 
        String nationDescEn = entity.getNationDescEn();
        if (nationDescEn != null) {
            stmt.bindString(6, nationDescEn);
        }
 
        String languageType = entity.getLanguageType();
        if (languageType != null) {
            stmt.bindString(7, languageType);
        }
    }

    /**
     * A NULL id column yields null, matching the boxed Long key type.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads seven columns starting at offset, in constructor order. Only nationCode skips the
     * isNull test, because its column is NOT NULL.
     */
    @Override
    public Nation readEntity(Cursor cursor, int offset) {
        Nation entity = new Nation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // nationCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nationName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nationDesc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nationNameEn
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nationDescEn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // languageType
        );
        return entity;
    }
     
    /**
     * Overwrites each field of an existing entity in place, using the same column mapping as the
     * constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, Nation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNationCode(cursor.getString(offset + 1));
        entity.setNationName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNationDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNationNameEn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNationDescEn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLanguageType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * SQLite's row id equals the INTEGER PRIMARY KEY id, so storing it on the entity lets later
     * updates and deletes address the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Nation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Nation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returns true whenever id is non-null, for example after updateKeyAfterInsert has stored the
     * generated row id.
     */
    @Override
    public boolean hasKey(Nation entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity Nation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The last constructor argument is the column name, so NationCode.columnName is
         * "NationCode" while its property name is "nationCode". Query builders should use these
         * constants rather than hand-typed names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property NationCode = new Property(1, String.class, "nationCode", false, "NationCode");
        public final static Property NationName = new Property(2, String.class, "nationName", false, "NationName");
        public final static Property NationDesc = new Property(3, String.class, "nationDesc", false, "NationDesc");
        public final static Property NationNameEn = new Property(4, String.class, "nationNameEn", false, "NationNameEn");
        public final static Property NationDescEn = new Property(5, String.class, "nationDescEn", false, "NationDescEn");
        public final static Property LanguageType = new Property(6, String.class, "languageType", false, "LanguageType");
    }

}
