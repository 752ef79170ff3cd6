/*
 * Reconciles the main and BT firmware versions a device reports with its stored record, and
 * reports whether an earlier OTA failed. A blank reported version falls back to the stored value
 * only on Wd-protocol devices; other devices get the blank value back and an error is logged. A
 * non-blank version that differs from the stored one overwrites it and sets the sync flag to 1.
 */
package com.garbebex.sharkey.mvp.biz.device.impl;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.Device;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.mvp.biz.device.IOtaUpdateCheckBiz;
import com.garbebex.sharkey.mvp.biz.device.OtaUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaUpdateCheckBiz implements IOtaUpdateCheckBiz {
	private static final Logger LOGGER = LoggerFactory.getLogger(OtaUpdateCheckBiz.class.getSimpleName());
	
	private IDeviceDb deviceDb = new DeviceDbImpl();
	
	@Override
	public String reVerIfNeed(SharkeyDevice sharkeyDevice, String ver) {
		
		Device dbdev = deviceDb.findByMac(sharkeyDevice.getMac());
		
		if(StringUtils.isBlank(ver)){//如果版本号为空，使用本地的数据
			if(sharkeyDevice.getFuncSupport().isWdOtaProtSupport()){
				LOGGER.info("WdOtaProtSupport no firmVer, read...");
				return dbdev.getFirmwareVer();
			}else{
				LOGGER.error("ver cannot blank exp WdOtaProtSupport!");
				return ver;	
			}
		}else{
			
			// StringUtils.equals treats a null stored version as different from any non-blank ver,
			// so a record with no version gets updated.
			if(StringUtils.equals(ver, dbdev.getFirmwareVer())){//相同则直接返回
				return ver;
			}else {//不同则更新数据库
				dbdev.setFirmwareVer(ver);
				dbdev.setFirmwareVerSyn(1);
				deviceDb.saveOrUp(dbdev);
			}
		}

		return ver;
	}

	@Override
	public String reBtVerIfNeed(SharkeyDevice sharkeyDevice, String versionBt) {
		
		// Same rules as reVerIfNeed, applied to the BT firmware fields.
		Device dbdev = deviceDb.findByMac(sharkeyDevice.getMac());
		
		if(StringUtils.isBlank(versionBt)){//如果版本号为空，使用本地的数据
			if(sharkeyDevice.getFuncSupport().isWdOtaProtSupport()){
				LOGGER.info("WdOtaProtSupport no versionBt, read...");
				return dbdev.getBtFirmwareVer();
			}else{
				LOGGER.error("versionBt cannot blank exp WdOtaProtSupport!");
				return versionBt;	
			}
		}else{
			
			if(StringUtils.equals(versionBt, dbdev.getBtFirmwareVer())){//相同则直接返回
				return versionBt;
			}else {//不同则更新数据库
				dbdev.setBtFirmwareVer(versionBt);
				dbdev.setBtFirmwareVerSyn(1);
				
				deviceDb.saveOrUp(dbdev);
			}
		}
		
		return versionBt;
	}

	@Override
	public boolean isOtaFail(SharkeyDevice sharkeyDevice) {
		final boolean careOatRes = OtaUtils.careOatRes(sharkeyDevice);

		// The stored record is consulted only when OtaUtils.careOatRes says the OTA result matters
		// for this device; otherwise the answer is false.
		if (careOatRes) {
			return OtaUtils.otaFailDb(deviceDb.findByMac(sharkeyDevice.getMac()));
		} else {
			return false;
		}
	}

}
