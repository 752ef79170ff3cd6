/*
 * Response wrapper for a device-info upload; it reports DeviceInfoUploadRespBody to the AbsResp
 * base as its body type.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class DeviceInfoUploadResp extends AbsResp<DeviceInfoUploadRespBody> {

	@Override
	protected Class<DeviceInfoUploadRespBody> getBodyClass() {
		return DeviceInfoUploadRespBody.class;
	}

}
