/*
 * A single call taking user ID, phone, code and new password. It may throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 修改密码
 */
public interface IChangePasswordBiz {

    String changePassword(String uid, String newPhoneNum, String verifyCode,String newPassword) throws Throwable;
}
