/*
 * Supplies MessageInfoDownloadRespBody through getBodyClass so the base response type knows which
 * body class to build.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class MessageInfoDownloadResp extends AbsResp<MessageInfoDownloadRespBody> {

	@Override
	protected Class<MessageInfoDownloadRespBody> getBodyClass() {
		return MessageInfoDownloadRespBody.class;
	}

}
