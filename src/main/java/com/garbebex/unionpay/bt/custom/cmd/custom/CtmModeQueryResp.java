/*
 * Parses a mode query reply in its constructor: a 12-character reply must start with "FE00000101",
 * and its last two characters select MODE_A or MODE_B, which getMode then returns.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模式查询响应封装。
 * 
 * 
 *
 */
public class CtmModeQueryResp extends CtmBaseResp implements IModeCons {
	
	private static final Logger LOGGER = 
			LoggerFactory.getLogger(CtmModeQueryResp.class.getSimpleName());
	
	private int mode;
	
	/**
	 * Parsing happens here rather than in parseResp, so this object is built straight from a reply
	 * string.
	 */
	public CtmModeQueryResp(String respData){
		this.respData = respData;

		if (StringUtils.isBlank(respData)) {
			LOGGER.error("resData is blank!");
			mode = MODE_UNKNOW;
			return;
		}

		// For example, "FE0000010102" has the prefix "FE00000101" and the flag "02", which gives
		// MODE_B. Any other length gives MODE_UNKNOW.
		if (respData.length() == 12) {
			if (!StringUtils.equalsIgnoreCase("FE00000101",
					StringUtils.substring(respData, 0, 10))) {
				LOGGER.error("resData formate error:{}!", this.respData);
				mode = MODE_UNKNOW;
				return;
			}

			String flag = StringUtils.substring(respData, 10);
			if (StringUtils.equals("01", flag)) {
				LOGGER.info("curr mode is A");
				mode = MODE_A;
			} else if (StringUtils.equals("02", flag)) {
				LOGGER.info("curr mode is B");
				mode = MODE_B;
			} else {
				LOGGER.info("curr mode is error:{}", flag);
			}

		} else {
			LOGGER.error("resData len error:{}!", this.respData);
			mode = MODE_UNKNOW;
		}

	}

	public int getMode() {
		return mode;
	}
}
