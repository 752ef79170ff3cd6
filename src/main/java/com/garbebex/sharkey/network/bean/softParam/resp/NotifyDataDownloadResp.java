/*
 * Supplies NotifyDataDownloadRespBody through getBodyClass so the base response type knows which
 * body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class NotifyDataDownloadResp extends AbsResp<NotifyDataDownloadRespBody> {

	@Override
	protected Class<NotifyDataDownloadRespBody> getBodyClass() {
		return NotifyDataDownloadRespBody.class;
	}

}
