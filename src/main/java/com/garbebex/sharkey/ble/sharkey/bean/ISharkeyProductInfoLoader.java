package com.garbebex.sharkey.ble.sharkey.bean;

import java.util.List;

/** 
* @Description 获取支持的设备信息
* 			新增智能设备类型要在此增加
*/

public interface ISharkeyProductInfoLoader {
	
	/*
	 * 支持的基本蓝牙配置信息
	 * */
	List<BaseSharkeyProductInfo> supportSharkeyProductInfo();
}
