/*
 * The register flow in calls: nation list, registered-number check, SMS code, code check, then
 * registration. The four network steps may throw any Throwable. The clear and init calls for local
 * tables declare none.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.network.bean.account.RegisterResp;
import java.util.List;

/**
 * 注册：手机号校验、短信验证码、注册和本地用户表初始化
 */
public interface IRegisterBiz {

    List<Nation> getNationCodeList();

    String checkPhoneNumisRegistered(String countryCode, String phoneNum) throws Throwable;

    String requestConfirmationCode(String countryCode, String phoneNum) throws Throwable;

    String checkVerifyCode(String countryCode, String phoneNum, String confirmationCode) throws Throwable;

    /**
     * Unlike the earlier steps, registration takes no country code.
     */
    RegisterResp requestRegister(String phoneNum, String password, String confirmationCode) throws Throwable;

    void clearUserInfo();

    void initAccountTable();

    void initUserTable();
}
