/*
 * Brings the schema to version 24 by adding columns to four tables: a card state to
 * deviceCardInfo, a group type to joinedGroupInfo, five sedentary-reminder settings to account,
 * and a protocol version with its sync flag to device. All the work happens in addColumn, and
 * addData is empty, so no rows are written or changed.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceCardInfoDao;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.JoinedGroupInfoDao;

import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db23To24Updata extends AbsDbUpdate {
    private static final Logger LOGGER = LoggerFactory.getLogger(Db23To24Updata.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.info("DB V23-24 start...");
        Database db = daoSession.getDatabase();
        // Each call passes a table name, the column name read from the generated DAO's Properties,
        // and a SQLite type to the inherited addColumn helper, so the new column matches the name
        // the DAO uses.
        this.addColumn(db, "deviceCardInfo", DeviceCardInfoDao.Properties.CardState.columnName, SQLiteType.integer);
        this.addColumn(db, "joinedGroupInfo", JoinedGroupInfoDao.Properties.GroupType.columnName, SQLiteType.text);
        this.addColumn(db, "account", AccountDao.Properties.Sedentary_switch.columnName, SQLiteType.integer);
        this.addColumn(db, "account", AccountDao.Properties.Sedentary_interval.columnName, SQLiteType.integer);
        this.addColumn(db, "account", AccountDao.Properties.Sedentary_starttime.columnName, SQLiteType.text);
        this.addColumn(db, "account", AccountDao.Properties.Sedentary_endtime.columnName, SQLiteType.text);
        this.addColumn(db, "account", AccountDao.Properties.Sedentary_repeat.columnName, SQLiteType.text);
        // 新增设备协议版本
        this.addColumn(db, "device", DeviceDao.Properties.BtProtocolVer.columnName, SQLiteType.text);
        // 新增设备协议版本是否已同步
        this.addColumn(db, "device", DeviceDao.Properties.BtProtocolVerSyn.columnName, SQLiteType.integer);
    }

    @Override
    public void addData(final DaoSession daoSession) {

    }

    @Override
    public int getVerAfterUp() {
        // Reported as the version the database holds once this step has run.
        return 24;
    }
}
