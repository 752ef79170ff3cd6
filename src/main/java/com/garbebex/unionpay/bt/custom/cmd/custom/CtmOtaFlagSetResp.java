/*
 * Parses the OTA flag set reply: a 12-character reply must start with "FD00000101", and its
 * two-character flag maps to OTA_SUCC or OTA_FAILED in otaSucc.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OTA标示设置响应。
 * 
 * 
 *
 */
public class CtmOtaFlagSetResp extends CtmBaseResp{
	
	private static final Logger LOGGER =
			LoggerFactory.getLogger(CtmOtaFlagSetResp.class.getSimpleName());
	
	private String otaSucc;
	
	@Override
	public CtmOtaFlagSetResp parseResp(String data) {
		// 末字节 01 成功，FF 失败
		if (data.length() == 12) {
			if (!StringUtils.equalsIgnoreCase("FD00000101",
					StringUtils.substring(data, 0, 10))) {
				LOGGER.error("CtmOtaFlagSetResp resData formate error:{}!", data);
				return null;
			}

			String flag = StringUtils.substring(data, 10);
			// For example, "FD0000010101" gives the flag "01" and OTA_SUCC, and "FD00000101FF"
			// gives OTA_FAILED. Any other flag, including lowercase "ff", returns null.
			if (StringUtils.equals("01", flag)) {
				LOGGER.info("CtmOtaFlagSetResp succ!");
				otaSucc = IModeCons.OTA_SUCC;
			} else if(StringUtils.equals("FF", flag)){
				LOGGER.info("CtmOtaFlagSetResp failed!");
				otaSucc = IModeCons.OTA_FAILED;
			} else {
				LOGGER.error("CtmOtaFlagSetResp resData inner data error:{}!", data);
				return null;
			}

		} else {
			LOGGER.error("CtmOtaFlagSetResp resData len error:{}!", data);
            return null;
		}
		
		return this;
	}
	
	/**
	 * Null until parseResp succeeds.
	 */
	public String getOtaSucc() {
		return otaSucc;
	}
}
