/*
 * Response type for raw sleep-data downloads; its getBodyClass override gives
 * SleepOriginalDataDownloadRespBody to the generic AbsResp base as the body class.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class SleepOriginalDataDownloadResp extends AbsResp<SleepOriginalDataDownloadRespBody> {

	@Override
	protected Class<SleepOriginalDataDownloadRespBody> getBodyClass() {
		return SleepOriginalDataDownloadRespBody.class;
	}
	 
	 

}
