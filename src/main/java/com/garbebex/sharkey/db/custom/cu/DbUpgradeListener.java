package com.garbebex.sharkey.db.custom.cu;

import com.garbebex.sharkey.db.dao.DaoSession;

/** Called when the stored version differs from the configured one. */
public interface DbUpgradeListener {
    void onUpgrade(DaoSession daoSession, int oldVersion, int newVersion);
}
