/*
 * Parses the OTA flag query reply: a 14-character reply must start with "FD00000102", and its last
 * four characters become otaSucc, normalised to OTA_SUCC where they mean success.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OTA标志查询封装。
 * 
 * 
 *
 */
public class CtmOtaFlagQueryResp extends CtmBaseResp implements IModeCons{
	
	private static final Logger LOGGER =
			LoggerFactory.getLogger(CtmOtaFlagQueryResp.class.getSimpleName());
	
	private String otaSucc;
	
	public String getOtaSucc() {
		return otaSucc;
	}
	
	@Override
	public CtmOtaFlagQueryResp parseResp(String data) {
		if (data.length() == 14) {
			if (!StringUtils.equalsIgnoreCase("FD00000102",
					StringUtils.substring(data, 0, 10))) {
				LOGGER.error("CtmOtaFlagQueryResp resData formate error:{}!", data);
				return null;
			}
			// The raw four characters are stored first, so an unrecognised flag is still returned
			// in otaSucc instead of null.
			otaSucc = StringUtils.substring(data, 10);
			LOGGER.debug("CtmOtaFlagQueryResp res:{}", otaSucc);

			// For example, "FD00000102FFFF" yields "FFFF", which is mapped to OTA_SUCC "0000",
			// while "55AA" is kept as OTA_FAILED.
			if(StringUtils.equalsIgnoreCase(OTA_FAILED, otaSucc)){
				LOGGER.debug("CtmOtaFlagQueryResp otaFailed!");
			}else if(StringUtils.equalsIgnoreCase("FFFF", otaSucc)){
				// 初始标志视为成功
				otaSucc = OTA_SUCC;
				LOGGER.debug("CtmOtaFlagQueryResp ota flag init so SUCC!");
			}else if(StringUtils.equalsIgnoreCase(OTA_SUCC, otaSucc)){
				otaSucc = OTA_SUCC;
				LOGGER.debug("CtmOtaFlagQueryResp ota flag SUCC!");
			}else{
				LOGGER.error("unknow ota flag:{}", otaSucc);
			}
		} else {
			LOGGER.error("CtmOtaFlagQueryResp resData len error:{}!", data);
            return null;
		}
		
		return this;
	}
}
