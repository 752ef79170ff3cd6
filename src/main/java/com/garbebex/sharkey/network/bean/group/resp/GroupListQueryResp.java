/*
 * Response wrapper whose getBodyClass makes AbsResp parse this reply's body as
 * GroupListQueryRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GroupListQueryResp extends AbsResp<GroupListQueryRespBody>{

	@Override
	protected Class<GroupListQueryRespBody> getBodyClass() {
		return GroupListQueryRespBody.class;
	}

}
