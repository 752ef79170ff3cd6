/*
 * Ties this response type to LoadSenstiveDataSyncRespBody, the class that getBodyClass reports to
 * AbsResp alongside the generic argument.
 */
package com.garbebex.sharkey.network.bean.publicTransport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class LoadSenstiveDataSyncResp extends AbsResp<LoadSenstiveDataSyncRespBody> {
	@Override
	protected Class<LoadSenstiveDataSyncRespBody> getBodyClass() {
		return LoadSenstiveDataSyncRespBody.class;
	}
}
