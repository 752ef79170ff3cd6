package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.dao.UserDao;
import com.garbebex.sharkey.db.interf.IUserDb;

import java.util.List;

/**
 * The signed-in user's profile, kept as one row. Readers take the first row.
 */
public class UserDbImpl extends AbsDbImpl<User, Long, UserDao> implements IUserDb {
    public UserDbImpl() {
        dao = getDaoSession().getUserDao();
    }

    @Override
    public User getUser() {
        List<User> users = loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    @Override
    public long insertUserTable(User user) {
        return super.insert(user);
    }

    @Override
    public void updateUser(User user) {
        super.update(user);
    }

    @Override
    public void deleteUserAll() {
        super.deleteAll();
    }

    /** Stores the head picture address on the user row, making the row when there is none. */
    @Override
    public void saveOrUpdateHeadPictureUrl(String headPictureUrl) {
        User user = getUser();
        if (user == null) {
            user = new User();
        }
        user.setHeadPictureUrl(headPictureUrl);
        super.insertOrReplace(user);
    }
}
