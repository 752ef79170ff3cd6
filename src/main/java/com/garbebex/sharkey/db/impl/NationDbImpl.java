/*
 * Holds the nation list as one table that is only read in full or replaced in full.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.dao.NationDao;
import com.garbebex.sharkey.db.interf.INationDb;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * 民族信息
 *
 */
public class NationDbImpl extends AbsDbImpl<Nation, Long, NationDao> implements INationDb {

	 /**
	  * Static, so all instances share it; a reader going through this class never sees the table
	  * between the delete and the re-insert in saveOrUp.
	  */
	 private static final Lock SAVE_READ_LOCK = new ReentrantLock();
	 
	public NationDbImpl() {
		dao = getDaoSession().getNationDao();
	}

	@Override
	public List<Nation> findByAll() {
		SAVE_READ_LOCK.lock();
	   try {
            return super.loadAll();
        } finally {
            SAVE_READ_LOCK.unlock();
        }
	}

	@Override
	public void saveOrUp(List<Nation> nations) {
		SAVE_READ_LOCK.lock();
        try {
            // Replaces everything: old rows go first, then the new list goes in one transaction;
            // an empty list leaves the table empty.
            super.deleteAll();
            super.insertInTx(nations);
        } finally {
            SAVE_READ_LOCK.unlock();
        }
	}
	
}
