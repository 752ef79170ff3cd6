/*
 * Keeps the transit cards issued on each device, identified by device serial number and
 * application aid, and tracks which one is the default. setDefaultCard moves the default flag in
 * two steps: it clears the current default, then sets or creates the row for the chosen aid.
 * getDefault reads the result.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.IssuingTrafficCard;
import com.garbebex.sharkey.db.dao.IssuingTrafficCardDao;
import com.garbebex.sharkey.db.interf.IIssuingTrafficCardDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 交通卡信息
 *
 */
public class IssuingTrafficCardImpl extends AbsDbImpl<IssuingTrafficCard, Long, IssuingTrafficCardDao> implements IIssuingTrafficCardDb {

    public IssuingTrafficCardImpl() {
        dao = getDaoSession().getIssuingTrafficCardDao();
    }

    @Override
    public void saveIssuingTrafficCard(IssuingTrafficCard mIssuingTrafficCard) {
        dao.insertOrReplace(mIssuingTrafficCard);
    }

    @Override
    public IssuingTrafficCard getDefault(String deviceSn) {
        QueryBuilder<IssuingTrafficCard> qb = queryBuilder();
        qb.where(IssuingTrafficCardDao.Properties.DeviceSn.eq(deviceSn), IssuingTrafficCardDao.Properties.IsDefault.eq(true));
        // Returns the first default card for the device, or null when none is marked.
        List<IssuingTrafficCard> cards = qb.list();

        if (cards != null && cards.size() > 0) {
            return cards.get(0);
        }
        return null;
    }

    @Override
    public List<IssuingTrafficCard> getIssuingTrafficCardList(String deviceSn) {
        QueryBuilder<IssuingTrafficCard> qb = queryBuilder();
        qb.where(IssuingTrafficCardDao.Properties.DeviceSn.eq(deviceSn));
        return qb.list();
    }

    @Override
    public void setDefaultCard(String deviceSn, String aid) {
        // 首先取消当前默认卡.
        QueryBuilder<IssuingTrafficCard> qb = queryBuilder();
        qb.where(IssuingTrafficCardDao.Properties.DeviceSn.eq(deviceSn), IssuingTrafficCardDao.Properties.IsDefault.eq(true));

        List<IssuingTrafficCard> cards = qb.list();

        // Only the first current default is cleared. This write and the next one have no
        // transaction around them.
        if (cards.size() > 0) {
            IssuingTrafficCard itc = cards.get(0);
            itc.setIsDefault(false);

            dao.update(itc);
        }
        //将指定aid的卡设为默认卡,不存在则新建
        QueryBuilder<IssuingTrafficCard> aidQb = queryBuilder();
        aidQb.where(IssuingTrafficCardDao.Properties.DeviceSn.eq(deviceSn), IssuingTrafficCardDao.Properties.AppAid.eq(aid));
        List<IssuingTrafficCard> aidCards = aidQb.list();
        // Example: with card A as default and card B stored, setDefaultCard for B clears A and
        // marks B. For an aid not stored yet, a new row holding only aid, serial number and
        // default flag is inserted.
        if (aidCards.size() > 0) {
            IssuingTrafficCard itc = aidCards.get(0);
            itc.setIsDefault(true);
            dao.insertOrReplace(itc);
        } else {
            IssuingTrafficCard newCard = new IssuingTrafficCard();
            newCard.setAppAid(aid);
            newCard.setDeviceSn(deviceSn);
            newCard.setIsDefault(true);
            dao.insertOrReplace(newCard);
        }
    }

    @Override
    public void removeCard(String deviceSn, String aid) {
        QueryBuilder<IssuingTrafficCard> qb = queryBuilder();
        qb.where(IssuingTrafficCardDao.Properties.DeviceSn.eq(deviceSn), IssuingTrafficCardDao.Properties.AppAid.eq(aid));
        List<IssuingTrafficCard> cardlList = qb.list();
        // Deletes only the first card matching the serial number and aid; no match does nothing.
        if (cardlList.size() > 0) {
            IssuingTrafficCard tsc = cardlList.get(0);
            dao.delete(tsc);
        }
    }

    @Override
    public void saveIssuingTrafficCard(List<IssuingTrafficCard> issuingTrafficCardList) {
        // Inserts or replaces the whole list in one transaction.
        dao.insertOrReplaceInTx(issuingTrafficCardList);
    }
}
