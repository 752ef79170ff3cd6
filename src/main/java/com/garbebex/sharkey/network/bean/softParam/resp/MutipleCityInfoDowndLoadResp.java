/*
 * Hands the base response type MutipleCityInfoDowndLoadRespBody through getBodyClass, so the
 * multi-city download reply is read into that body.
 */
package com.garbebex.sharkey.network.bean.softParam.resp;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * Mutipledownlaod city response implement
 */
public class MutipleCityInfoDowndLoadResp extends
		AbsResp<MutipleCityInfoDowndLoadRespBody> {

	@Override
	protected Class<MutipleCityInfoDowndLoadRespBody> getBodyClass() {
		
		return MutipleCityInfoDowndLoadRespBody.class;
	}

}
