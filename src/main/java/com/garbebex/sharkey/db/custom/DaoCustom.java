/*
 * Mutable holder of database settings. The Context is fixed when the object is built, while the
 * name, version and two listeners are plain fields set and read through accessors, with no
 * validation.
 */
package com.garbebex.sharkey.db.custom;

import android.content.Context;

import com.garbebex.sharkey.db.custom.cu.DbCreateListener;
import com.garbebex.sharkey.db.custom.cu.DbUpgradeListener;

/**
 * Settings of the database that DataBaseHelper opens: file name, optional directory (empty for the
 * app-private database), schema version and the create and upgrade listeners.
 */
public class DaoCustom {
    /**
     * Final and assigned only in the constructor, so every instance keeps the Context it was
     * created with.
     */
    private final Context context;
    private String dbDir;
    private String dbName;
    /**
     * Stays 0 until setDbVersion is called.
     */
    private int dbVersion;
    /**
     * Both listeners stay null until their setters are called.
     */
    private DbCreateListener dbCreateListener;
    private DbUpgradeListener dbUpgradeListener;

    public DaoCustom(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getDbDir() {
        return dbDir;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public DbCreateListener getDbCreateListener() {
        return dbCreateListener;
    }

    public void setDbCreateListener(DbCreateListener dbCreateListener) {
        this.dbCreateListener = dbCreateListener;
    }

    public DbUpgradeListener getDbUpgradeListener() {
        return dbUpgradeListener;
    }

    public void setDbUpgradeListener(DbUpgradeListener dbUpgradeListener) {
        this.dbUpgradeListener = dbUpgradeListener;
    }
}
