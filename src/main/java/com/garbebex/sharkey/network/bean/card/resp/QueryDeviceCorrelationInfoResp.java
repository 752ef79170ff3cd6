/*
 * Response type for the 0313 query; getBodyClass tells the base response class to parse the body
 * into QueryDeviceCorrelationInfoRespBody, whose list queryDeviceInfo returns.
 */
package com.garbebex.sharkey.network.bean.card.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class QueryDeviceCorrelationInfoResp extends AbsResp<QueryDeviceCorrelationInfoRespBody>{

	@Override
	protected Class<QueryDeviceCorrelationInfoRespBody> getBodyClass() {
		return QueryDeviceCorrelationInfoRespBody.class;
	}

}
