/*
 * Reports a device firmware-update status to the server for the current user. The status number
 * selects a business type, error code and description, which BusinessHandleResultUploadReq sends
 * along with the device serial. Success is reported only when the server answers 0000.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.mvp.biz.model.IDevOtaInfoModel;
import com.garbebex.sharkey.network.bean.device.req.BusinessHandleResultUploadReq;

public class DevOtaInfoModel implements IDevOtaInfoModel {

	@Override
	public boolean upOtaStatusToSer(SharkeyDevice sharkeyDevice, int otaSatatus) {
		String userId = UserModelImpl.getUserId();
		// A status other than 1, 2 or 3 is still uploaded, with all three fields left as empty
		// strings.
		String businessType = "";
		String errCode = "";
		String errDesc = "";
		// 2：更新成功，1：更新失败，3：开始更新
		if (otaSatatus == 2){
			businessType = "0001";
			errCode = "0000";
			errDesc = "更新成功";
		}else if (otaSatatus  == 1){
			businessType = "0001";
			errCode = "0001";
			errDesc = "更新失败";
		}else if (otaSatatus  == 3){
			businessType = "0002";
			errCode = "0000";
			errDesc = "开始更新";
		}
		// Any Throwable from the request, errors included, is printed and turned into false, so
		// the upload itself never throws to the caller.
		try {
			String resultCode = BusinessHandleResultUploadReq.businessHandleResultUploadReq(sharkeyDevice.getSn(), userId, businessType, errCode, errDesc);
			if("0000".equals(resultCode)){
				return true;
			}else {
				return false;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
	}

}
