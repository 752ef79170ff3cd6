/*
 * Maps GroupUserInfo objects to rows of the SQLite table "groupUserInfo" for greenDAO's
 * AbstractDao, which calls these methods on insert, load and key lookup. Three of its string
 * columns, userId, groupId and groupNickName, are NOT NULL and bound without checks, while iconUrl
 * may be NULL and is handled with checks in both directions. The id is assigned by SQLite on
 * insert and copied back through updateKeyAfterInsert. Properties, createTable, the parameter
 * indices and the cursor offsets all follow one column order, so they change together.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.GroupUserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "groupUserInfo".
*/
public class GroupUserInfoDao extends AbstractDao<GroupUserInfo, Long> {

    /**
     * Matches the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "groupUserInfo";

    /**
     * Properties of entity GroupUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal equals column position: GroupNickName is ordinal 4, bound as parameter 5 and
         * read from offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property GroupId = new Property(2, String.class, "groupId", false, "groupId");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "iconUrl");
        public final static Property GroupNickName = new Property(4, String.class, "groupNickName", false, "groupNickName");
    }

    public GroupUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public GroupUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only id and iconUrl accept NULL; a NULL id on insert makes SQLite generate the key.
        db.execSQL("CREATE TABLE " + constraint + "\"groupUserInfo\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"userId\" TEXT NOT NULL ," + // 1: userId
                "\"groupId\" TEXT NOT NULL ," + // 2: groupId
                "\"iconUrl\" TEXT," + // 3: iconUrl
                "\"groupNickName\" TEXT NOT NULL );"); // 4: groupNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // If ifExists is false and the table is absent, execSQL throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"groupUserInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupUserInfo entity) {
        // Clearing first lets a skipped id or iconUrl become NULL instead of keeping an earlier
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // userId and groupId are bound unchecked to match their NOT NULL columns, so the entity
        // must provide both.
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getGroupId());
 
        // Example: iconUrl null skips parameter 4, the column is stored as NULL and readEntity
        // returns null.
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        // groupNickName is NOT NULL as well and is bound without a check.
        stmt.bindString(5, entity.getGroupNickName());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupUserInfo entity) {
        // Android SQLiteStatement counterpart; it must bind the same indices in the same order as
        // the overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUserId());
        stmt.bindString(3, entity.getGroupId());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindString(5, entity.getGroupNickName());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id at the start of this entity's columns; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupUserInfo readEntity(Cursor cursor, int offset) {
        // The three required strings are read with plain getString; only id and iconUrl are tested
        // for NULL.
        GroupUserInfo entity = new GroupUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // userId
            cursor.getString(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.getString(offset + 4) // groupNickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupUserInfo entity, int offset) {
        // Same mapping applied to an existing object instead of a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getString(offset + 1));
        entity.setGroupId(cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupNickName(cursor.getString(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(GroupUserInfo entity, long rowId) {
        // Stores the assigned row id in the entity so it now has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupUserInfo entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupUserInfo entity) {
        // Needs a non-null entity; true after insert or load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because GroupUserInfo is mutable through setters, which in-place updates use.
        return true;
    }
    
}
