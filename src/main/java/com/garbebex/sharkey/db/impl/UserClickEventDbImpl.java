/*
 * Gives the user click event table the shared AbsDbImpl operations by taking its DAO from the
 * session when constructed.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.UserClickEvent;
import com.garbebex.sharkey.db.dao.UserClickEventDao;

/**
 * The user's click records; cleared on sign-out.
 */
public class UserClickEventDbImpl extends AbsDbImpl<UserClickEvent, Long, UserClickEventDao> {
    public UserClickEventDbImpl() {
        dao = getDaoSession().getUserClickEventDao();
    }
}
