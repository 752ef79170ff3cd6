/*
 * Reads a Beijing card: the balance comes from two card values, one holding a negative balance and
 * one a positive balance, and is returned as yuan text clamped to fixed limits or as an empty
 * string on any failure. The card number comes from its own three-command sequence. City name,
 * background image and city code come from fixed resources and constants rather than the inherited
 * fields.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardBeijing extends TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardBeijing.class.getSimpleName());
	// 北京公交卡APDU查询指令
	public static final String[] APDU_QUERY_BALANCE_BEIJING = new String[] { "00A4040000",
			"00A40400089156000014010001", "00A40000020005", "00B0000504", "00A40000021001", "805C000204" };
	/**
	 * Replies to the first two commands are only checked for success; the number is the data of
	 * the reply to the last.
	 */
	public static final String[] APDU_QUERY_CARD_NUM_BEIJING = new String[] { "00A4040000",
			"00A40400089156000014010001", "00B0840008" };
	// 北京一卡通负值界限
	public static final int BALANCE_BEIJING_MIN = 99999;
	/**
	 * Returned when the negative value exceeds BALANCE_BEIJING_MIN; 99999 fen is 999.99 yuan.
	 */
	public static final String BALANCE_BEIJING_MIN_YUAN = "-999.99";
	// 北京一卡通正值界限
	public static final int BALANCE_BEIJING_MAX = 999999;
	/**
	 * Returned when the positive value exceeds BALANCE_BEIJING_MAX; 999999 fen is 9999.99 yuan.
	 */
	public static final String BALANCE_BEIJING_MAX_YUAN = "9999.99";

	public String getCityName() {
		return CommonUtils.getAppContext().getString(R.string.traffic_beijing_name);
	}

	// 获取余额
	public String getBalance() {
		LOGGER.debug("WD card Beijing getBalance()");
		String retStr = null;
		String apdu = null;
		long balance = 0;
		String retPosStr = "";
		String retNevStr = "";
		String retStrQue = "";

		// 第4条指令返回负值，第6条指令返回正值
		for (int i = 0; i < APDU_QUERY_BALANCE_BEIJING.length; i++) {
			apdu = APDU_QUERY_BALANCE_BEIJING[i];
			retStr = ApduUtil.sendSingleApdu(apdu);
			// Any failed reply or empty data returns an empty string at once, so the branch choice
			// below runs only after all six replies succeed.
			if (isApduReturnSuccess(apdu, retStr)) {
				if (i == 3) {
					retNevStr = retStr.substring(0, retStr.length() - 4);
					if (retNevStr == null || retNevStr.length() == 0) {
						LOGGER.info("WD card " + "北京一卡通余额卡片负值返回值为[" + retNevStr + "],返回空串，结束查询");
						return "";
					} else {
						LOGGER.info("WD card " + "北京一卡通余额负值为[" + retNevStr + "]");
					}
				}
				if (i == 5) {
					retPosStr = retStr.substring(0, retStr.length() - 4);
					if (retPosStr == null || retPosStr.length() == 0) {
						LOGGER.info("WD card " + "北京一卡通余额卡片正值返回值为[" + retPosStr + "],返回空串，结束查询");
						return "";
					} else {
						LOGGER.info("WD card " + "北京一卡通余额正值为[" + retPosStr + "]");
					}
				}
			} else
				return "";
		}
		// Exact text comparison: the negative value is used only when the positive one is
		// "00000000"; both non-zero counts as a card error, and both zero takes the positive
		// branch.
		if (!retNevStr.equals("00000000")) {
			if (!retPosStr.equals("00000000")) {
				LOGGER.info("WD card " + "北京一卡通余额正负值均不为0，卡片异常，查询失败");
				return "";
			}
			balance = ByteBuffer.hexStr2Int(retNevStr);
			LOGGER.info("WD card " + "北京一卡通余额进入负值分支，计算结果为：" + balance + "分，下面进行显示");
			// e.g. a parsed value of 1000 is within 99999, so the text from fenIntToYuanStr(1000)
			// gets a leading minus; 100000 or more returns the fixed lower limit instead.
			if (balance <= BALANCE_BEIJING_MIN) {
				retStrQue = "-" + ByteBuffer.fenIntToYuanStr(balance);
				LOGGER.info("WD card " + "北京一卡通余额查询结果为负值：" + retStrQue);
			} else {
				retStrQue = BALANCE_BEIJING_MIN_YUAN;
				LOGGER.info(
						"WD card " + "北京一卡通余额查询结果为负值：" + retStrQue + "，但超出范围，返回下限值" + BALANCE_BEIJING_MIN_YUAN);
			}
		} else {
			balance = ByteBuffer.hexStr2Int(retPosStr);
			LOGGER.info("WD card " + "北京一卡通余额进入正值分支，计算结果为：" + balance + "分，下面进行显示");
			if (balance <= BALANCE_BEIJING_MAX) {
				retStrQue = ByteBuffer.fenIntToYuanStr(balance);
				LOGGER.info("WD card " + "北京一卡通余额查询结果为正值：" + retStrQue);
			} else {
				retStrQue = BALANCE_BEIJING_MAX_YUAN;
				LOGGER.info(
						"WD card " + "北京一卡通余额查询结果为正值：" + retStrQue + "，但超出范围，返回上限值" + BALANCE_BEIJING_MAX_YUAN);
			}
		}
		return retStrQue;
	}

	/**
	 * Every command must succeed or an empty string is returned; temp keeps only the last reply,
	 * whose trailing four status characters are cut off.
	 */
	public String getCardNumFromDevice() throws Exception {
		String temp = "";
		String apdu = null;
		String retStr = null;
		for (int i = 0; i < APDU_QUERY_CARD_NUM_BEIJING.length; i++) {
			apdu = APDU_QUERY_CARD_NUM_BEIJING[i];
			retStr = ApduUtil.sendSingleApdu(apdu);
			if (ApduUtils.isApduReturnSucc(retStr)) {
				temp = retStr;
			} else {
				return "";
			}
		}
		temp = temp.substring(0, temp.length() - 4);
		LOGGER.info("WD card " + "SHARKEY_TRAFFIC解析得到北京卡号[" + temp + "]");
		return temp;
	}

	@Override
	public int getCardBgImage() {
		return R.drawable.main_city_bg_beijing;
	}

	@Override
	public int getCityCode() {
		return SharkeyConstants.CITY_BEIJING;
	}
}
