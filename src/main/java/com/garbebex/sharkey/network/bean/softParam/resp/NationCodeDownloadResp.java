/*
 * Supplies NationCodeDownloadRespBody through getBodyClass so the base response type knows which
 * body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class NationCodeDownloadResp extends AbsResp<NationCodeDownloadRespBody> {

	@Override
	protected Class<NationCodeDownloadRespBody> getBodyClass() {
		return NationCodeDownloadRespBody.class;
	}

}
