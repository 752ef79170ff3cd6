/*
 * Only moves the version number from 6 to 7: addColumn and addData each just log a debug line, so
 * the schema and data stay as they were.
 */
package com.garbebex.sharkey.db.update;

import com.garbebex.sharkey.db.custom.cu.AbsDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Db6To7Update extends AbsDbUpdate{
    private static final Logger LOGGER = LoggerFactory.getLogger(Db6To7Update.class.getSimpleName());

    @Override
    public void addColumn(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public void addData(final DaoSession daoSession) {
        LOGGER.debug("===nothing to do===");
    }

    @Override
    public int getVerAfterUp() {
        return 7;
    }
}
