/*
 * Only requestLogin and requestRandomCode declare Throwable. The download and upload calls report
 * at most a boolean, so their failures do not reach callers as exceptions.
 */
package com.garbebex.sharkey.mvp.biz;

import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.network.bean.account.UserLoginResp;
import java.util.List;

/**
 * 登录：密码登录、随机码、登录后的数据下载
 */
public interface ILoginBiz {

    /**
     * Both a password and a random password are passed in one call.
     */
    UserLoginResp requestLogin(String nationCode, String mobilePhone, String  password, String randomPassword) throws Throwable;

    boolean downloadDataAfterLogin();

    String getNationCodeFromSp();

    String getMobileFromSp();

    void downloadAfterRegister(String userId,String token);

    List<Nation> getNationList();

    /**
     * A random code is requested by nation code and mobile number.
     */
    String requestRandomCode(String nationCode,String mobile) throws Throwable;

    void uploadAppInfo(String userId, String token);
}
