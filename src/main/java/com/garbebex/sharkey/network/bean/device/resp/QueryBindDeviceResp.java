/*
 * Binds the AbsResp base to QueryBindDeviceRespBody, the class its getBodyClass override returns
 * for decoding the body.
 */
package com.garbebex.sharkey.network.bean.device.resp;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * 查询绑定设备详细信息响应报文
*/
public class QueryBindDeviceResp extends AbsResp<QueryBindDeviceRespBody> {

	@Override
	protected Class<QueryBindDeviceRespBody> getBodyClass() {
		return QueryBindDeviceRespBody.class;
	}
}
