package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.dao.UserSportsInfoDao;
import com.garbebex.sharkey.db.interf.IUserSportsInfoDb;

/**
 * Sport parameters (sex, birth year, height, weight, target steps), one row per user id.
 */
public class UserSportsInfoDbImpl extends AbsDbImpl<UserSportsInfo, String, UserSportsInfoDao> implements IUserSportsInfoDb {
    public UserSportsInfoDbImpl() {
        dao = getDaoSession().getUserSportsInfoDao();
    }

    /** Returns null when the user has no row yet. */
    @Override
    public UserSportsInfo getUserSportsInfo(String userId) {
        return userId == null ? null : super.load(userId);
    }

    @Override
    public void insertUserSportsInfo(UserSportsInfo userSportsInfo) {
        super.insertOrReplace(userSportsInfo);
    }

    /** Stores the row, adding it when the user has none yet. */
    @Override
    public void saveupdateSportInfo(UserSportsInfo userSportsInfo) {
        super.insertOrReplace(userSportsInfo);
    }

    @Override
    public void updateSportInfo(UserSportsInfo userSportsInfo) {
        super.update(userSportsInfo);
    }
}
