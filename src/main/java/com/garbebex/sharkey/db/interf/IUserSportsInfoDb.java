/*
 * Declares sport info lookup by user id and writes to it. In UserSportsInfoDbImpl both insert
 * methods replace any existing row.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.UserSportsInfo;

public interface IUserSportsInfoDb {
    UserSportsInfo getUserSportsInfo(String userId);
    void insertUserSportsInfo(UserSportsInfo userSportsInfo);
    void saveupdateSportInfo(UserSportsInfo userSportsInfo);
    void updateSportInfo(UserSportsInfo userSportsInfo);
}
