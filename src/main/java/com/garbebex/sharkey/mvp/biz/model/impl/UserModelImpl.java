/*
 * Keeps the logged-in user as one static UserBean shared by every instance and by the static
 * accessors, backed by saved configuration values. Login takes two steps: login(UserBean) saves
 * nation code and password and caches the bean, then login() saves user id, token and mobile from
 * that cached bean. The id, token and mobile getters prefer the cache and fall back to
 * configuration when the cache is null or the value is blank. getUser rebuilds the cache from
 * configuration and local tables when it is empty. logout clears id, token and the cache, while
 * clearUserInfo wipes the local tables.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.confmanager.bean.GroupListVersion;
import com.garbebex.sharkey.confmanager.bean.NationCodeConf;
import com.garbebex.sharkey.confmanager.bean.PasswordConf;
import com.garbebex.sharkey.confmanager.bean.PromoLastUpdateTimeConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.impl.AdMsgDbImpl;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.EventDbImpl;
import com.garbebex.sharkey.db.impl.JoinedGroupInfoDbImpl;
import com.garbebex.sharkey.db.impl.PedometerDbImpl;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.impl.UserClickEventDbImpl;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.db.interf.IAccountDb;
import com.garbebex.sharkey.db.interf.IUserDb;
import com.garbebex.sharkey.mvp.biz.model.IUserModel;
import com.garbebex.sharkey.mvp.biz.model.bean.UserBean;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>User Domain的Model接口实现类</p>
 */
public class UserModelImpl implements IUserModel {
	// switch false
	public final static boolean isSingaporeFunctionAutoBySer = false;
	private static final Logger LOGGER = LoggerFactory.getLogger(UserModelImpl.class.getSimpleName());
	/**
	 * A null value means nothing is cached; getUser fills it lazily, while logout and clearUser
	 * reset it.
	 */
	private static UserBean user;
	/**
	 * <p>构建一个新的实例 UserModel.</p>
	 */
	public UserModelImpl() {
		
	}
	
	@Override
	public void login(UserBean user) {
		NationCodeConf nationCodeConf = new NationCodeConf();
		nationCodeConf.setValue(user.getNationCode());
		nationCodeConf.save();

		PasswordConf pwdConf = new PasswordConf();
		pwdConf.setValue(user.getPassword());
		pwdConf.save();
		
		// The cached bean is what the no-argument login() later reads, so this call must come
		// first.
		UserModelImpl.user = user;
	}
	
	@Override
	public void login() {
		// Reads the static cache, so it throws NullPointerException unless login(UserBean) or
		// getUser has filled it beforehand.
		UserIdConf userIdConf = new UserIdConf();
		userIdConf.setValue(user.getUserId());
		userIdConf.save();
		
		TokenConf tokenConf = new TokenConf();
		tokenConf.setValue(user.getToken());
		tokenConf.save();
		
		AccountConf accountConf = new AccountConf();
		accountConf.setValue(user.getMobile());
		accountConf.save();
		
		// 登录后token未失效
		user.setTokenFail(false);
	}
	
	@Override
	public void logout() {
		
		// Only the id and token entries are overwritten here; mobile, nation code and password
		// stay in configuration.
		UserIdConf userIdConf = new UserIdConf();
		userIdConf.setValue("");
		userIdConf.save();
		
		TokenConf tokenConf = new TokenConf();
		tokenConf.setValue("");
		tokenConf.save();
		
		user = null;

		// Runs after the cache is cleared, so any lookup during disconnect falls back to the
		// just-saved configuration values.
		SharkeyDeviceModel.disconnect();
		SharkeyDeviceModel.clearConnDevConf();
	}

	@Override
	public void clearUserInfo() {
		//清除数据时，重置监测数据下载完成状态
		SharkeyApplication.getIns().setMonitorDataDownloadOk(false);
		
		// Deletes every listed local table, resets the promo update time to 0 and removes the
		// group list version. The id and token configuration entries are left as they are.
		AccountDbImpl accountDb = new AccountDbImpl();
		accountDb.deleteAccountAll();

		UserDbImpl userDb = new UserDbImpl();
		userDb.deleteUserAll();
		
		new AlarmDbImpl().deleteAll();
		new EventDbImpl().deleteAll();
		new DeviceDbImpl().deleteAll();
		new PedometerDbImpl().deleteAll();
		new UserSportsInfoDbImpl().deleteAll();
		new UserClickEventDbImpl().deleteAll();
		new SleepDataDbImpl().deleteAll();
		new SleepDetailDbImpl().deleteAll();
		new SleepResultDbImpl().deleteAll();
		new TradeRecordDbImpl().deleteAll();
		new DeviceCardInfoDbImpl().deleteDeviceCardInfoAll();
		new AdMsgDbImpl().deleteAllAdMsg();
		PromoLastUpdateTimeConf promoLastUpdateTimeConf = new PromoLastUpdateTimeConf();
		promoLastUpdateTimeConf.setValue(0L);
		promoLastUpdateTimeConf.save(); 
		new JoinedGroupInfoDbImpl().deleteAllJoinedGroupInfo();
		new GroupListVersion().remove();
	}

