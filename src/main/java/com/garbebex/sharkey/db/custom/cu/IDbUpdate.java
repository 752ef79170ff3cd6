package com.garbebex.sharkey.db.custom.cu;

import com.garbebex.sharkey.db.dao.DaoSession;

/** One step of the schema, from the version before getVerAfterUp() to it. */
public interface IDbUpdate {
    /** Schema changes: new tables and columns. */
    void addColumn(DaoSession daoSession);

    /** Data changes that go with the new schema. */
    void addData(DaoSession daoSession);

    int getVerAfterUp();
}
