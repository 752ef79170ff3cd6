/*
 * Moves the database from version 16 to 17. addColumn creates the trade-record,
 * product-info-revise and product-picture tables if they are missing, and adds four payment and
 * reminder columns to account. addData then fills those columns for the stored account through
 * AccountDao, so it needs addColumn to have run first, or the update would name columns that do
 * not exist. getVerAfterUp reports 17.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description : db版本号16升级至17更新数据
 */
public class Db16To17update extends AbsDbUpdate {

    private static final Logger LOGGER = LoggerFactory.getLogger(Db16To17update.class.getSimpleName());

    @Override
    public void addColumn(DaoSession daoSession) {
        LOGGER.info("DB V16-17 start...");
        Database db = daoSession.getDatabase();
        // Tables are created before the account columns are added. Each CREATE gets IF NOT EXISTS
        // because true is passed, so repeating the step keeps existing tables and their rows.
        createTradeRecordTable(db, true);//交易记录表
        createSharkeyProductInfoReviseTable(db, true);//产品信息校正表
        createSharkeyProductPicTable(db, true);//商品图片表
        // These four integer columns back the fields that addData sets below.
        addColumn(db, "account", AccountDao.Properties.Switch_pay.columnName, SQLiteType.integer);
        addColumn(db, "account", AccountDao.Properties.Switch_tradeRemind.columnName, SQLiteType.integer);
        addColumn(db, "account", AccountDao.Properties.Switch_balanceRemind.columnName, SQLiteType.integer);
        addColumn(db, "account", AccountDao.Properties.BalanceRemindValue.columnName, SQLiteType.integer);
    }

    private void createSharkeyProductPicTable(Database db, boolean ifNotExists) {
        // This constraint has no trailing space; the concatenation adds the space before the
        // quoted table name. With false the statement holds two spaces, which SQLite accepts.
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // type is the text primary key, so each type has at most one picture row, with both
        // picture columns nullable.
        String sql = "CREATE TABLE " + constraint + " \"SharkeyProductPic\" " +
                "(\"type\" TEXT PRIMARY KEY NOT NULL ," +
                "\"bigPicBs64\" TEXT," +
                "\"smallPicBs64\" TEXT)" +
                ";";
        db.execSQL(sql);
    }

    private void createTradeRecordTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // Every trade field, including money and time, is NOT NULL text. Only CheckRecordTime and
        // NewBalance may be null, and SynState is a NOT NULL integer.
        String sql = "CREATE TABLE " + constraint + " \"tradeRecord\" " +
                "(\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"UserId\" TEXT NOT NULL ," +
                "\"DeviceId\" TEXT NOT NULL ," +
                "\"CardNo\" TEXT NOT NULL ," +
                "\"TradeIndustry\" TEXT NOT NULL ," +
                "\"TradeRawData\" TEXT NOT NULL ," +
                "\"TradeTime\" TEXT NOT NULL ," +
                "\"TradeMoney\" TEXT NOT NULL ," +
                "\"TradeType\" TEXT NOT NULL ," +
                "\"CheckRecordTime\" INTEGER," +
                "\"SynState\" INTEGER NOT NULL ," +
                "\"NewBalance\" TEXT)" +
                ";";
        db.execSQL(sql);
    }

    private void createSharkeyProductInfoReviseTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS" : "";
        // Keyed by type as text. Every column is NOT NULL, so a row can only be inserted with all
        // thirteen values present.
        String sql = "CREATE TABLE " + constraint + " \"SharkeyProductInfoRevise\" " +
                "(\"type\" TEXT PRIMARY KEY NOT NULL ," +
                "\"typeServer\" TEXT NOT NULL ," +
                "\"scanChar\" TEXT NOT NULL ," +
                "\"kindName\" TEXT NOT NULL ," +
                "\"serviceUuid\" TEXT NOT NULL ," +
                "\"writeUuid\" TEXT NOT NULL ," +
                "\"notifyUuids\" TEXT NOT NULL ," +
                "\"funcSupport\" TEXT NOT NULL ," +
                "\"pairType\" TEXT NOT NULL ," +
                "\"infoVer\" TEXT NOT NULL ," +
                "\"bigPicUrl\" TEXT NOT NULL ," +
                "\"smallPicUrl\" TEXT NOT NULL ," +
                "\"picVer\" TEXT NOT NULL )" +
                ";";
        db.execSQL(sql);
    }

    @Override
    public void addData(DaoSession daoSession) {
        AccountDao accountDao = daoSession.getAccountDao();
        List<Account> accountList = accountDao.loadAll();
        // Only a database holding exactly one account gets these defaults; zero or several
        // accounts are left untouched.
        if (accountList != null && accountList.size() == 1) {
            Account account = accountList.get(0);
            // The single account is stored with pay switch 2, trade reminder 1, balance reminder 2
            // and a balance reminder value of 10, then written back with update.
            account.setSwitch_pay(2);
            account.setSwitch_tradeRemind(1);
            account.setSwitch_balanceRemind(2);
            account.setBalanceRemindValue(10);
            accountDao.update(account);
        }
    }

    @Override
    public int getVerAfterUp() {
        return 17;
    }

}
