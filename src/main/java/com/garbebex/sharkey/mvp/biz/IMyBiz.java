package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.User;

/**
 * The signed-in user's picture and nickname for the My tab and the share pictures.
 */
public interface IMyBiz {

    User getHeadPortraitFromDb();

    void updateHeadPic(User user);

    void insertHeadPic(User user);

    String getNickName();
}
