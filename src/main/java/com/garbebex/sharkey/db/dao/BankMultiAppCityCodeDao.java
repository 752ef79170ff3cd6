/*
 * Stores BankMultiAppCityCode objects in the SQLite table "bankMultiAppCityCode" through
 * greenDAO's AbstractDao, which invokes these methods when it inserts, loads or looks up keys.
 * Writes go entity to statement through bindValues, reads go cursor row to entity through
 * readEntity, and the auto-assigned id flows back through updateKeyAfterInsert. Two of the five
 * columns, cityName and cityEnName, may be NULL, and both directions treat them separately from
 * the required cityCode and cityType. Column order is shared by Properties, createTable, the
 * parameter indices and the cursor offsets, so all of them change together.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "bankMultiAppCityCode".
*/
public class BankMultiAppCityCodeDao extends AbstractDao<BankMultiAppCityCode, Long> {

    /**
     * Repeated literally in createTable and dropTable; a rename has to touch all three.
     */
    public static final String TABLENAME = "bankMultiAppCityCode";

    /**
     * Properties of entity BankMultiAppCityCode.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal is the column position: CityType has ordinal 4, so it is parameter 5 and cursor
         * column offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CityCode = new Property(1, String.class, "cityCode", false, "cityCode");
        public final static Property CityName = new Property(2, String.class, "cityName", false, "cityName");
        public final static Property CityEnName = new Property(3, String.class, "cityEnName", false, "cityEnName");
        public final static Property CityType = new Property(4, int.class, "cityType", false, "cityType");
    }

    public BankMultiAppCityCodeDao(DaoConfig config) {
        super(config);
    }
    
    public BankMultiAppCityCodeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // cityCode and cityType are NOT NULL, while cityName and cityEnName accept NULL; id gets
        // an increasing key when inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"bankMultiAppCityCode\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"cityCode\" TEXT NOT NULL ," + // 1: cityCode
                "\"cityName\" TEXT," + // 2: cityName
                "\"cityEnName\" TEXT," + // 3: cityEnName
                "\"cityType\" INTEGER NOT NULL );"); // 4: cityType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists false on a database without this table makes SQLite fail and execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"bankMultiAppCityCode\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankMultiAppCityCode entity) {
        // Resets every parameter to NULL first, so a null cityName or cityEnName leaves its column
        // NULL instead of a value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check because the column is NOT NULL; the entity must supply a
        // cityCode.
        stmt.bindString(2, entity.getCityCode());
 
        // Example: an entity with cityName null skips this bind, parameter 3 remains NULL, and
        // readEntity later returns null for it through its isNull test.
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
 
        String cityEnName = entity.getCityEnName();
        if (cityEnName != null) {
            stmt.bindString(4, cityEnName);
        }
        stmt.bindLong(5, entity.getCityType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankMultiAppCityCode entity) {
        // Same binding for Android's SQLiteStatement; indices and order must stay identical to the
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getCityCode());
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(3, cityName);
        }
 
        String cityEnName = entity.getCityEnName();
        if (cityEnName != null) {
            stmt.bindString(4, cityEnName);
        }
        stmt.bindLong(5, entity.getCityType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the first of this entity's columns in the row, turning NULL into null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BankMultiAppCityCode readEntity(Cursor cursor, int offset) {
        // cityCode is read without a NULL test because the schema forbids NULL there; the two
        // optional names are tested so NULL stays null.
        BankMultiAppCityCode entity = new BankMultiAppCityCode( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // cityCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityEnName
            cursor.getInt(offset + 4) // cityType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BankMultiAppCityCode entity, int offset) {
        // Updates an existing object column by column with the same offsets as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityCode(cursor.getString(offset + 1));
        entity.setCityName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityEnName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCityType(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(BankMultiAppCityCode entity, long rowId) {
        // Stores the row id SQLite assigned so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BankMultiAppCityCode entity) {
        // A null entity yields null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BankMultiAppCityCode entity) {
        // Expects a non-null entity; true after the entity has been inserted or loaded.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity is mutable through setters, which in-place reads and key
        // write-back need.
        return true;
    }
    
}
