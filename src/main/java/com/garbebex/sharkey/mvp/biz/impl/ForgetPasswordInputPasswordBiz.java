/*
 * Forwards the account, new password and certificate unchanged to
 * UserResetPasswordReq.resetPassword, returns its string result, and lets any Throwable reach the
 * caller.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IForgetPasswordInputPasswordBiz;
import com.garbebex.sharkey.network.bean.account.UserResetPasswordReq;

public class ForgetPasswordInputPasswordBiz implements IForgetPasswordInputPasswordBiz {
    @Override
    public String requestResetPassword(String userAccount, String newPd, String certificate) throws Throwable {
        return UserResetPasswordReq.resetPassword(userAccount, newPd, certificate);
    }
}
