/*
 * Maps PluginAppInfo entities to the "PluginAppInfo" SQLite table, keyed by the cityCode string
 * supplied by the caller rather than by a number SQLite generates. AbstractDao calls the
 * bindValues overloads when writing, readEntity and readKey when loading, and getKey and
 * updateKeyAfterInsert for key handling. All of them share one nine-column layout in which every
 * column is non-null TEXT and each property ordinal equals its cursor offset, with the bind
 * position one higher.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.PluginAppInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PluginAppInfo".
*/
public class PluginAppInfoDao extends AbstractDao<PluginAppInfo, String> {

    public static final String TABLENAME = "PluginAppInfo";

    /**
     * Properties of entity PluginAppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * CityCode, ordinal 0, is the only property flagged as primary key, so a plain insert of a
         * second row with the same city code breaks the primary-key constraint.
         */
        public final static Property CityCode = new Property(0, String.class, "cityCode", true, "cityCode");
        public final static Property AppCurrVer = new Property(1, String.class, "appCurrVer", false, "appCurrVer");
        public final static Property NameChn = new Property(2, String.class, "nameChn", false, "nameChn");
        public final static Property NameEng = new Property(3, String.class, "nameEng", false, "nameEng");
        public final static Property PackageName = new Property(4, String.class, "packageName", false, "packageName");
        public final static Property ActivityName = new Property(5, String.class, "activityName", false, "activityName");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "downUrl");
        public final static Property ToDownTipChn = new Property(7, String.class, "toDownTipChn", false, "toDownTipChn");
        public final static Property ToDownTipEng = new Property(8, String.class, "toDownTipEng", false, "toDownTipEng");
    }

    public PluginAppInfoDao(DaoConfig config) {
        super(config);
    }
    
    public PluginAppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is TEXT NOT NULL, the cityCode primary key included, so SQLite never
        // assigns this key and each insert must carry one.
        db.execSQL("CREATE TABLE " + constraint + "\"PluginAppInfo\" (" +
                "\"cityCode\" TEXT PRIMARY KEY NOT NULL ," + // 0: cityCode
                "\"appCurrVer\" TEXT NOT NULL ," + // 1: appCurrVer
                "\"nameChn\" TEXT NOT NULL ," + // 2: nameChn
                "\"nameEng\" TEXT NOT NULL ," + // 3: nameEng
                "\"packageName\" TEXT NOT NULL ," + // 4: packageName
                "\"activityName\" TEXT NOT NULL ," + // 5: activityName
                "\"downUrl\" TEXT NOT NULL ," + // 6: downUrl
                "\"toDownTipChn\" TEXT NOT NULL ," + // 7: toDownTipChn
                "\"toDownTipEng\" TEXT NOT NULL );"); // 8: toDownTipEng
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite fails if the table is missing; with true that case is a
        // no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PluginAppInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PluginAppInfo entity) {
        // Clears bindings left from an earlier use of the statement before all nine positions are
        // bound again.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCityCode());
        stmt.bindString(2, entity.getAppCurrVer());
        stmt.bindString(3, entity.getNameChn());
        stmt.bindString(4, entity.getNameEng());
        stmt.bindString(5, entity.getPackageName());
        stmt.bindString(6, entity.getActivityName());
        stmt.bindString(7, entity.getDownUrl());
        stmt.bindString(8, entity.getToDownTipChn());
        stmt.bindString(9, entity.getToDownTipEng());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PluginAppInfo entity) {
        stmt.clearBindings();
 
        // Same order as the DatabaseStatement overload; Android's SQLiteStatement.bindString
        // throws IllegalArgumentException for a null value, so a missing field fails here before
        // any SQL runs.
        stmt.bindString(1, entity.getCityCode());
        stmt.bindString(2, entity.getAppCurrVer());
        stmt.bindString(3, entity.getNameChn());
        stmt.bindString(4, entity.getNameEng());
        stmt.bindString(5, entity.getPackageName());
        stmt.bindString(6, entity.getActivityName());
        stmt.bindString(7, entity.getDownUrl());
        stmt.bindString(8, entity.getToDownTipChn());
        stmt.bindString(9, entity.getToDownTipEng());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // No isNull check is made because the primary-key column is NOT NULL.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PluginAppInfo readEntity(Cursor cursor, int offset) {
        // Each field comes from cursor index offset plus its ordinal, so with offset 0 packageName
        // is read from index 4.
        PluginAppInfo entity = new PluginAppInfo(
            cursor.getString(offset + 0), // cityCode
            cursor.getString(offset + 1), // appCurrVer
            cursor.getString(offset + 2), // nameChn
            cursor.getString(offset + 3), // nameEng
            cursor.getString(offset + 4), // packageName
            cursor.getString(offset + 5), // activityName
            cursor.getString(offset + 6), // downUrl
            cursor.getString(offset + 7), // toDownTipChn
            cursor.getString(offset + 8) // toDownTipEng
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PluginAppInfo entity, int offset) {
        // Overwrites every field of an existing entity with the same offsets as the constructing
        // readEntity, so the two must keep one column order.
        entity.setCityCode(cursor.getString(offset + 0));
        entity.setAppCurrVer(cursor.getString(offset + 1));
        entity.setNameChn(cursor.getString(offset + 2));
        entity.setNameEng(cursor.getString(offset + 3));
        entity.setPackageName(cursor.getString(offset + 4));
        entity.setActivityName(cursor.getString(offset + 5));
        entity.setDownUrl(cursor.getString(offset + 6));
        entity.setToDownTipChn(cursor.getString(offset + 7));
        entity.setToDownTipEng(cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(PluginAppInfo entity, long rowId) {
        // The key is the entity's own cityCode, so the SQLite rowId passed in is ignored and the
        // entity is not changed.
        return entity.getCityCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PluginAppInfo entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getCityCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PluginAppInfo entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update paths accept PluginAppInfo entities.
        return true;
    }
    
}
