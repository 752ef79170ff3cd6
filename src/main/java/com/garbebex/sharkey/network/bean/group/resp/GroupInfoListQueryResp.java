/*
 * Response wrapper that has AbsResp parse the body of this reply as GroupInfoListQueryRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GroupInfoListQueryResp extends AbsResp<GroupInfoListQueryRespBody>{

	@Override
	protected Class<GroupInfoListQueryRespBody> getBodyClass() {
		return GroupInfoListQueryRespBody.class;
	}
	
	
}