	@Override
	public void initAccountTable() {
		// Seeds the account row with id 1, a 10000-step goal, a balance reminder value of 10 and
		// fixed switch values.
		IAccountDb accountDb = new AccountDbImpl();
		Account account = new Account();
		account.setId(1l);
		account.setGoal_steps(10000);
		account.setSwitch_event_push(1);
		account.setSwitch_phone_push(1);
		account.setSwitch_sms_push(2);
		account.setSwitch_pay(2);
		account.setSwitch_tradeRemind(1);
		account.setSwitch_balanceRemind(2);
		account.setBalanceRemindValue(10);
		accountDb.insertAccount(account);
	}

	@Override
	public void initUserTable() {
		IUserDb userDb = new UserDbImpl();

		// Inserts a User with no fields set, giving later reads a row to find.
		User user = new User();
		userDb.insertUserTable(user);
	}


	/**
	 * A cached bean with a blank id still falls back to configuration, since StringUtils.isBlank
	 * is true for null, empty and whitespace.
	 */
	public static String getUserId() {
		if(user==null){
			return getUserIdFromConf();
		}
		String userId = user.getUserId();
		if(StringUtils.isBlank(userId)){
			return getUserIdFromConf();
		}
		return userId;
	}
	
	private static String getUserIdFromConf() {
		UserIdConf userIdConf = new UserIdConf();
		userIdConf.get();
		return userIdConf.getValue();
	}
	
	public static String getToken() {
		if(user==null){
			return getTokenFromConf();
		}
		String vToken = user.getToken();
		if(StringUtils.isBlank(vToken)){
			return getTokenFromConf();
		}
		return vToken;
	}
	
	private static String getTokenFromConf() {
		TokenConf tokenConf = new TokenConf();
		tokenConf.get();
		return tokenConf.getValue();
	}
	
	public static String getMobile() {
		if(user==null){
			return getMobileFromConf();
		}
		String mobile = user.getMobile();
		if(StringUtils.isBlank(mobile)){
			return getMobileFromConf();
		}
		return mobile;
	}
	
	public static void clearUser(){
		user=null;
	}
	
	private static String getMobileFromConf() {
		AccountConf accountConf = new AccountConf();
		accountConf.get();
		return accountConf.getValue();
	}
	
	public static String getNationCode() {
		NationCodeConf nationCodeConf = new NationCodeConf();
		nationCodeConf.get();
		return nationCodeConf.getValue();
	}

	/**
	 * Once built, the same object is returned on later calls, even if configuration changes, until
	 * clearUser or logout resets it.
	 */
	public static UserBean getUser(){
		if(user==null){
			user = new UserBean();

			NationCodeConf nationCodeConf = new NationCodeConf();
			nationCodeConf.get();
			String nationCode = nationCodeConf.getValue();
			
			AccountConf accountConf = new AccountConf();
			accountConf.get();
			String userName = accountConf.getValue();
			
			PasswordConf pwdConf = new PasswordConf();
			pwdConf.get();
			String password = pwdConf.getValue();

			user.setNationCode(nationCode);
			
			user.setMobile(userName);
			user.setPassword(password);
			// The cache already holds the fresh bean, whose id and token are unset at this point.
			// getUserId and getToken therefore see a blank value and read configuration.
			user.setUserId(getUserId());
			user.setToken(getToken());			
			
			UserBean.SportsInfo sportsInfo = new UserBean.SportsInfo();
			IUserDb userDb = new UserDbImpl();
			// A missing user row leaves the nickname unset, while sports info is still attached
			// below.
			if (userDb.getUser() != null) {
				sportsInfo.setNickName(userDb.getUser().getNickName());
			}

			UserSportsInfoDbImpl usiDb = new UserSportsInfoDbImpl();
			// Looked up by the resolved user id; without a matching row, sportsInfo keeps its
			// defaults apart from the nickname.
			UserSportsInfo userSportsInfo = usiDb.getUserSportsInfo(getUserId());
			
			if(userSportsInfo!=null){
				sportsInfo.setAge(userSportsInfo.getUserAge());
				sportsInfo.setHeight(userSportsInfo.getUserHeight());
				sportsInfo.setSex(userSportsInfo.getUserSex());
				sportsInfo.setStepTarget(userSportsInfo.getTargetStepNum());
				sportsInfo.setWeight(userSportsInfo.getUserWeight());
			}
			user.setSportsInfo(sportsInfo);
		}
		
		return user;
	}

}
