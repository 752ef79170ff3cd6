/*
 * Five calls that take and return nothing; the caller decides their order and which destination
 * follows.
 */
package com.garbebex.sharkey.mvp.view;

/**
 * 欢迎界面接口：先准备并显示欢迎页，再转到引导、主界面或账户界面
 */
public interface WelcomeView {
    void onPrepare();

    void showWelcome();

    void toGuideView();

    void toMainView();

    void toAccountView();
}
