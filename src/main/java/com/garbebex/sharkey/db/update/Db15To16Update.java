/*
 * Moves the local database from version 15 to 16. addColumn creates the pedometer table if it is
 * absent and adds a bind-time column and a card-number column to device. addData rebuilds the user
 * and account tables around their existing rows, then rewrites device kinds. Each table rebuild
 * has its own error handling, so a failure on one table is logged and the work goes on.
 * getVerAfterUp reports 16 as the version reached.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.custom.cu.SQLiteType;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.dao.DaoSession;
import com.garbebex.sharkey.db.dao.DeviceDao;
import com.garbebex.sharkey.db.dao.UserDao;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.database.Database;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db15To16Update  extends AbsDbUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(Db15To16Update.class.getSimpleName());

	@Override
	public void addColumn(DaoSession daoSession) {
		LOGGER.info("DB V15-16 start...");
		Database db = daoSession.getDatabase();
		// Passing true puts IF NOT EXISTS into the CREATE, so running this step on a database that
		// already has pedometer does not throw.
		createTable(db, true);
		//绑定时间		EcardNumber
		addColumn(db, "device", DeviceDao.Properties.BindTime.columnName,SQLiteType.integer);
		// Only the card-number column is guarded: if adding it fails, the error is logged and the
		// step carries on. A failure on the bind-time column above propagates to the caller.
		try {
			addColumn(db, "device", DeviceDao.Properties.ECardNumber.columnName,SQLiteType.text);
		} catch (Exception e) {
			LOGGER.error("alert table device error,maybe not nothing to do .....", e);
		}
	}
	private void createTable(Database db, boolean ifNotExists) {
		// The trailing space keeps the keyword apart from the table name. With false, the
		// statement is a plain CREATE TABLE that fails if pedometer exists.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Step, time, flag and calorie columns are NOT NULL integers, while the distance columns,
		// deviceType and cityCode are nullable text, so every insert must supply all the integer
		// columns.
		String sql = "CREATE TABLE "
			+ constraint + "\"pedometer\" ("+"\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+"\"deviceId\" TEXT NOT NULL ,"
			+"\"time_in_millis\" INTEGER NOT NULL ,"
			+"\"time_of_watch\" INTEGER NOT NULL ,"
			+"\"steps\" INTEGER NOT NULL ,"
			+"\"synstate\" INTEGER NOT NULL ,"
			+"\"timeWalk\" INTEGER NOT NULL ,"
			+"\"walkSteps\" INTEGER NOT NULL ,"
			+"\"timeRun\" INTEGER NOT NULL ,"
			+"\"runSteps\" INTEGER NOT NULL ,"
			+"\"runTimeBeforeOta\" INTEGER NOT NULL ,"
			+"\"runStepsBeforeOta\" INTEGER NOT NULL ,"
			+"\"walkTimeBeforeOta\" INTEGER NOT NULL ,"
			+"\"walkStepsBeforeOta\" INTEGER NOT NULL ,"
			+"\"allTimeBeforeOta\" INTEGER NOT NULL ,"
			+"\"allStepsBeforeOta\" INTEGER NOT NULL ,"
			+"\"otaFlag\" INTEGER NOT NULL ,"
			+"\"getAllData\" INTEGER NOT NULL ,"
			+"\"getWalkData\" INTEGER NOT NULL ,"
			+"\"getRunData\" INTEGER NOT NULL ,"
            +"\"allKm\" TEXT,"
            +"\"allCal\" INTEGER NOT NULL ,"
            +"\"runKm\" TEXT,"
            +"\"runCal\" INTEGER NOT NULL ,"
            +"\"walkKm\" TEXT,"
            +"\"walkCal\" INTEGER NOT NULL ,"
            +"\"deviceType\" TEXT,"
            +"\"cityCode\" TEXT);";
		db.execSQL(sql);
	}

	// 重建用户表和账户表，保留原有数据
	private void upDataUserAndAccountData(DaoSession daoSession) {
		// User and account are rebuilt in separate try blocks, so a logged failure on user still
		// lets the account rebuild run.
		try {
			UserDbImpl userDbImpl=new UserDbImpl();
			List<User> userList = userDbImpl.loadAll();
			// Rows are read into memory first. The table is then dropped and recreated through the
			// DAO, so it takes the schema UserDao declares, and the saved rows are written back in
			// one transaction.
			UserDao.dropTable(daoSession.getDatabase(), true);
			UserDao.createTable(daoSession.getDatabase(),true);
			// An empty user table skips the insert and stays empty after the rebuild.
			if(userList!=null&&userList.size()>0){
				userDbImpl.insertInTx(userList);
			}
		}catch (Exception e){
			LOGGER.error("rebuild table user error",e);
		}

		try {
			AccountDbImpl accountDbImpl=new AccountDbImpl();
			List<Account> accountList = accountDbImpl.loadAll();
			AccountDao.dropTable(daoSession.getDatabase(),true);
			AccountDao.createTable(daoSession.getDatabase(),true);
			if(accountList!=null&&accountList.size()>0){
				accountDbImpl.insertInTx(accountList);
			}
		}catch (Exception e){
			LOGGER.error("rebuild table account error",e);
		}
	}

	// 旧设备类型名转换为类型码，其余设备删除
	private void upDeviceInfoData(){
		IDeviceDb iDeviceDb=new DeviceDbImpl();
		List<Device> deviceList=iDeviceDb.findAll();
		// With no stored devices, nothing is deleted or rewritten.
		if(deviceList!=null && deviceList.size()!=0){
			Iterator<Device> deviceIterator=deviceList.iterator();
			while (deviceIterator.hasNext()){
				Device device=deviceIterator.next();
				String kind=device.getKind();
				// StringUtils.equals is null-safe, so a device with a null kind falls to the else
				// branch. The first literal becomes "04", the second becomes "02", and any other
				// kind is removed from the list.
				if(StringUtils.equals("Sharkey_BL",kind)){
					device.setKind("04");
				} else if(StringUtils.equals("Sharkey_P",kind)){
					device.setKind("02");
				} else {
					// Removing through the iterator instead of the list avoids a
					// ConcurrentModificationException during the loop.
					deviceIterator.remove();
				}
			}
			// The table is cleared and refilled from the filtered list, so removed devices vanish
			// from storage and the renamed kinds replace the old rows.
			iDeviceDb.delAll();
			iDeviceDb.saveOrUpAll(deviceList);
		}
	}

	@Override
	public void addData(DaoSession daoSession) {
		// User and account are rebuilt before the device rows are rewritten; the two steps touch
		// different tables.
		upDataUserAndAccountData(daoSession);
		upDeviceInfoData();
	}

	@Override
	public int getVerAfterUp() {
		return 16;
	}

}
