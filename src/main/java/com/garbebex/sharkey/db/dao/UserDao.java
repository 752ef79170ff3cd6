/*
 * Maps User entities to the "user" table for greenDAO's AbstractDao, using one column layout
 * across Properties, createTable, bindValues and readEntity: ordinal n is bind index n+1 and
 * cursor column offset+n. No column is NOT NULL, so every field, the id included, is bound only
 * when set and read back through an isNull check, and a User with only an id can be stored and
 * loaded. SQLite assigns the id on insert when it is null, and updateKeyAfterInsert copies it
 * back.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "user".
*/
public class UserDao extends AbstractDao<User, Long> {

    /**
     * Read by name through greenDAO's DaoConfig; it must match the quoted table name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "user";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Field and column names are identical here, e.g. Properties.IdNumber refers to column
         * "idNumber".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "nickName");
        public final static Property HeadPicture = new Property(2, String.class, "headPicture", false, "headPicture");
        public final static Property HeadPictureUrl = new Property(3, String.class, "headPictureUrl", false, "headPictureUrl");
        public final static Property BgPicture = new Property(4, String.class, "bgPicture", false, "bgPicture");
        public final static Property IdType = new Property(5, String.class, "idType", false, "idType");
        public final static Property RealName = new Property(6, String.class, "realName", false, "realName");
        /**
         * idNumber is the last property: ordinal 7, bind index 8, cursor offset+7.
         */
        public final static Property IdNumber = new Property(7, String.class, "idNumber", false, "idNumber");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS "user", which leaves an existing table
        // untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All columns after id are nullable TEXT, which is why bindValues binds each only when
        // non-null; the column order must follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"user\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"nickName\" TEXT," + // 1: nickName
                "\"headPicture\" TEXT," + // 2: headPicture
                "\"headPictureUrl\" TEXT," + // 3: headPictureUrl
                "\"bgPicture\" TEXT," + // 4: bgPicture
                "\"idType\" TEXT," + // 5: idType
                "\"realName\" TEXT," + // 6: realName
                "\"idNumber\" TEXT);"); // 7: idNumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, a missing "user" table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings sets every parameter to NULL first, so a field left null in this entity is
     * stored as NULL rather than keeping a value bound for a previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each field follows the same rule: a null nickName skips index 2 and the column gets
        // NULL, and likewise for indexes 3 through 8.
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String headPicture = entity.getHeadPicture();
        if (headPicture != null) {
            stmt.bindString(3, headPicture);
        }
 
        String headPictureUrl = entity.getHeadPictureUrl();
        if (headPictureUrl != null) {
            stmt.bindString(4, headPictureUrl);
        }
 
        String bgPicture = entity.getBgPicture();
        if (bgPicture != null) {
            stmt.bindString(5, bgPicture);
        }
 
        String idType = entity.getIdType();
        if (idType != null) {
            stmt.bindString(6, idType);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(7, realName);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(8, idNumber);
        }
    }

    /**
     * Same bindings on a raw Android SQLiteStatement; indexes and order must stay identical to the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }
 
        String headPicture = entity.getHeadPicture();
        if (headPicture != null) {
            stmt.bindString(3, headPicture);
        }
 
        String headPictureUrl = entity.getHeadPictureUrl();
        if (headPictureUrl != null) {
            stmt.bindString(4, headPictureUrl);
        }
 
        String bgPicture = entity.getBgPicture();
        if (bgPicture != null) {
            stmt.bindString(5, bgPicture);
        }
 
        String idType = entity.getIdType();
        if (idType != null) {
            stmt.bindString(6, idType);
        }
 
        String realName = entity.getRealName();
        if (realName != null) {
            stmt.bindString(7, realName);
        }
 
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(8, idNumber);
        }
    }

    /**
     * Reads only the key from offset, the first column of this entity in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Every argument goes through isNull because every column may be NULL, e.g. a row with only id
     * 5 set yields a User with id 5 and seven null fields.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headPicture
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // headPictureUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bgPicture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // idType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // realName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // idNumber
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an already loaded instance, as greenDAO does on refresh; NULL
     * columns reset the matching field to null.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadPicture(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadPictureUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBgPicture(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIdType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRealName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIdNumber(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    /**
     * id is an INTEGER PRIMARY KEY, so the rowId SQLite returns is the stored id; an insert
     * landing on row 7 sets the entity id to 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe for a null entity, returning null.
     */
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * save relies on this to pick update over insert; a null entity throws NullPointerException.
     */
    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
