/*
 * Start-up checks for the guide flag, first start and login, plus one pedometer-switch
 * initialisation.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 启动界面的业务接口
 */
public interface IWelcomeBiz {
    boolean getFinisedGuide();

    boolean isFirstStart();

    void initSharkeyBPedoSwitch();

    boolean isLogin();
}
