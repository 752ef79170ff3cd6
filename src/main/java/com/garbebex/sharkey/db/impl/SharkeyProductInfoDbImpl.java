/*
 * Reads SharkeyProductInfo rows, keyed by a String, from greenDAO; its one query finds a product
 * by the value in its Uuid column.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.SharkeyProductInfo;
import com.garbebex.sharkey.db.dao.SharkeyProductInfoDao;
import com.garbebex.sharkey.db.interf.ISharkeyProductInfoDb;

import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SharkeyProductInfoDbImpl extends AbsDbImpl<SharkeyProductInfo, String, SharkeyProductInfoDao> implements ISharkeyProductInfoDb {

    public SharkeyProductInfoDbImpl() {
        this.dao = getDaoSession().getSharkeyProductInfoDao();
    }
    
    @Override
    public SharkeyProductInfo getByBroadcastUUID(String btUUID) {
        QueryBuilder<SharkeyProductInfo> queryBuilder = queryBuilder();
        // Uuid is matched by equality with no ordering, so if several rows share the value the
        // first row the query returns is used; no match gives null.
        queryBuilder.where(SharkeyProductInfoDao.Properties.Uuid.eq(btUUID));
        Query<SharkeyProductInfo> query = queryBuilder.build();
        List<SharkeyProductInfo> productInfos = query.list();
        
        // 判断productInfos是否为空
        if (productInfos == null || productInfos.isEmpty()) {
            return null;
        }

        return productInfos.get(0);
    }


}
