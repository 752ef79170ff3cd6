/*
 * Supplies ActivityInfoDownloadRespBody through getBodyClass, the hook the base response type uses
 * to learn which body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class ActivityInfoDownloadResp extends AbsResp<ActivityInfoDownloadRespBody> {

	@Override
	protected Class<ActivityInfoDownloadRespBody> getBodyClass() {
		
		return ActivityInfoDownloadRespBody.class;
	}

}
