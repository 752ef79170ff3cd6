/*
 * Response wrapper for a device-info download, naming DeviceInfoDownloadRespBody as the body class
 * for the AbsResp base.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class DeviceInfoDownloadResp extends AbsResp<DeviceInfoDownloadRespBody> {

	@Override
	protected Class<DeviceInfoDownloadRespBody> getBodyClass() {
		return DeviceInfoDownloadRespBody.class;
	}

}
