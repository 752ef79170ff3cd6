/*
 * Reports whether Bluetooth is enabled for the user info page.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 用户信息页
 */
public interface IUserInfoBiz {

    boolean isBleEnabled();
}
