/*
 * Parses a mode switch reply in its constructor into switchRes: success, failure, or an OTA
 * failure that also posts a SwitchOtaFailEvent on the default EventBus.
 */
package com.garbebex.unionpay.bt.custom.cmd.custom;

import com.garbebex.unionpay.bt.event.SwitchOtaFailEvent;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备模式切换封装。
 * 
 * 
 *
 */
public class CtmModeSwitchResp  extends CtmBaseResp{
	
	private static final Logger LOGGER =
			LoggerFactory.getLogger(CtmModeSwitchResp.class.getSimpleName());

	public static final int SWITCH_SUCC = 0;
	public static final int SWITCH_FAILED = 1;
	public static final int SWITCH_FAILED_OTA = 2;
	
	/**
	 * Stays -1 when the reply is blank, is not 12 characters, or has the wrong prefix, so callers
	 * can tell it apart from the three result codes.
	 */
	private int switchRes = -1;

	public CtmModeSwitchResp(String respData){
		this.respData = respData;

		if (StringUtils.isBlank(respData)) {
			LOGGER.error("resData is blank!");
			return;
		}

		// For example, "FE00000101FE" passes the length and prefix checks, so the flag "FE" sets
		// SWITCH_FAILED_OTA and posts the event.
		if (respData.length() == 12) {
			if (!StringUtils.equalsIgnoreCase("FE00000101",
					StringUtils.substring(respData, 0, 10))) {
				LOGGER.error("resData formate error:{}!", this.respData);
				return;
			}

			String flag = StringUtils.substring(respData, 10);
			if (StringUtils.equals("00", flag)) {
				LOGGER.info("switch succ!");
				switchRes = SWITCH_SUCC;
			} else if (StringUtils.equals("FE", flag)) {
				switchRes = SWITCH_FAILED_OTA;
				LOGGER.error("OTA FAILED cannot switch!");
				EventBus.getDefault().post(new SwitchOtaFailEvent());
			} else if (StringUtils.equals("FF", flag)) {
				switchRes = SWITCH_FAILED;
				LOGGER.error("switch cmd error!");
			} else {	
				switchRes = SWITCH_FAILED;
				LOGGER.error("res flag error:{}!", flag);
			}

		} else {
			LOGGER.error("resData len error:{}!", this.respData);
		}
	}
	
	public int getSwitchRes() {
		return switchRes;
	}
}
