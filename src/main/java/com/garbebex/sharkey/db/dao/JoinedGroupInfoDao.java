/*
 * Maps JoinedGroupInfo objects to rows of the joinedGroupInfo table for greenDAO's AbstractDao,
 * which calls these methods to write entities through bound statements and to rebuild them from
 * cursors. Column ordinals run from groupId at 0 to groupMsgSwitch at 8, and createTable, both
 * bindValues overloads, both readEntity overloads and Properties all share them. The key is a
 * nullable Long: an entity without one gets its groupId from SQLite on insert, and
 * updateKeyAfterInsert copies it back. Every column except groupId and groupIntroduction is NOT
 * NULL, so those other fields must be set before saving.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.JoinedGroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * <b>描述:</b>已加入的社区信息DAO
 */
public class JoinedGroupInfoDao extends AbstractDao<JoinedGroupInfo, Long> {

    /**
     * createTable and dropTable both build their SQL from this constant, so renaming the table
     * here changes both.
     */
    public static final String TABLENAME = "joinedGroupInfo";

    public JoinedGroupInfoDao(DaoConfig config) {
        super(config);
    }
    
    public JoinedGroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // groupId has no NOT NULL constraint, so an insert that leaves it unbound lets SQLite
        // assign the next AUTOINCREMENT value. Seven of the nine columns are NOT NULL TEXT, and
        // isGroupAdmin and groupMsgSwitch are stored as strings rather than integers.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"groupId\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: groupId
                "\"groupType\" TEXT NOT NULL ," + // 1: groupType
                "\"groupName\" TEXT NOT NULL ," + // 2: groupName
                "\"groupIconUrl\" TEXT NOT NULL ," + // 3: groupIconUrl
                "\"groupIntroduction\" TEXT," + // 4: groupIntroduction
                "\"groupNickName\" TEXT NOT NULL ," + // 5: groupNickName
                "\"isGroupAdmin\" TEXT NOT NULL ," + // 6: isGroupAdmin
                "\"easemobGroupId\" TEXT NOT NULL ," + // 7: easemobGroupId
                "\"groupMsgSwitch\" TEXT NOT NULL );"); // 8: groupMsgSwitch
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Clearing first means a null groupId or groupIntroduction leaves its parameter unbound.
     * SQLite then stores NULL, or generates a key for groupId, instead of reusing a value left on
     * this statement by the previous entity.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinedGroupInfo entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        // These NOT NULL columns are bound without null checks, so each getter must return a value
        // before an insert or update.
        stmt.bindString(2, entity.getGroupType());
        stmt.bindString(3, entity.getGroupName());
        stmt.bindString(4, entity.getGroupIconUrl());
 
        String groupIntroduction = entity.getGroupIntroduction();
        if (groupIntroduction != null) {
            stmt.bindString(5, groupIntroduction);
        }
        stmt.bindString(6, entity.getGroupNickName());
        stmt.bindString(7, entity.getIsGroupAdmin());
        stmt.bindString(8, entity.getEasemobGroupId());
        stmt.bindString(9, entity.getGroupMsgSwitch());
    }

    /**
     * Mirrors the DatabaseStatement overload for the raw Android SQLiteStatement, and the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinedGroupInfo entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
        stmt.bindString(2, entity.getGroupType());
        stmt.bindString(3, entity.getGroupName());
        stmt.bindString(4, entity.getGroupIconUrl());
 
        String groupIntroduction = entity.getGroupIntroduction();
        if (groupIntroduction != null) {
            stmt.bindString(5, groupIntroduction);
        }
        stmt.bindString(6, entity.getGroupNickName());
        stmt.bindString(7, entity.getIsGroupAdmin());
        stmt.bindString(8, entity.getEasemobGroupId());
        stmt.bindString(9, entity.getGroupMsgSwitch());
    }

    /**
     * Because the key is boxed, a NULL groupId comes back as null rather than as a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Only groupId and groupIntroduction are tested with isNull. The other seven columns are read
     * directly, since their NOT NULL constraint guarantees a value.
     */
    @Override
    public JoinedGroupInfo readEntity(Cursor cursor, int offset) {
        JoinedGroupInfo entity = new JoinedGroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.getString(offset + 1), // groupType
            cursor.getString(offset + 2), // groupName
            cursor.getString(offset + 3), // groupIconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupIntroduction
            cursor.getString(offset + 5), // groupNickName
            cursor.getString(offset + 6), // isGroupAdmin
            cursor.getString(offset + 7), // easemobGroupId
            cursor.getString(offset + 8) // groupMsgSwitch
        );
        return entity;
    }
     
    /**
     * Rewrites all nine fields of an existing entity from the row at the given offset. For offset
     * 9, groupId comes from column 9 and groupMsgSwitch from column 17.
     */
    @Override
    public void readEntity(Cursor cursor, JoinedGroupInfo entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupType(cursor.getString(offset + 1));
        entity.setGroupName(cursor.getString(offset + 2));
        entity.setGroupIconUrl(cursor.getString(offset + 3));
        entity.setGroupIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupNickName(cursor.getString(offset + 5));
        entity.setIsGroupAdmin(cursor.getString(offset + 6));
        entity.setEasemobGroupId(cursor.getString(offset + 7));
        entity.setGroupMsgSwitch(cursor.getString(offset + 8));
     }
    
    /**
     * The new row id becomes groupId, because an INTEGER PRIMARY KEY column is the SQLite row id.
     */
    @Override
    protected final Long updateKeyAfterInsert(JoinedGroupInfo entity, long rowId) {
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(JoinedGroupInfo entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    /**
     * An entity has a key exactly when groupId is non-null, for example after updateKeyAfterInsert
     * has stored the generated row id.
     */
    @Override
    public boolean hasKey(JoinedGroupInfo entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity JoinedGroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * GroupId is the primary key and uses the boxed Long type so that it can be null before
         * insert. Property and column names are identical for every entry here.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "groupId");
        public final static Property GroupType = new Property(1, String.class, "groupType", false, "groupType");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "groupName");
        public final static Property GroupIconUrl = new Property(3, String.class, "groupIconUrl", false, "groupIconUrl");
        public final static Property GroupIntroduction = new Property(4, String.class, "groupIntroduction", false, "groupIntroduction");
        public final static Property GroupNickName = new Property(5, String.class, "groupNickName", false, "groupNickName");
        public final static Property IsGroupAdmin = new Property(6, String.class, "isGroupAdmin", false, "isGroupAdmin");
        public final static Property EasemobGroupId = new Property(7, String.class, "easemobGroupId", false, "easemobGroupId");
        public final static Property GroupMsgSwitch = new Property(8, String.class, "groupMsgSwitch", false, "groupMsgSwitch");
    }

}
