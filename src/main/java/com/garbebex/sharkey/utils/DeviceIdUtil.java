/*
 * Reads the phone's device ID from TelephonyManager, using the application context held by
 * AppContextInit. It returns null when the service is missing or the call throws, such as when a
 * permission is lacking.
 */
package com.garbebex.sharkey.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 *  设备ID 工具类  获取  IMEI号码
 */
public class DeviceIdUtil {

/**
 * 获取设备ID
 * @return 取得成功 返回获取的设备ID     取得失败返回null
 */
@SuppressLint(value = "HardwareIds")
public static String getDeviceId(){	
	String deviceId = null ;
	try{
		TelephonyManager tm = (TelephonyManager) AppContextInit.getIns().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		if(tm!=null){
			deviceId = tm.getDeviceId();
		}
	}catch(Throwable t){
		// 无权限等异常时返回null
	}
	return deviceId;	
}

}
