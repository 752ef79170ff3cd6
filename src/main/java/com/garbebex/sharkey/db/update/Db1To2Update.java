/*
 * Version step from 1 to 2 with no schema or data change: both hooks only log at debug level, and
 * getVerAfterUp reports 2.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db1To2Update extends AbsDbUpdate {

	private static final Logger LOGGER = LoggerFactory.getLogger(Db1To2Update.class.getSimpleName());

	@Override
	public void addColumn(DaoSession daoSession) {
		LOGGER.debug("===nothing to do===");
	}

	@Override
	public void addData(DaoSession daoSession) {
		LOGGER.debug("===nothing to do===");
	}

	@Override
	public int getVerAfterUp() {
        return 2;
	}

}
