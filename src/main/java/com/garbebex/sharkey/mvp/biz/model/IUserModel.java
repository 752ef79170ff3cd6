/*
 * Declares login with or without a UserBean, logout, clearing user info and initialising two local
 * tables.
 */
package com.garbebex.sharkey.mvp.biz.model;

import com.garbebex.sharkey.mvp.biz.model.bean.UserBean;

/**
 * 登录用户的保存、登出和本地用户表初始化
 */
public interface IUserModel {

    void login(UserBean user);

    void login();

    void logout();

    void clearUserInfo();

    void initAccountTable();

    void initUserTable();
}
