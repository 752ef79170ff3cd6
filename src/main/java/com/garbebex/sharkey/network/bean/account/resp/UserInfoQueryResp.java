/*
 * Response for the user-info query. getBodyClass names UserInfoQueryRespBody as the type its body
 * maps to.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * 用户信息查询 - Response
 */
public class UserInfoQueryResp extends AbsResp<UserInfoQueryRespBody> {

	@Override
	protected Class<UserInfoQueryRespBody> getBodyClass() {
		return UserInfoQueryRespBody.class;
	}
	
}
