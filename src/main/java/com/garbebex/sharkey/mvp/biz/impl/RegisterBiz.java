/*
 * Supplies the registration flow. The nation code list comes from the local NationDbImpl table,
 * while the phone check, verification code requests and register call go straight to their network
 * request classes. The clear and init methods hand off to a fresh UserModelImpl each time.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.bean.Nation;
import com.garbebex.sharkey.db.impl.NationDbImpl;
import com.garbebex.sharkey.mvp.biz.IRegisterBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.account.CheckPhoneNumberReq;
import com.garbebex.sharkey.network.bean.account.CheckVerifyCodeReq;
import com.garbebex.sharkey.network.bean.account.RegisterReq;
import com.garbebex.sharkey.network.bean.account.RegisterResp;
import com.garbebex.sharkey.network.bean.account.SendVerifyCodeReq;

import java.util.List;

public class RegisterBiz implements IRegisterBiz
{
    @Override
    public List<Nation> getNationCodeList() {
        return new NationDbImpl().findByAll();
    }

    @Override
    public String checkPhoneNumisRegistered(String countryCode, String phoneNum) throws Throwable {
        // Each network method returns whatever its request returns and lets any Throwable from it
        // reach the caller.
        return CheckPhoneNumberReq.checkPhoneNumberReq(countryCode, phoneNum);
    }

    @Override
    public String requestConfirmationCode(String countryCode, String phoneNum) throws Throwable {
        return SendVerifyCodeReq.sendVerifyCode(countryCode, phoneNum);
    }

    @Override
    public String checkVerifyCode(String countryCode, String phoneNum, String confirmationCode) throws Throwable {
        return CheckVerifyCodeReq.checkVerifyCode(countryCode, phoneNum, confirmationCode);
    }

    @Override
    public RegisterResp requestRegister(String phoneNum, String password, String confirmationCode) throws Throwable {
        return RegisterReq.registerReq(phoneNum, password, confirmationCode);
    }

    @Override
    public void clearUserInfo()
    {
    	// Clearing and the two table initialisations are separate calls, so the caller decides
    	// their order.
    	UserModelImpl model = new UserModelImpl();
    	model.clearUserInfo();
    }

	@Override
	public void initAccountTable() {
		UserModelImpl model = new UserModelImpl();
		model.initAccountTable();
	}

	@Override
	public void initUserTable() {
		UserModelImpl model = new UserModelImpl();
		model.initUserTable();
	}

}
