/*
 * Both calls take a business type string alongside the phone number, return a string, and may
 * throw any Throwable.
 */
package com.garbebex.sharkey.mvp.biz;

/**
 * 找回密码：申请和校验短信验证码
 */
public interface IForgetPasswordInputConfirmationCodeBiz {

    String requestConfirmationCode(String phoneNumber, String businessType) throws Throwable;

    String checkVerifyCode(String phoneNumber, String verifyCode, String businessType) throws Throwable;
}
