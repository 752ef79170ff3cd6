/*
 * Response type for the 0314 query; getBodyClass tells the base response class to parse the body
 * as QueryBankInfoRespBody.
 */
package com.garbebex.sharkey.network.bean.card.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class QueryBankInfoResp extends AbsResp<QueryBankInfoRespBody>{

	@Override
	protected Class<QueryBankInfoRespBody> getBodyClass() {
		return QueryBankInfoRespBody.class;
	}

}
