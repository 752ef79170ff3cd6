/*
 * Reads a Shenyang card over single APDU exchanges and turns the replies into a balance string and
 * a card number. getBalance selects the application, then reads a 4-byte positive balance. Only
 * when that balance is all zeros does it read a record and take a 3-byte negative balance from it.
 * Each method sends its command table in order and returns an empty string as soon as a reply
 * fails its status check.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardShenyang extends TrafficCardBean {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardShenyang.class.getSimpleName());

	public static final String[] APDU_QUERY_BALANCE_SHENYANG = {				//沈阳通余额查询
			"00a4040009A00000000386980701",
			"805C000204",
			"00B201C842",
	};

	public static final String[] APDU_QUERY_CARD_NUM_SHENYANG = {				//沈阳通卡号查询
			"00a40000021001",
			"00b0950000"
	};

	/**
	 * Amounts are in fen, so 999999 matches the 9999.99 yuan cap, and the two constants must
	 * change together.
	 */
	public static final int BALANCE_BASE_MAX = 999999;							// 沈阳通正数值超过此时返回上限值
	public static final String BALANCE_BASE_MAX_YUAN = "9999.99";				// 沈阳通正数值超过此时返回上限值

	
	@Override
	public String getCityName() {
		return CommonUtils.getAppContext().getString(R.string.traffic_shenyang_name);
	}
	
	@Override
	public String getBalance() throws Exception {
		String balance = "";
		String regSz = "";		// 正数余额
		String regFs = "";		// 负数余额

		for (int i = 0; i < APDU_QUERY_BALANCE_SHENYANG.length; i++) {
			String strApduBack = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_SHENYANG[i]);
			//从返回值中获取余额
			if (!isApduReturnSuccess(APDU_QUERY_BALANCE_SHENYANG[i], strApduBack)) {
				return "";
			}
			// 余额正数部分获取
			if (i == 1) {
				// Drops the trailing 4-char status word; the rest must be exactly 8 hex chars (4
				// bytes), otherwise the query is abandoned.
				String strTmp = strApduBack.substring(0, strApduBack.length() - 4);
				if (strTmp == null || strTmp.length() != 8) {
					LOGGER.info("SHARKEY_TRAFFIC" + "沈阳余额卡片返回值为[" + strTmp + "],返回错误，结束查询");
					return "";
				}
				// A non-zero positive balance ends the loop early, so the third command is never
				// sent.
				if (!"00000000".equals(strTmp)) {
					regSz = strTmp;
					LOGGER.info("SHARKEY_TRAFFIC" + "沈阳余额卡片正值返回值为[" + strTmp + "]");
					break;
				}
			}
			// 余额负数部分获取
			if (i == 2) {
				String strTmp = strApduBack.substring(0, strApduBack.length() - 4);
				if (strTmp == null || strTmp.length() < 40) {
					LOGGER.info("SHARKEY_TRAFFIC" + "沈阳余额卡片负值返回值为[" + strTmp + "],返回空串，结束查询");
					return "";
				}
				// Chars 38 to 43 of the record reply hold a 3-byte negative amount.
				regFs = strTmp.substring(38, 44);
				LOGGER.info("SHARKEY_TRAFFIC" + "沈阳余额卡片负值返回值为[" + regFs + "]");
			}
		}
		if (regSz.length() != 0) {
			long iTmp = ByteBuffer.hexStr2Int(regSz);
			LOGGER.info("SHARKEY_TRAFFIC" + "沈阳正值余额计算结果为：" + iTmp + "分，下面进行显示");
			// 正数超过999999分时返回上限值9999.99
			if (iTmp > BALANCE_BASE_MAX) {
				balance = BALANCE_BASE_MAX_YUAN;
				LOGGER.info("SHARKEY_TRAFFIC" + "沈阳余额查询结果为：" + BALANCE_BASE_MAX_YUAN + "，但超出范围，返回上限值" + BALANCE_BASE_MAX_YUAN);
			} else {
				balance = ByteBuffer.fenIntToYuanStr(iTmp);
				LOGGER.info("SHARKEY_TRAFFIC" + "沈阳余额查询结果为：" + balance);
			}

		} else {
			if (regFs.length() != 0) {
				long iTmp = ByteBuffer.hexStr2Int(regFs);
				LOGGER.info("SHARKEY_TRAFFIC" + "沈阳负值余额计算结果为：" + iTmp + "分，下面进行显示");
				// A zero negative amount is shown without a minus sign.
				if (iTmp == 0) {
					balance = ByteBuffer.fenIntToYuanStr(iTmp);
				} else {
					balance = "-" + ByteBuffer.fenIntToYuanStr(iTmp);
				}
				LOGGER.info("SHARKEY_TRAFFIC" + "沈阳负值余额查询结果为：" + balance);
			}
		}
		return balance;
	}

	@Override
	public String getCardNumFromDevice() throws Exception {
		String shenyangCardNum = "";
		for (int i = 0; i < APDU_QUERY_CARD_NUM_SHENYANG.length; i++) {
			String strApduBack = ApduUtil.sendSingleApdu(APDU_QUERY_CARD_NUM_SHENYANG[i]);
			if (!ApduUtils.isApduReturnSucc(strApduBack)) {
				return shenyangCardNum;
			}
			// 卡号获取
			if (i == 1) {
				// A successful reply of 40 chars or fewer leaves the number empty; otherwise chars
				// 32 to 39 (4 bytes) go through ByteBuffer.hexStr2Str.
				if (strApduBack.length() > 40) {
					String regCd = strApduBack.substring(32, 40);
					LOGGER.info("SHARKEY_TRAFFIC" + "解析得到沈阳卡号[" + regCd + "]");
					shenyangCardNum = ByteBuffer.hexStr2Str(regCd);
					LOGGER.info("SHARKEY_TRAFFIC" + "解析得到沈阳卡号[" + shenyangCardNum + "]");
				}

			}
		}
		return shenyangCardNum;
	}
	
	@Override
	public int getCityCode() {
		return SharkeyConstants.CITY_SHENYANG;
	}
	
}
