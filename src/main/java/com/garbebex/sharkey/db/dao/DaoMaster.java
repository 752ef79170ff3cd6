/*
 * Ties the app's greenDAO entities to one SQLite schema at version 28. Each DAO class is listed in
 * three places: it is registered in the constructor, created in createAllTables and dropped in
 * dropAllTables. A DaoMaster wraps an open database, and every session it hands out shares that
 * database and the map of DAO configurations. OpenHelper builds the tables the first time a
 * database file is opened. DevOpenHelper handles a version change by wiping and rebuilding all
 * tables.
 */
package com.garbebex.sharkey.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Stored in the database file by the open helpers. Raising it makes the helper call onUpgrade
     * on existing installs, and with DevOpenHelper that discards all stored rows.
     */
    public static final int SCHEMA_VERSION = 28;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new entity's DAO must be added here, in dropAllTables and in the constructor's
        // registrations. If the registration is missing, sessions have no config for it; if the
        // create call is missing, its table never exists.
        AccountDao.createTable(db, ifNotExists);
        AdMsgDao.createTable(db, ifNotExists);
        AlarmDao.createTable(db, ifNotExists);
        BankMultiAppCityCodeDao.createTable(db, ifNotExists);
        BloodOxygenDao.createTable(db, ifNotExists);
        DeviceDao.createTable(db, ifNotExists);
        DeviceCardInfoDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        GroupUserInfoDao.createTable(db, ifNotExists);
        HeartrateDao.createTable(db, ifNotExists);
        HistoryTrackDao.createTable(db, ifNotExists);
        IssuingTrafficCardDao.createTable(db, ifNotExists);
        JoinedGroupInfoDao.createTable(db, ifNotExists);
        NationDao.createTable(db, ifNotExists);
        PedometerDao.createTable(db, ifNotExists);
        PluginAppInfoDao.createTable(db, ifNotExists);
        RealTimeTrackDao.createTable(db, ifNotExists);
        SharkeyProductInfoDao.createTable(db, ifNotExists);
        SharkeyProductInfoReviseDao.createTable(db, ifNotExists);
        SharkeyProductPicDao.createTable(db, ifNotExists);
        SleepDao.createTable(db, ifNotExists);
        SleepDataDao.createTable(db, ifNotExists);
        SleepDetailDao.createTable(db, ifNotExists);
        SleepResultDao.createTable(db, ifNotExists);
        TradeRecordDao.createTable(db, ifNotExists);
        UpAppDataDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserClickEventDao.createTable(db, ifNotExists);
        UserSportsInfoDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // The helper calls this with ifExists true, so a table absent from an older schema does
        // not make the DROP fail and abort the upgrade.
        AccountDao.dropTable(db, ifExists);
        AdMsgDao.dropTable(db, ifExists);
        AlarmDao.dropTable(db, ifExists);
        BankMultiAppCityCodeDao.dropTable(db, ifExists);
        BloodOxygenDao.dropTable(db, ifExists);
        DeviceDao.dropTable(db, ifExists);
        DeviceCardInfoDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        GroupUserInfoDao.dropTable(db, ifExists);
        HeartrateDao.dropTable(db, ifExists);
        HistoryTrackDao.dropTable(db, ifExists);
        IssuingTrafficCardDao.dropTable(db, ifExists);
        JoinedGroupInfoDao.dropTable(db, ifExists);
        NationDao.dropTable(db, ifExists);
        PedometerDao.dropTable(db, ifExists);
        PluginAppInfoDao.dropTable(db, ifExists);
        RealTimeTrackDao.dropTable(db, ifExists);
        SharkeyProductInfoDao.dropTable(db, ifExists);
        SharkeyProductInfoReviseDao.dropTable(db, ifExists);
        SharkeyProductPicDao.dropTable(db, ifExists);
        SleepDao.dropTable(db, ifExists);
        SleepDataDao.dropTable(db, ifExists);
        SleepDetailDao.dropTable(db, ifExists);
        SleepResultDao.dropTable(db, ifExists);
        TradeRecordDao.dropTable(db, ifExists);
        UpAppDataDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserClickEventDao.dropTable(db, ifExists);
        UserSportsInfoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade before the master
        // is built. On a version change this drops every table.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Adapts the platform SQLiteDatabase to greenDAO's Database interface so both constructors
        // share one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The superclass keeps the database and version. Each registerDaoClass call adds that
        // DAO's configuration to daoConfigMap, which the sessions below read.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(AdMsgDao.class);
        registerDaoClass(AlarmDao.class);
        registerDaoClass(BankMultiAppCityCodeDao.class);
        registerDaoClass(BloodOxygenDao.class);
        registerDaoClass(DeviceDao.class);
        registerDaoClass(DeviceCardInfoDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(GroupUserInfoDao.class);
        registerDaoClass(HeartrateDao.class);
        registerDaoClass(HistoryTrackDao.class);
        registerDaoClass(IssuingTrafficCardDao.class);
        registerDaoClass(JoinedGroupInfoDao.class);
        registerDaoClass(NationDao.class);
        registerDaoClass(PedometerDao.class);
        registerDaoClass(PluginAppInfoDao.class);
        registerDaoClass(RealTimeTrackDao.class);
        registerDaoClass(SharkeyProductInfoDao.class);
        registerDaoClass(SharkeyProductInfoReviseDao.class);
        registerDaoClass(SharkeyProductPicDao.class);
        registerDaoClass(SleepDao.class);
        registerDaoClass(SleepDataDao.class);
        registerDaoClass(SleepDetailDao.class);
        registerDaoClass(SleepResultDao.class);
        registerDaoClass(TradeRecordDao.class);
        registerDaoClass(UpAppDataDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserClickEventDao.class);
        registerDaoClass(UserSportsInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope makes a session cache loaded entities by key, so loading the same key
        // twice in one session returns the cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the caching scope, for example IdentityScopeType.None to turn off
        // the per-session entity cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the base helper compare it with the version stored in
            // the file and choose onCreate or onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only on an empty database; a table that
            // already existed would make the CREATE fail.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drop must come before onCreate, because onCreate creates tables without IF NOT
            // EXISTS and would fail on tables left from the old schema. For example, moving from
            // version 27 to 28 drops and recreates every table, so all rows are lost and no
            // migration is done.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
