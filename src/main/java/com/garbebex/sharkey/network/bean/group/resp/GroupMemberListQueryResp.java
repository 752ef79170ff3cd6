/*
 * Response wrapper whose getBodyClass makes AbsResp parse this reply's body as
 * GroupMemberListQueryRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GroupMemberListQueryResp extends AbsResp<GroupMemberListQueryRespBody>{

	@Override
	protected Class<GroupMemberListQueryRespBody> getBodyClass() {
		return GroupMemberListQueryRespBody.class;
	}

}
