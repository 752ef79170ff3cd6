/*
 * Loads and saves the personal profile: the user row with nickname and head picture, and the
 * per-customer sports record with sex, age, height and weight. The upload methods read the
 * customer key and token from UserIdConf and TokenConf and send them to the server with the new
 * values. The update methods write the same values into the local database. The two sides are
 * separate calls, so a caller that wants both must make both.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.bean.UserSportsInfo;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.db.impl.UserSportsInfoDbImpl;
import com.garbebex.sharkey.db.interf.IUserDb;
import com.garbebex.sharkey.db.interf.IUserSportsInfoDb;
import com.garbebex.sharkey.mvp.biz.IPersonalSettingBiz;
import com.garbebex.sharkey.network.bean.NoBodyResp;
import com.garbebex.sharkey.network.bean.account.req.UserInfoSetReq;
import com.garbebex.sharkey.network.bean.sport.req.SportParamSetReq;

/**
 * 个人信息设置相关数据获取
 * 
 * 
 */
public class PersonSettingBiz implements IPersonalSettingBiz {

	@Override
	public UserSportsInfo getUserSportsInfoFromDb(String customer_key) {
		IUserSportsInfoDb mDb = new UserSportsInfoDbImpl();
		UserSportsInfo info = mDb.getUserSportsInfo(customer_key);
		return info;
	}

	@Override
	public String getNickNameFromDbOrSp() {
		String nickName = "";
		IUserDb db = new UserDbImpl();
		User user = db.getUser();
		if (user != null) {
			nickName = user.getNickName();
		}
		// Same fallback as MyBiz.getNickName: an absent or empty nickname is replaced by the
		// AccountConf value.
		if (nickName == null || nickName.length() == 0) {
			AccountConf conf = new AccountConf();
			conf.get();
			nickName = conf.getValue();
		}
		return nickName;
	}

	@Override
	public String getUserPicUrl() {
		String url = "";
		IUserDb db = new UserDbImpl();
		User user = db.getUser();
		// Returns an empty string when no user row exists, and otherwise whatever the row holds.
		if (user != null) {
			url = user.getHeadPictureUrl();
		}
		return url;
	}

	@Override
	public User getHeadPortraitFromDb() {

		IUserDb db = new UserDbImpl();
		return db.getUser();
	}

	@Override
	public void updateHeadPic(User user) {
		IUserDb db = new UserDbImpl();
		db.updateUser(user);
	}

	@Override
	public void insertHeadPic(User user) {
		UserDbImpl db = new UserDbImpl();
		db.insertUserTable(user);
	}

	@Override
	public NoBodyResp uploadNickName(String nickName) throws Throwable {
		String customer_key;
		String token;
		String pkgId;
		TokenConf tokenConf;
		AccountConf accountConf;

		UserIdConf useridConf = new UserIdConf();
		useridConf.get();
		customer_key = useridConf.getValue();

		tokenConf = new TokenConf();
		tokenConf.get();
		token = tokenConf.getValue();

		accountConf = new AccountConf();
		accountConf.get();
		// The AccountConf value is passed as the pkgId argument, and empty strings are passed for
		// every profile field except the nickname.
		pkgId = accountConf.getValue();

		return UserInfoSetReq.userInfoSet(customer_key, token, pkgId, "",
				nickName, "", "", "");
	}

	@Override
	public NoBodyResp uploadOtherUserInfo(String userSex, String userAge,
			String userHeight, String userWeight) throws Throwable {
		TokenConf tokenConf;
		String token;
		String customer_key;
		// A fixed pkgId is used here instead of the AccountConf value read by uploadNickName.
		String pkgId = "0201";
		String dataSrc = "";
		String pre = "";

		UserIdConf useridConf = new UserIdConf();
		useridConf.get();
		customer_key = useridConf.getValue();

		tokenConf = new TokenConf();
		tokenConf.get();
		token = tokenConf.getValue();

		// Weight is passed before height, the reverse of this method's parameter order; pre fills
		// the last two arguments with empty strings.
		return SportParamSetReq.sportParamSet(pkgId, dataSrc, customer_key,
				token, userSex, userAge, userWeight, userHeight, pre, pre);
	}

	@Override
	public void updateNickNameInDb(String nickName) {
		IUserDb db = new UserDbImpl();
		User user = db.getUser();
		// Does nothing when there is no user row: the nickname is only updated, never inserted.
		if (null != user) {
			user.setNickName(nickName);
			db.updateUser(user);
		}
	}

	@Override
	public void updateSportInfo(String userSex, String userAge,
			String userHeight, String userWeight) {
		IUserSportsInfoDb userSportsInfoDb;
		String customer_key;
		UserIdConf useridConf;
		UserSportsInfo info;

		userSportsInfoDb = new UserSportsInfoDbImpl();
		useridConf = new UserIdConf();
		useridConf.get();

		customer_key = useridConf.getValue();
		info = userSportsInfoDb.getUserSportsInfo(customer_key);

		// A new record is created only when none exists for the customer key. The setters below
		// run in both cases, so new and existing records end with the given values and an empty
		// otherInfo.
		if (null == info) {
			info = new UserSportsInfo(customer_key, userSex, userAge,
					userWeight, userHeight, "10000", "");
		}
		info.setUserAge(userAge);
		info.setUserSex(userSex);
		info.setUserHeight(userHeight);
		info.setUserWeight(userWeight);
		info.setOtherInfo("");
		userSportsInfoDb.saveupdateSportInfo(info);
	}
}
