/*
 * Response type for the earliest-date query; getBodyClass hands QueryEarliestDateRespBody to the
 * generic AbsResp base as its body class.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsResp;

public class QueryEarliestDateResp extends AbsResp<QueryEarliestDateRespBody>{
	
	@Override
	protected Class getBodyClass() {
		return QueryEarliestDateRespBody.class;
	}

}
