/*
 * Response type for sleep-data downloads; its getBodyClass override names
 * SleepDataDownloadRespBody as the body class for the generic AbsResp base.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SleepDataDownloadResp extends AbsResp<SleepDataDownloadRespBody>{

	@Override
	protected Class<SleepDataDownloadRespBody> getBodyClass() {
		return SleepDataDownloadRespBody.class;
	}

}
