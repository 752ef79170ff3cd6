/*
 * Maps UserSportsInfo entities to the userSportsInfo SQLite table through greenDAO, keyed by the
 * text userId column. AbstractDao calls bindValues to fill statement parameters 1 to 7 for writes,
 * and readEntity to rebuild entities from cursor columns. Both follow the column order that
 * createTable defines. All seven values, including age, weight, height and target steps, are
 * stored as TEXT and read back as strings.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.UserSportsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "userSportsInfo".
*/
public class UserSportsInfoDao extends AbstractDao<UserSportsInfo, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "userSportsInfo";

    /**
     * Properties of entity UserSportsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is this column's position in createTable and the cursor offset readEntity
         * uses. The true flag marks it as the primary key, so load and insertOrReplace find rows
         * by userId.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "userId");
        public final static Property UserSex = new Property(1, String.class, "userSex", false, "userSex");
        public final static Property UserAge = new Property(2, String.class, "userAge", false, "userAge");
        public final static Property UserWeight = new Property(3, String.class, "userWeight", false, "userWeight");
        public final static Property UserHeight = new Property(4, String.class, "userHeight", false, "userHeight");
        public final static Property TargetStepNum = new Property(5, String.class, "targetStepNum", false, "targetStepNum");
        /**
         * Ordinals run 0 to 6 with no gaps. A new column needs the next ordinal, a line in
         * createTable, bind index ordinal plus one in both bindValues methods, and offset plus
         * ordinal in both readEntity methods.
         */
        public final static Property OtherInfo = new Property(6, String.class, "otherInfo", false, "otherInfo");
    }

    public UserSportsInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserSportsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the CREATE is skipped when the table already exists, so upgrade steps can call
        // it on any database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // userId is NOT NULL, so inserting an entity whose userId is null fails the constraint;
        // the other six columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"userSportsInfo\" (" + //
                "\"userId\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"userSex\" TEXT," + // 1: userSex
                "\"userAge\" TEXT," + // 2: userAge
                "\"userWeight\" TEXT," + // 3: userWeight
                "\"userHeight\" TEXT," + // 4: userHeight
                "\"targetStepNum\" TEXT," + // 5: targetStepNum
                "\"otherInfo\" TEXT);"); // 6: otherInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL throws when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userSportsInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserSportsInfo entity) {
        // A null field is left unbound below, and SQLite treats an unbound parameter as NULL.
        // Clearing first stops a value bound for an earlier entity from staying on this statement.
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indexes are 1-based, so each parameter index is the Property ordinal plus one.
            // userId (ordinal 0) is parameter 1 and otherInfo (ordinal 6) is parameter 7.
            stmt.bindString(1, userId);
        }
 
        String userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindString(2, userSex);
        }
 
        String userAge = entity.getUserAge();
        if (userAge != null) {
            stmt.bindString(3, userAge);
        }
 
        String userWeight = entity.getUserWeight();
        if (userWeight != null) {
            stmt.bindString(4, userWeight);
        }
 
        String userHeight = entity.getUserHeight();
        if (userHeight != null) {
            stmt.bindString(5, userHeight);
        }
 
        String targetStepNum = entity.getTargetStepNum();
        if (targetStepNum != null) {
            stmt.bindString(6, targetStepNum);
        }
 
        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null) {
            stmt.bindString(7, otherInfo);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads must change together when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserSportsInfo entity) {
        stmt.clearBindings();
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }
 
        String userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindString(2, userSex);
        }
 
        String userAge = entity.getUserAge();
        if (userAge != null) {
            stmt.bindString(3, userAge);
        }
 
        String userWeight = entity.getUserWeight();
        if (userWeight != null) {
            stmt.bindString(4, userWeight);
        }
 
        String userHeight = entity.getUserHeight();
        if (userHeight != null) {
            stmt.bindString(5, userHeight);
        }
 
        String targetStepNum = entity.getTargetStepNum();
        if (targetStepNum != null) {
            stmt.bindString(6, targetStepNum);
        }
 
        String otherInfo = entity.getOtherInfo();
        if (otherInfo != null) {
            stmt.bindString(7, otherInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 3, userId is read
        // from column 3 and otherInfo from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserSportsInfo readEntity(Cursor cursor, int offset) {
        // Checking isNull before getString turns SQL NULL into Java null for each field. The
        // arguments follow the constructor's column order.
        UserSportsInfo entity = new UserSportsInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userSex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userAge
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userWeight
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userHeight
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetStepNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // otherInfo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserSportsInfo entity, int offset) {
        // Refills an existing entity in place instead of building a new one, using the same
        // offsets as the constructor path.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserSex(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserAge(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserWeight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserHeight(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetStepNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOtherInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(UserSportsInfo entity, long rowId) {
        // The key is the entity's own userId string, so the rowId from the insert is not used and
        // the entity keeps the id it was given.
        return entity.getUserId();
    }
    
    @Override
    public String getKey(UserSportsInfo entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserSportsInfo entity) {
        // A null entity throws NullPointerException here; an entity with a null userId counts as
        // having no key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks loaded entities of this type as changeable and writable back through update.
        return true;
    }
    
}
