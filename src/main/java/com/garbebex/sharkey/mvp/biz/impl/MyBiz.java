/*
 * Reads and writes the user row that carries the head portrait and nickname, each method opening
 * its own UserDbImpl.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.confmanager.bean.AccountConf;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.mvp.biz.IMyBiz;

public class MyBiz implements IMyBiz {
	@Override
	public User getHeadPortraitFromDb() {

		UserDbImpl db = new UserDbImpl();
		return db.getUser();
	}

	@Override
	public void updateHeadPic(User user) {
		UserDbImpl db = new UserDbImpl();
		db.updateUser(user);
	}

	@Override
	public void insertHeadPic(User user) {
		UserDbImpl db = new UserDbImpl();
		db.insertUserTable(user);
	}

	@Override
	public String getNickName() {
		String nickName = "";
		UserDbImpl db = new UserDbImpl();
		User user = db.getUser();
		if (user != null) {
			nickName = user.getNickName();
		}
		// A missing user row, a null nickname or an empty one all fall back to the value stored in
		// AccountConf.
		if (nickName == null || nickName.length() == 0) {
			AccountConf conf = new AccountConf();
			conf.get();
			nickName = conf.getValue();
		}
		return nickName;
	}
}
