/*
 * Keeps SharkeyProductPic rows keyed by their type string. Every read and write holds one static
 * monitor, so existence checks, saves, loads and deletes from any instance never interleave.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.SharkeyProductPic;
import com.garbebex.sharkey.db.dao.SharkeyProductPicDao;
import com.garbebex.sharkey.db.interf.ISharkeyProductPicDb;

import org.greenrobot.greendao.query.QueryBuilder;

public class SharkeyProductPicDbImpl extends AbsDbImpl<SharkeyProductPic, String, SharkeyProductPicDao> implements ISharkeyProductPicDb {
    
    private static final Object LOCK = new Object();
    
    public SharkeyProductPicDbImpl() {
        this.dao = getDaoSession().getSharkeyProductPicDao();
    }
    
    @Override
    public boolean isPicInfoExist(String type) {
        synchronized (LOCK) {
            QueryBuilder<SharkeyProductPic> queryBuilder = queryBuilder();
            queryBuilder.where(SharkeyProductPicDao.Properties.Type.eq(type));
            // Counts rows whose Type column equals the argument; any count above zero, not only
            // one, means the picture info exists.
            long count = queryBuilder.count();
            return !(count == 0);
        }
    }

    @Override
    public long saveOrUp(SharkeyProductPic infoDB) {
        synchronized (LOCK) {
            // Returns the row id from insertOrReplace; an existing row with the same key is
            // overwritten.
            return super.insertOrReplace(infoDB);
        }
    }

    @Override
    public SharkeyProductPic findByType(String picType){
        synchronized (LOCK) {
            // The type string serves as the primary key here, the same value isPicInfoExist
            // filters on.
            return super.load(picType);
        }
    }

    @Override
    public void del(String type) {
        synchronized (LOCK) {
            super.deleteByKey(type);
        }
    }
}
