/*
 * Response wrapper that has AbsResp parse the body of this reply as GeTuiUploadRespBody.
 */
package com.garbebex.sharkey.network.bean.group.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class GeTuiUploadResp extends AbsResp<GeTuiUploadRespBody>{

	@Override
	protected Class<GeTuiUploadRespBody> getBodyClass() {
		return GeTuiUploadRespBody.class;
	}

}
