/*
 * Device sync response; it reports DeviceSyncRespBody to the AbsResp base as its body class.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class DeviceSyncResp extends AbsResp<DeviceSyncRespBody> {

	@Override
	protected Class<DeviceSyncRespBody> getBodyClass() {
		return DeviceSyncRespBody.class;
	}

}
