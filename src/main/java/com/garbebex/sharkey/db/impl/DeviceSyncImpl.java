/*
 * Keeps product revision records keyed by a String id and finds them by server product type. Every
 * operation is serialized on one static lock.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.SharkeyProductInfoRevise;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoReviseDao;
import com.garbebex.sharkey.db.interf.IDeviceSyncDb;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 *
 * 产品修订信息存储
 *
 */
public class DeviceSyncImpl extends AbsDbImpl<SharkeyProductInfoRevise, String, SharkeyProductInfoReviseDao> implements
        IDeviceSyncDb {

    public DeviceSyncImpl() {
        dao = getDaoSession().getSharkeyProductInfoReviseDao();
    }

    /**
     * Static, so every DeviceSyncImpl instance shares it; a read never overlaps a delete-all or an
     * insert made through this class.
     */
    private static final Object LOCK = new Object();

    @Override
    public void delAll() {
        synchronized (LOCK) {
            super.deleteAll();
        }
    }

    @Override
    public List<SharkeyProductInfoRevise> getAllList() {
        synchronized (LOCK) {
            return super.loadAll();
        }
    }

    @Override
    public void insertOrUpdateSharkeyProductInfoRevise(SharkeyProductInfoRevise info) {
        synchronized (LOCK) {
            super.insertOrReplace(info);
        }
    }

	@Override
    public SharkeyProductInfoRevise findSharkeyProductInfoReviseByProductType(String typeServer) {
        synchronized (LOCK) {
            final QueryBuilder<SharkeyProductInfoRevise> queryBuilder = this.queryBuilder();
            queryBuilder.where(SharkeyProductInfoReviseDao.Properties.TypeServer.eq(typeServer));
            // When several rows share the type, the first one returned wins; null when none match.
            final List<SharkeyProductInfoRevise> sharkeyProductInfoRevises = queryBuilder.build().list();
            if (sharkeyProductInfoRevises != null && !sharkeyProductInfoRevises.isEmpty()) {
                return sharkeyProductInfoRevises.get(0);
            }
        }
        return null;
    }

}
