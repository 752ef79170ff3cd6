package com.garbebex.sharkey.db.custom;

import com.garbebex.sharkey.db.custom.cu.DbUpgradeListener;
import com.garbebex.sharkey.db.custom.cu.IDbUpdate;
import com.garbebex.sharkey.db.dao.DaoSession;

import java.util.List;

/**
 * Upgrades a stored database by running, in order, each version step whose target version lies
 * after the stored version and up to the new one: first its schema change, then its data.
 */
public class SharkeyDbUpdate implements DbUpgradeListener {
    private List<IDbUpdate> dbUpdates;

    public void setDbUpdates(List<IDbUpdate> dbUpdates) {
        this.dbUpdates = dbUpdates;
    }

    @Override
    public void onUpgrade(DaoSession daoSession, int oldVersion, int newVersion) {
        for (IDbUpdate dbUpdate : dbUpdates) {
            int ver = dbUpdate.getVerAfterUp();
            if (ver > oldVersion && ver <= newVersion) {
                dbUpdate.addColumn(daoSession);
                dbUpdate.addData(daoSession);
            }
        }
    }
}
