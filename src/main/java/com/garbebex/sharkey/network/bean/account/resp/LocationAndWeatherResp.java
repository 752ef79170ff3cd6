/*
 * Response for the location-and-weather query. getBodyClass names LocationAndWeatherRespBody as
 * the type its body maps to.
 */
package com.garbebex.sharkey.network.bean.account.resp;

import com.garbebex.sharkey.network.base.AbsResp;

/**
 * 地理位置与天气 - Response
 */
public class LocationAndWeatherResp extends AbsResp<LocationAndWeatherRespBody> {
	@Override
	protected Class<LocationAndWeatherRespBody> getBodyClass() {
		return LocationAndWeatherRespBody.class;
	}
}
