/*
 * Supplies NotifyDataUploadRespBody through getBodyClass so the base response type knows which
 * body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class NotifyDataUploadResp extends AbsResp<NotifyDataUploadRespBody> {

	@Override
	protected Class<NotifyDataUploadRespBody> getBodyClass() {
		return NotifyDataUploadRespBody.class;
	} 

}
