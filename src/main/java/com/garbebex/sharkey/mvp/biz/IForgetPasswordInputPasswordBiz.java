/*
 * The reset call takes the account, the new password and a certificate, and may throw any
 * Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 找回密码：设置新密码
 */
public interface IForgetPasswordInputPasswordBiz {

    String requestResetPassword(String userAccount, String newPd, String certificate) throws Throwable;
}
