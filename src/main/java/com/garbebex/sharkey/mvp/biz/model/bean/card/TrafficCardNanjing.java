/*
 * Uses all card queries and record parsing inherited from TrafficCardJiaotongbu unchanged, and
 * overrides only the display name, the city code and the background, which returns 0 instead of a
 * drawable resource id.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 南京交通卡卡片实体类
 * 已知南京卡和交通卡apdu指令完全相同，所以实现函数只需要重写名字和资源id
 */
public class TrafficCardNanjing extends TrafficCardJiaotongbu {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardNanjing.class.getSimpleName());
	
	public String getCityName(){
		return CommonUtils.getAppContext().getString(R.string.traffic_nanjing_name);
	}
	public int getCardBgImage() {
		return 0;
	}

	public int getCityCode() {
		return SharkeyConstants.CITY_NANJING;
	}
}
