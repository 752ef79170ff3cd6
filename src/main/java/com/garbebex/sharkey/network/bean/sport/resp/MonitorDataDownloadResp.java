/*
 * Response type for monitor-data downloads; its getBodyClass override names
 * MonitorDataDownloadRespBody as the body class for the generic AbsResp base.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class MonitorDataDownloadResp extends AbsResp<MonitorDataDownloadRespBody> {
	@Override
	protected Class<MonitorDataDownloadRespBody> getBodyClass() {
		return MonitorDataDownloadRespBody.class;
	}
}
