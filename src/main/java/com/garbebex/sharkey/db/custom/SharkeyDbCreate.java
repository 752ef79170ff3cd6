package com.garbebex.sharkey.db.custom;

import com.garbebex.sharkey.db.custom.cu.DbCreateListener;
import com.garbebex.sharkey.db.custom.cu.IDbUpdate;
import com.garbebex.sharkey.db.dao.DaoMaster;
import com.garbebex.sharkey.db.dao.DaoSession;

import java.util.List;

/**
 * Creates a fresh database: every table at the current schema, then the data that each version
 * step brings, in order.
 */
public class SharkeyDbCreate implements DbCreateListener {
    private List<IDbUpdate> dbUpdates;

    public void setDbUpdates(List<IDbUpdate> dbUpdates) {
        this.dbUpdates = dbUpdates;
    }

    @Override
    public void onCreate(DaoSession daoSession) {
        DaoMaster.createAllTables(daoSession.getDatabase(), true);
        for (IDbUpdate dbUpdate : dbUpdates) {
            dbUpdate.addData(daoSession);
        }
    }
}
