/*
 * Opens a single SQLite database and shares its DaoMaster and DaoSession through static fields.
 * The first getIns call loads LazyHolder, whose static initializer builds the instance and then
 * runs initDataBase. JVM class initialization guarantees this happens once and under a lock.
 * initDataBase opens the file, creates the session, then compares the stored schema version with
 * the configured one to run the create or upgrade listener before saving the new version. close
 * resets the statics, and because LazyHolder never initializes again, getIns does not reopen the
 * database afterwards.
 */
package com.garbebex.sharkey.db.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.garbebex.sharkey.db.SharkeyDbCustom;
import com.garbebex.sharkey.db.custom.DaoCustom;
import com.garbebex.sharkey.db.custom.cu.DbCreateListener;
import com.garbebex.sharkey.db.custom.cu.DbUpgradeListener;
import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;

import java.io.File;

import org.greenrobot.greendao.query.QueryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataBaseHelper {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataBaseHelper.class);
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static SQLiteDatabase database;

    public static DataBaseHelper getIns() {
        return LazyHolder.ins;
    }

    private static final class LazyHolder {
        private static final DataBaseHelper ins = new DataBaseHelper();

        static {
            // The instance field above is initialized before this block runs, so greenDAO query
            // logging is already off when the database opens.
            initDataBase(new SharkeyDbCustom().getDaoCustom());
        }
    }

    private DataBaseHelper() {
        // These are global greenDAO flags; they switch off SQL and bind-value logging for all
        // queries in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }

    public static void close() {
        if (daoSession != null) {
            // clear empties the session's cache of loaded entities before the session is dropped.
            daoSession.clear();
            daoSession = null;
        }
        daoMaster = null;
        // The database is closed last, after nothing holds the session any more.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    DaoMaster getDaoMaster() {
        return daoMaster;
    }

    DaoSession getDaoSession() {
        return daoSession;
    }

    private static DaoMaster initDaoMaster(SQLiteDatabase sqLiteDatabase) {
        if (daoMaster == null) {
            daoMaster = new DaoMaster(sqLiteDatabase);
        }
        return daoMaster;
    }

    private static void initDataBase(final DaoCustom custom) {
        if (database == null) {
            database = createDatabase(custom);
        }
        // Reached when the storage directory could not be created; the DAO statics then stay null,
        // so getDaoSession returns null.
        if (database == null) {
            LOGGER.error("DbUtils database directory unavailable: {}", custom.getDbDir());
            return;
        }

        // The session has to exist first because both listeners below receive it.
        initDaoSession(database); // must call
        // getVersion reads SQLite's user_version, which is 0 for a newly created file.
        final int oldVersion = database.getVersion();
        final int newVersion = custom.getDbVersion();
        if (oldVersion != newVersion) {
            // Example: stored 3 and configured 4 calls the upgrade listener with (3, 4). A stored
            // 5 with a configured 4 also calls it, since only inequality is tested. A stored 0
            // calls the create listener instead.
            if (oldVersion != 0) {
                LOGGER.info("DbUtils DbUpgradeListener from {} to {}", oldVersion, newVersion);

                final DbUpgradeListener upgradeListener = custom.getDbUpgradeListener();
                if (upgradeListener != null) {
                    upgradeListener.onUpgrade(daoSession, oldVersion, newVersion);
                }
            }else {
                DbCreateListener createListener = custom.getDbCreateListener();
                if (createListener != null){
                    LOGGER.info("DbUtils DbCreateListener start...");
                    createListener.onCreate(daoSession);
                }
            }

            // Written only after the listener returns, so the next start sees the new version and
            // runs neither listener.
            database.setVersion(newVersion);
        }
    }

    private static DaoSession initDaoSession(SQLiteDatabase sqLiteDatabase) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = initDaoMaster(sqLiteDatabase);
            }
            daoSession = daoMaster.newSession();
        }

        return daoSession;
    }

    private static SQLiteDatabase createDatabase(final DaoCustom daoCustom) {
        SQLiteDatabase sqLiteDatabase = null;
        String childPath = daoCustom.getDbDir();
        // A non-empty directory means a database file at that path, creating missing directories
        // first; if the directory neither exists nor can be made, null is returned.
        if (!TextUtils.isEmpty(childPath)) { // to storage directory
            File file = new File(childPath);
            if (file.exists() || file.mkdirs()) {
                File dbFile = new File(childPath, daoCustom.getDbName());
                sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
            }
        } else {
            // With no directory configured, the database is created in the app's private storage
            // through the Context.
            sqLiteDatabase = daoCustom.getContext().openOrCreateDatabase(daoCustom.getDbName(), Context.MODE_PRIVATE, null);
        }
        return sqLiteDatabase;
    }
}
