package com.garbebex.sharkey.db.custom.cu;

import com.garbebex.sharkey.db.dao.DaoSession;

/** Called once when the database file is new (stored version 0). */
public interface DbCreateListener {
    void onCreate(DaoSession daoSession);
}
