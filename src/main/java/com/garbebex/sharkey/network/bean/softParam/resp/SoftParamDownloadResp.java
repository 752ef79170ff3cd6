/*
 * Supplies SoftParamDownloadRespBody through getBodyClass so the base response type knows which
 * body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SoftParamDownloadResp extends AbsResp<SoftParamDownloadRespBody> {

	@Override
	protected Class<SoftParamDownloadRespBody> getBodyClass() {
		return SoftParamDownloadRespBody.class;
	}

}
