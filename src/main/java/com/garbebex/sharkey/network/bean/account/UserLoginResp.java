/*
 * Login response wrapper whose getBodyClass names UserLoginBodyResp as the type of its parsed
 * body.
 */
package com.garbebex.sharkey.network.bean.account;

import com.garbebex.sharkey.network.base.AbsResp;

public class UserLoginResp extends AbsResp<UserLoginBodyResp>{

	@Override
	protected Class<UserLoginBodyResp> getBodyClass() {
		return UserLoginBodyResp.class;
	}
}
