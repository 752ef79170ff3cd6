/*
 * Scan filter that accepts an advertisement only if its advertised service UUID matches the
 * configured UP service UUID and it carries non-blank custom data. filter ORs isB3 and isUpDev,
 * and because isB3 returns false as shown, isUpDev alone decides.
 */
package com.garbebex.unionpay.bt.custom;

import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.unionpay.bt.common.IFilterScan;
import com.garbebex.unionpay.bt.common.ScanBt;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDeviceScanInfo;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * up设备蓝牙扫描过滤类
 *
 */
public class UpFilterScanImpl implements IFilterScan {

	private static final Logger LOGGER = LoggerFactory.getLogger(UpFilterScanImpl.class.getSimpleName());
	
	@Override
	public final boolean filter(ScanBt scan) {
		// The non-short-circuit | evaluates both checks every time.
		return isB3(scan) | isUpDev(scan);
	}
	
	public final static boolean isUpDev(ScanBt scan) {
	    SharkeyDeviceScanInfo sbi = SharkeyDeviceScanInfo.parseAdvertisingData(scan.getScanRecord());
		// Both UUIDs are compared as strings, ignoring case.
		if (StringUtils.equalsIgnoreCase(UpBtAttr.getUpBtAttr().getServiceUuid().toString(), BlUtils.getBltUUID(HexSupport.toBytesFromHex(sbi.getServiceUUIDString())))) {
			// A device with a matching UUID but blank custom data is rejected, and its name is
			// logged.
			if (StringUtils.isBlank(sbi.getRawCustomData())) {
				LOGGER.warn("up customdata is blank:{}", scan.getDevice().getName());
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
	
	public final static boolean isB3(ScanBt scan) {
		return false;
	}

}
