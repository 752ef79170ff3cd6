/*
 * Contract for the account entry screen: close its dialogs, show login or register dialogs, and
 * open the login or register screens.
 */
package com.garbebex.sharkey.mvp.view;

/**
 * 描述: AccountActivity对外接口
 */

public interface IAccountView {

    /**
     * 关闭所有dialog
     */
    public void closeAllDialog();

    /**
     * 显示关于登陆的dialog
     */
    public void showDialogLogin();

    public void showDialogRegister();

    /**
     * 跳转到登陆activity
     */
    public void toLogin();

    /**
     * 跳转到注册activity
     */
    public void toRegister();
}
