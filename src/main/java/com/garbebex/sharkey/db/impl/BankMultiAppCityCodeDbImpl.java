/*
 * Inserts, lists and clears the city-code rows held in the shared database.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.BankMultiAppCityCode;
import com.garbebex.sharkey.db.dao.BankMultiAppCityCodeDao;
import com.garbebex.sharkey.db.interf.IBankMultiAppCityCodeDb;

import java.util.List;

public class BankMultiAppCityCodeDbImpl extends AbsDbImpl<BankMultiAppCityCode, Long, BankMultiAppCityCodeDao> implements IBankMultiAppCityCodeDb {
    public BankMultiAppCityCodeDbImpl() {
        dao = getDaoSession().getBankMultiAppCityCodeDao();
    }

    @Override
    public void insertCityCode(BankMultiAppCityCode cityCodeObject) {
        super.insert(cityCodeObject);
    }

    @Override
    public void deleteAllCityCode() {
        // This class does not override deleteAll, so the call reaches the base method and removes
        // every city-code row.
        deleteAll();
    }

    @Override
    public List<BankMultiAppCityCode> findAllCityCode() {
        return super.loadAll();
    }
}
