/*
 * Supplies ActivityInfoQueryRespBody through getBodyClass so the base response type knows which
 * body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class ActivityInfoQueryResp extends AbsResp<ActivityInfoQueryRespBody>{

	@Override
	protected Class<ActivityInfoQueryRespBody> getBodyClass() {
		return ActivityInfoQueryRespBody.class;
	}

}
