/*
 * Delegates a password change to ChangePwdReq with user id, new phone number, verification code
 * and new password, returning its string result. Errors propagate.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IChangePasswordBiz;
import com.garbebex.sharkey.network.bean.account.req.ChangePwdReq;

public class ChangePasswordBiz implements IChangePasswordBiz {
    @Override
    public String changePassword(String uid, String newPhoneNum, String verifyCode,String newPassword) throws Throwable {
        return ChangePwdReq.ChangePwd(uid,newPhoneNum,verifyCode,newPassword);
    }
}
