/*
 * Profile settings, both local and on the server. The two upload calls return NoBodyResp and may
 * throw any Throwable. The updates to the local database declare no exceptions.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.network.bean.NoBodyResp;

/**
 * 个人设置：头像、昵称和运动参数
 */
public interface IPersonalSettingBiz {

    UserSportsInfo getUserSportsInfoFromDb(String customer_key);

    String getNickNameFromDbOrSp();

    String getUserPicUrl();

    User getHeadPortraitFromDb();

    void updateHeadPic(User user);

    void insertHeadPic(User user);

    NoBodyResp uploadNickName(String nickName) throws Throwable;

    /**
     * All four profile values are passed as strings, in the order sex, age, height, weight.
     */
    NoBodyResp uploadOtherUserInfo(String userSex, String userAge,
			String userHeight, String userWeight) throws Throwable;

    void updateNickNameInDb(String nickName);

    /**
     * Uses the same parameter order as uploadOtherUserInfo.
     */
    void updateSportInfo(String userSex, String userAge,
			String userHeight, String userWeight);
}
