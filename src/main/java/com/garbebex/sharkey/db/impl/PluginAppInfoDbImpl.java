/*
 * Stores PluginAppInfo rows keyed by a String through greenDAO; clearing the table, batch
 * insert-or-replace and lookup by key are all serialised on one lock.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.PluginAppInfo;
import com.garbebex.sharkey.db.dao.PluginAppInfoDao;
import com.garbebex.sharkey.db.interf.IPluginAppInfoDb;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PluginAppInfoDbImpl extends AbsDbImpl<PluginAppInfo, String, PluginAppInfoDao> implements IPluginAppInfoDb {

    /**
     * Static, so every instance of this class shares the lock; each method releases it in finally,
     * so an exception from the dao still frees it.
     */
    private static final Lock SAVE_READ_LOCK = new ReentrantLock();
    
    public PluginAppInfoDbImpl(){
        this.dao = getDaoSession().getPluginAppInfoDao();
    }
    
    @Override
    public void delAll() {
        SAVE_READ_LOCK.lock();
        try {
            super.deleteAll();
        } finally {
            SAVE_READ_LOCK.unlock();
        }
    }
    
    @Override
    public void saveOrUp(List<PluginAppInfo> list) {
        SAVE_READ_LOCK.lock();
        try {
            // The whole list is written in one transaction, replacing rows whose keys already
            // exist.
            super.insertOrReplaceInTx(list);
        } finally {
            SAVE_READ_LOCK.unlock();
        }
    }

    @Override
    public PluginAppInfo findByCityCode(String cityCode) {
        SAVE_READ_LOCK.lock();
        try {
            // Loads by primary key; the return sits inside try, so finally unlocks only after the
            // value has been read.
            return super.load(cityCode);
        } finally {
            SAVE_READ_LOCK.unlock();
        }
    }

}
