/*
 * Reads a Changzhou card: the balance comes from a two-command sequence and is converted to yuan
 * text capped at 9999.99. Transaction records are requested only after a verification command
 * succeeds, and then through the inherited ten-command reading loop.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardChangzhou extends TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardChangzhou.class.getSimpleName());
	// 常州APDU查询指令
	public static final String APDU_VERIFY_PIN_CHANGZHOU = "0020000003951246";
	public static final String[] APDU_QUERY_BALANCE_CHANGZHOU = new String[] { "00A4000002DF01", "805C000204" };

	// 常州上限9999.99
	public static final int BALANCE_BASE_MAX = 999999;
	/**
	 * Returned when the parsed balance exceeds BALANCE_BASE_MAX; 999999 fen is 9999.99 yuan.
	 */
	public static final String BALANCE_BASE_MAX_YUAN = "9999.99";

	public String getCityName() {
		return CommonUtils.getAppContext().getString(R.string.traffic_changzhou_name);
	}

	@Override
	public String getBalance() throws Exception {
		String retStr = null;
		String apdu = null;
		long balance = 0;
		String balancePto = "";
		String retStrQue = "";

		// A failed reply returns balancePto, which is still empty at that point because only the
		// reply at index 1 sets it.
		for (int i = 0; i < APDU_QUERY_BALANCE_CHANGZHOU.length; i++) {
			apdu = APDU_QUERY_BALANCE_CHANGZHOU[i];
			retStr = ApduUtil.sendSingleApdu(apdu);
			if (isApduReturnSuccess(apdu, retStr)) {
				if (i == 1) {
					String temp = retStr.substring(0, retStr.length() - 4);
					if (temp == null || temp.length() == 0) {
						LOGGER.info("SHARKEY_TRAFFIC" + "余额卡片返回值为[" + temp + "],返回空串，结束查询");
						return balancePto;
					} else {
						LOGGER.info("SHARKEY_TRAFFIC" + "余额卡片返回值为[" + temp + "]");
						balancePto = temp;
					}
				}
			} else
				return balancePto;
		}
		// e.g. a parsed value of 12345 is within 999999 and becomes fenIntToYuanStr(12345);
		// 1000000 or more gives the fixed cap.
		balance = ByteBuffer.hexStr2Int(balancePto);
		LOGGER.info("SHARKEY_TRAFFIC" + "余额计算结果为：" + balance + "分，下面进行显示");
		if (balance <= BALANCE_BASE_MAX) {
			retStrQue = ByteBuffer.fenIntToYuanStr(balance);
			LOGGER.info("SHARKEY_TRAFFIC" + "余额查询结果为：" + retStrQue);
		} else {
			retStrQue = BALANCE_BASE_MAX_YUAN;
			LOGGER.info("SHARKEY_TRAFFIC" + "余额查询结果为：" + retStrQue + "，但超出范围，返回上限值" + BALANCE_BASE_MAX_YUAN);
		}
		return retStrQue;
	}

	/**
	 * A null reply, one shorter than four characters, or one whose last four differ from
	 * CARD_SUCCESS_CODE leaves the list empty and no record command is sent; only a successful
	 * verification runs the base loop.
	 */
	public List<String> getRecordFromDevice() throws Exception {
		String retStr = null;
		List<String> recordsList = new ArrayList<String>();
		retStr = ApduUtil.sendSingleApdu(APDU_VERIFY_PIN_CHANGZHOU);
		if (retStr == null || retStr.length() < 4) {
			LOGGER.info("SHARKEY_TRAFFIC" + "常州交易记录Pin验证返回数据[" + retStr + "]异常，交易记录结束查询");
		} else if (!SharkeyConstants.CARD_SUCCESS_CODE.equals(retStr.substring(retStr.length() - 4))) {
			LOGGER.info("SHARKEY_TRAFFIC" + "常州交易记录Pin验证返回数据[" + retStr + "]状态字不为9000，交易记录结束查询");
		} else {
			recordsList = super.getRecordFromDevice();
		}
		return recordsList;
	}

	@Override
	public int getCityCode() {
		return SharkeyConstants.CITY_CHANGZHOU;
	}
}
