/*
 * Response type for the heart and oxygen download; its getBodyClass override names
 * HeartOxygenDownloadRespBody as the body class for the generic AbsResp base.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class HeartOxygenDownloadResp extends AbsResp<HeartOxygenDownloadRespBody>{

	@Override
	protected Class<HeartOxygenDownloadRespBody> getBodyClass() {
		return HeartOxygenDownloadRespBody.class;
	}

}
