/*
 * Wraps the two verification-code requests for a phone number and a business type. Each returns
 * the request's string result unchanged and lets any Throwable reach the caller.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.mvp.biz.IForgetPasswordInputConfirmationCodeBiz;
import com.garbebex.sharkey.network.bean.account.CheckVerifyCodeReq;
import com.garbebex.sharkey.network.bean.account.SendVerifyCodeReq;

public class ForgetPasswordInputConfirmationCodeBiz implements IForgetPasswordInputConfirmationCodeBiz {
    @Override
    public String requestConfirmationCode(String phoneNumber, String businessType) throws Throwable {
        return SendVerifyCodeReq.sendVerifyCode(phoneNumber, businessType);
    }

    /**
     * The code is checked against the same phone number and business type used when it was
     * requested.
     */
    @Override
    public String checkVerifyCode(String phoneNumber, String verifyCode, String businessType) throws Throwable {
        return CheckVerifyCodeReq.checkVerifyCode(phoneNumber, verifyCode, businessType);
    }
}
