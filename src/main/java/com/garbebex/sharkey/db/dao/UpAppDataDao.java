/*
 * Maps UpAppData entities to rows of the "upAppData" table for greenDAO's AbstractDao, with one
 * ordinal-to-column layout shared by Properties, createTable, bindValues and readEntity: ordinal n
 * is bind index n+1 and cursor column offset+n. Only mpanId and devId are NOT NULL; the other ten
 * text columns and the auto-assigned id may be null, so each of them is bound only when present
 * and read back through an isNull check. Column names match the Java field names exactly.
 */
package com.garbebex.sharkey.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.garbebex.sharkey.db.bean.UpAppData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "upAppData".
*/
public class UpAppDataDao extends AbstractDao<UpAppData, Long> {

    /**
     * DaoConfig reads this constant by name; it must equal the "upAppData" identifier used in the
     * DDL below.
     */
    public static final String TABLENAME = "upAppData";

    /**
     * Properties of entity UpAppData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor offset of the key in readKey and readEntity; "id" is the
         * only property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        /**
         * mpanId is the first non-key column, so it is bound at index 2 and read at offset+1.
         */
        public final static Property MpanId = new Property(1, String.class, "mpanId", false, "mpanId");
        public final static Property AppAid = new Property(2, String.class, "appAid", false, "appAid");
        public final static Property AppIcon = new Property(3, String.class, "appIcon", false, "appIcon");
        public final static Property Mpan = new Property(4, String.class, "mpan", false, "mpan");
        public final static Property LastDigits = new Property(5, String.class, "lastDigits", false, "lastDigits");
        public final static Property CardType = new Property(6, String.class, "cardType", false, "cardType");
        public final static Property IssuerName = new Property(7, String.class, "issuerName", false, "issuerName");
        public final static Property AppName = new Property(8, String.class, "appName", false, "appName");
        public final static Property AppProviderName = new Property(9, String.class, "appProviderName", false, "appProviderName");
        public final static Property Status = new Property(10, String.class, "status", false, "status");
        public final static Property DefCard = new Property(11, String.class, "defCard", false, "defCard");
        /**
         * devId is last: ordinal 12, bind index 13, cursor offset+12; a new column appended after
         * it would take ordinal 13 and bind index 14.
         */
        public final static Property DevId = new Property(12, String.class, "devId", false, "devId");
    }

    public UpAppDataDao(DaoConfig config) {
        super(config);
    }
    
    public UpAppDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds "IF NOT EXISTS " so repeated calls against an existing table do not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse an id, even after the row holding it is deleted;
        // column order here must follow the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"upAppData\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"mpanId\" TEXT NOT NULL ," + // 1: mpanId
                "\"appAid\" TEXT," + // 2: appAid
                "\"appIcon\" TEXT," + // 3: appIcon
                "\"mpan\" TEXT," + // 4: mpan
                "\"lastDigits\" TEXT," + // 5: lastDigits
                "\"cardType\" TEXT," + // 6: cardType
                "\"issuerName\" TEXT," + // 7: issuerName
                "\"appName\" TEXT," + // 8: appName
                "\"appProviderName\" TEXT," + // 9: appProviderName
                "\"status\" TEXT," + // 10: status
                "\"defCard\" TEXT," + // 11: defCard
                "\"devId\" TEXT NOT NULL );"); // 12: devId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when "upAppData" is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"upAppData\"";
        db.execSQL(sql);
    }

    /**
     * Called for insert and update statements; clearBindings leaves every parameter NULL, so each
     * nullable field skipped below is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UpAppData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // mpanId is NOT NULL and bound unconditionally; a null value makes bindString throw
        // IllegalArgumentException before any SQL runs.
        stmt.bindString(2, entity.getMpanId());
 
        // A null appAid skips index 3 and is stored as NULL; the same pattern holds for indexes 4
        // to 12.
        String appAid = entity.getAppAid();
        if (appAid != null) {
            stmt.bindString(3, appAid);
        }
 
        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(4, appIcon);
        }
 
        String mpan = entity.getMpan();
        if (mpan != null) {
            stmt.bindString(5, mpan);
        }
 
        String lastDigits = entity.getLastDigits();
        if (lastDigits != null) {
            stmt.bindString(6, lastDigits);
        }
 
        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(7, cardType);
        }
 
        String issuerName = entity.getIssuerName();
        if (issuerName != null) {
            stmt.bindString(8, issuerName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(9, appName);
        }
 
        String appProviderName = entity.getAppProviderName();
        if (appProviderName != null) {
            stmt.bindString(10, appProviderName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String defCard = entity.getDefCard();
        if (defCard != null) {
            stmt.bindString(12, defCard);
        }
        // devId, like mpanId, is bound with no null check and must be non-null.
        stmt.bindString(13, entity.getDevId());
    }

    /**
     * Same bindings as the DatabaseStatement version but on a raw Android SQLiteStatement; a
     * change to one must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UpAppData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index 2 here and index 13 at the end are the only string binds done without a null
        // check.
        stmt.bindString(2, entity.getMpanId());
 
        String appAid = entity.getAppAid();
        if (appAid != null) {
            stmt.bindString(3, appAid);
        }
 
        String appIcon = entity.getAppIcon();
        if (appIcon != null) {
            stmt.bindString(4, appIcon);
        }
 
        String mpan = entity.getMpan();
        if (mpan != null) {
            stmt.bindString(5, mpan);
        }
 
        String lastDigits = entity.getLastDigits();
        if (lastDigits != null) {
            stmt.bindString(6, lastDigits);
        }
 
        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(7, cardType);
        }
 
        String issuerName = entity.getIssuerName();
        if (issuerName != null) {
            stmt.bindString(8, issuerName);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(9, appName);
        }
 
        String appProviderName = entity.getAppProviderName();
        if (appProviderName != null) {
            stmt.bindString(10, appProviderName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(11, status);
        }
 
        String defCard = entity.getDefCard();
        if (defCard != null) {
            stmt.bindString(12, defCard);
        }
        stmt.bindString(13, entity.getDevId());
    }

    /**
     * Reads only the key, returning null when the id column is NULL; offset is the first column of
     * this entity in the cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Nullable columns go through isNull so NULL becomes null, e.g. a row whose mpan column is
     * NULL yields getMpan() == null; mpanId and devId are read directly because the table forbids
     * NULL there.
     */
    @Override
    public UpAppData readEntity(Cursor cursor, int offset) {
        UpAppData entity = new UpAppData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // mpanId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appAid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appIcon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mpan
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastDigits
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cardType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // issuerName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // appName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appProviderName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // defCard
            cursor.getString(offset + 12) // devId
        );
        return entity;
    }
     
    /**
     * Writes every column into an existing instance, as when greenDAO refreshes an entity already
     * loaded; fields are overwritten even when the column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, UpAppData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMpanId(cursor.getString(offset + 1));
        entity.setAppAid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMpan(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastDigits(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCardType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIssuerName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAppName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAppProviderName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDefCard(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDevId(cursor.getString(offset + 12));
     }

    /**
     * Because id is an INTEGER PRIMARY KEY, SQLite's returned rowId equals the stored id; setting
     * it here lets later updates and deletes find the row by key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UpAppData entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(UpAppData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * greenDAO's save picks update when this is true and insert otherwise; the entity itself must
     * not be null.
     */
    @Override
    public boolean hasKey(UpAppData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
