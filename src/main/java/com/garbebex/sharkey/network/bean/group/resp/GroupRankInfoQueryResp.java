/*
 * Response wrapper that has AbsResp parse the body of this reply as GroupRankInfoQueryRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GroupRankInfoQueryResp extends AbsResp<GroupRankInfoQueryRespBody>{

	@Override
	protected Class<GroupRankInfoQueryRespBody> getBodyClass() {
		return GroupRankInfoQueryRespBody.class;
	}

}
