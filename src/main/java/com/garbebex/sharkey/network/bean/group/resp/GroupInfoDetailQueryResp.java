/*
 * Response wrapper whose getBodyClass makes AbsResp parse the body as
 * GroupInfoDetailQueryRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GroupInfoDetailQueryResp extends AbsResp<GroupInfoDetailQueryRespBody>{

	@Override
	protected Class<GroupInfoDetailQueryRespBody> getBodyClass() {
		return GroupInfoDetailQueryRespBody.class;
	}
	
}
