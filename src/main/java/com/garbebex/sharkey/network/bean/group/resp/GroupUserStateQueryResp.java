/*
 * Response of the group user state query; getBodyClass names GroupUserStateQueryRespBody as its
 * body type for AbsResp.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GroupUserStateQueryResp extends AbsResp<GroupUserStateQueryRespBody>{

	@Override
	protected Class<GroupUserStateQueryRespBody> getBodyClass() {
		return GroupUserStateQueryRespBody.class;
	}
}
