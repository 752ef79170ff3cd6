/*
 * Builds the pressure calibration payload for command code 46 in the constructor and returns it
 * from getData.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.DataTypeUtils;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 校准气压
 */
public class WeatherPressureCmd extends BaseSharkeyCmd<WeatherPressureCmdResp> {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(WeatherPressureCmd.class.getSimpleName());
	private byte[] bytesData = null;
	
	/**
	 * The payload is the base flag byte, the altitude as DataTypeUtils.getBytes(short), the unit
	 * flag byte, then the base value as DataTypeUtils.getBytes(int).
	 */
	public WeatherPressureCmd(String baseFlag, short altitude, String unitFlag,
			int baseValue) {
		try {
			// Byte.parseByte accepts only decimal values from -128 to 127. A flag string it cannot
			// parse is caught below and only logged, which leaves bytesData null for getData.
			byte bytesBaseFlag = Byte.parseByte(baseFlag);
			byte[] bytesAaltitude = DataTypeUtils.getBytes(altitude);
			byte bytesunitFlag = Byte.parseByte(unitFlag);
			byte[] bytesBaseValue = DataTypeUtils.getBytes(baseValue);
			
			byte[] bytesData1 = null;
			byte[] bytesData2 = null; 
			byte[] bytesData3 = null; 
			
			bytesData1 = ArrayUtils.addAll(new byte[]{bytesBaseFlag},bytesAaltitude);
			
			bytesData2 = ArrayUtils.addAll(new byte[]{bytesunitFlag},bytesBaseValue);
			
			bytesData3 = ArrayUtils.addAll(bytesData1,bytesData2);
			
			//SET DATA
			bytesData = bytesData3;	
		} catch (Exception e) {
			LOGGER.error(e.toString());
		}
		
	}

	@Override
	public byte[] getData() {
		return bytesData;
	}

	@Override
	public Class<WeatherPressureCmdResp> getRespClass() {
		return WeatherPressureCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 46;
	}

}
