/*
 * Declares operations on the single user profile row, which UserDbImpl reads as the first row.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.User;

public interface IUserDb {
    User getUser();
    long insertUserTable(User user);
    void updateUser(User user);
    void deleteUserAll();
    void saveOrUpdateHeadPictureUrl(String headPictureUrl);
}
