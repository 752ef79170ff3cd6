/*
 * Two account-screen calls, a network check and clearUserInsInfo, neither declaring exceptions.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 账户界面的业务接口
 */
public interface IAccountBiz {
    boolean isNetworkAvailable();

    void clearUserInsInfo();
}
