/*
 * Stores ad messages, using AdCloseTime as a state flag: rows with 0 are picked by getPromoMsg,
 * and makeAllRead sets them to 1 so they stop matching. getAdMsg ignores the flag and returns the
 * first row of the table.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.AdMsg;
import com.garbebex.sharkey.db.dao.AdMsgDao;
import com.garbebex.sharkey.db.interf.IAdMsgDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AdMsgDbImpl extends AbsDbImpl<AdMsg, Long, AdMsgDao> implements IAdMsgDb {
    public AdMsgDbImpl() {
        dao = getDaoSession().getAdMsgDao();
    }

    @Override
    public void updatePromoMsg(AdMsg adMsg) {
        super.update(adMsg);
    }

    @Override
    public void insertPromoMsg(AdMsg adMsg) {
        super.insert(adMsg);
    }

    @Override
    public AdMsg getPromoMsg() {
        QueryBuilder<AdMsg> qb = queryBuilder();
        // Only rows with AdCloseTime 0 match; if several do, the first in query order is returned.
        qb.where(AdMsgDao.Properties.AdCloseTime.eq(0));
        List<AdMsg> msgList = qb.build().list();
        if(msgList != null && msgList.size() > 0){
            return msgList.get(0);
        }
        return null;
    }

    @Override
    public AdMsg getAdMsg() {
        // No filter here, so a row already closed by makeAllRead can still be returned.
        List<AdMsg> adMsgList = super.loadAll();
        if (null != adMsgList && adMsgList.size() > 0) {
            return adMsgList.get(0);
        }

        return null;
    }

    @Override
    public void deleteAllAdMsg() {
        super.deleteAll();
    }

    @Override
    public void makeAllRead() {
        QueryBuilder<AdMsg> qb = queryBuilder();
        qb.where(AdMsgDao.Properties.AdCloseTime.eq(0));
        List<AdMsg> list = qb.build().list();
        if(list != null && list.size() > 0){
            // Each row is updated separately, with no enclosing transaction; a failure partway
            // leaves earlier rows already set to 1.
            for(int i = 0; i < list.size(); i++) {
                AdMsg adMsg = list.get(i);
                // After this, the row no longer matches eq(0), so once every row is updated,
                // getPromoMsg returns null.
                adMsg.setAdCloseTime(1);
                super.update(adMsg);
            }
        }
    }
}
