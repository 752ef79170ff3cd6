/*
 * Reads a Shenzhen card over APDU exchanges and parses its stored transaction records for display
 * or for upload. For both the balance and the card number, the code selects the application and
 * the file and then reads. The balance reply is a 4-byte value offset by 0x80000000 and clamped to
 * a fixed range, and the card number is 4 bytes stored low byte first. The two record parsers
 * share the same field layout and filters; they differ in output form and in one extra skip test
 * on the display side.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardShenzhen extends TrafficCardBean {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardShenzhen.class.getSimpleName());

	public static final String[] APDU_QUERY_BALANCE_SHENZHEN = {				//深圳通余额查询
			"00A404000E535A542E57414C4C45542E454E56",
			"00A40000021001",
			"805C000204",
	};
	
	private static final String[] APDU_QUERY_CARDNUM_SHENZHEN = {				//深圳通卡号查询
			"00A404000E535A542E57414C4C45542E454E56",
			"00A40000021001",
			"00B0950020",
	};
	
	/**
	 * Bounds are in fen: 999999 is 9999.99 yuan and -10000 is -100.00 yuan, matching the two
	 * string constants below.
	 */
	public static final int BALANCE_SHENZHEN_MAX = 999999;						// 深圳通正数值超过此时返回上限值
	public static final int BALANCE_SHENZHEN_MIN = -10000;						// 深圳通负数值超过此时返回下限值
	public static final String BALANCE_SHENZHEN_MAX_YUAN = "9999.99";			// 深圳通正数值超过此时返回上限值
	public static final String BALANCE_SHENZHEN_MIN_YUAN = "-100.00";			// 深圳通负数值超过此时返回下限值

	
	@Override
	public String getCityName() {
		return CommonUtils.getAppContext().getString(R.string.traffic_shenzhen_name);
	}
	
	@Override
	public String getBalance() throws Exception {
		String strCardBackData = "";
		for (int i = 0; i < APDU_QUERY_BALANCE_SHENZHEN.length; i++) {
			String strApduBack = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_SHENZHEN[i]);
			// The reply to the first select is not checked; a later failure stops the loop with no
			// data, so an empty balance is returned.
			if (i != 0 && !isApduReturnSuccess(APDU_QUERY_BALANCE_SHENZHEN[i], strApduBack)) {
				break;
			}
			//从返回值中获取余额
			if (i == APDU_QUERY_BALANCE_SHENZHEN.length - 1) {
				String strTmp = strApduBack.substring(0, strApduBack.length() - 4);
				if (strTmp == null || strTmp.length() == 0) {
					LOGGER.info("SHARKEY_TRAFFIC" + "余额卡片返回值为[" + strTmp + "],返回空串，结束查询");
				} else {
					strCardBackData = strTmp;
					LOGGER.info("SHARKEY_TRAFFIC" + "余额卡片返回值为[" + strCardBackData + "]");
				}
			}
		}
		String balance = "";
		if (strCardBackData != null && strCardBackData.length() != 0) {
			// 深圳通余额返回值需要减 0x80000000 再转int
			long returnBaseMinus;
			returnBaseMinus = Long.valueOf("80000000", 16);
			long iTmp ;
			// Example: a reply of 80000064 gives 0x80000064 - 0x80000000 = 100 fen, and a reply of
			// 7FFFFF9C gives -100 fen.
			iTmp = (ByteBuffer.hexStr2Int(strCardBackData)) - returnBaseMinus;
			LOGGER.info("SHARKEY_TRAFFIC" + "深圳通余额计算结果为：" + iTmp + "分，下面进行显示");
			// 深圳通余额数据下限为：0x7F，0xFF，0xD8，0xF0，上限为999999 + 0x80000000，上述两值为-100.00元，9999.99元
			if (iTmp <= BALANCE_SHENZHEN_MAX && iTmp >= BALANCE_SHENZHEN_MIN) {
				balance = ByteBuffer.fenIntToYuanStr(iTmp);
				LOGGER.info("SHARKEY_TRAFFIC" + "深圳通余额查询结果为：" + balance);
			} else if (iTmp > BALANCE_SHENZHEN_MAX) {
				balance = BALANCE_SHENZHEN_MAX_YUAN;
				LOGGER.info("SHARKEY_TRAFFIC" + "深圳通余额查询结果为：" + BALANCE_SHENZHEN_MAX_YUAN + "，但超出范围，返回上限值" + BALANCE_SHENZHEN_MAX_YUAN);
			} else {
				balance = BALANCE_SHENZHEN_MIN_YUAN;
				LOGGER.info("SHARKEY_TRAFFIC" + "深圳通余额查询结果为：" + BALANCE_SHENZHEN_MIN_YUAN + "，但超出范围，返回下限值" + BALANCE_SHENZHEN_MIN_YUAN);
			}
		}
		return balance;
	}

	@Override
	public String getCardNumFromDevice() throws Exception {
		String strCardBackData = "";
		for (int i = 0; i < APDU_QUERY_CARDNUM_SHENZHEN.length; i++) {
			strCardBackData = ApduUtil.sendSingleApdu(APDU_QUERY_CARDNUM_SHENZHEN[i]);
			// All three commands are sent and only the last reply is kept; every reply after the
			// first must pass the status check.
			if (i != 0 && !ApduUtils.isApduReturnSucc(strCardBackData)) {
				LOGGER.error("Shenzhen card num APDU[{}] failed!",
						APDU_QUERY_CARDNUM_SHENZHEN[i]);
				return "";
			}
		}
		// 获取返回结果，不含9000
		String strTmp = strCardBackData.substring(0, strCardBackData.length() - 4);
		// A blank payload is returned unchanged, and one under 40 hex chars (20 bytes) gives an
		// empty string.
		if (StringUtils.isBlank(strTmp)) {
			LOGGER.error("Shenzhen card num blank!");
			return strTmp;
		} else if (strTmp.length() < 40) {
			LOGGER.error("Shenzhen card num raw less than 20 bytes!");
			return "";
		} else {
			strCardBackData = strTmp;
		}
		// Chars 32 to 39 are 4 bytes stored low byte first. Reversing them turns, for example, 78
		// 56 34 12 into 12 34 56 78 before HexSupport.toIntFromHex4 reads it, and the result is
		// written in decimal.
		byte[] sid = HexSupport.toBytesFromHex(StringUtils.substring(strCardBackData, 32, 40));
		ArrayUtils.reverse(sid);
		String cardNum = String.valueOf(HexSupport.toIntFromHex4(HexSupport.toHexFromBytes(sid)));
		LOGGER.info("SHARKEY_TRAFFIC shenzhen cardnum:{}", cardNum);
		return cardNum;
	}

	@Override
	public List<Record> parseRecordToUi(List<String> recordList) throws Exception {
		List<Record> recordListRet = new ArrayList<Record>();
		for (int i = 0; i < recordList.size(); i++) {
			String status, str5, strRecord = recordList.get(i);
			// Records of 45 chars or fewer are dropped. Longer ones hold the amount at chars
			// 10-17, a type flag at 18-19 and a 14-char date-time at 32-45, with the status word
			// in the last 4 chars.
			if (strRecord.length() > 45) {
				status = strRecord.substring(strRecord.length() - 4);
				str5 = strRecord.substring(10, 18);
				String strFlag = strRecord.substring(18, 20);
				String strDate = strRecord.substring(32, 46);
				// Skips amounts whose first hex digit is 8, records without the success status,
				// and any flag other than 02, 06 or 09.
				if ("8".equals(str5.subSequence(0, 1)) || !SharkeyConstants.CARD_SUCCESS_CODE.equals(status) || "80000000".equals(str5) 
						|| !("02".equals(strFlag) || "06".equals(strFlag) || "09".equals(strFlag)) ) {
					continue;
				}
				Record rd = new Record();
				if ("02".equals(strFlag)) {					// 加值
					rd.setType(CommonUtils.getAppContext().getString(R.string.traffic_recharge));
					rd.setMoney("+" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(str5)));
				} else if ("06".equals(strFlag) || "09".equals(strFlag)) {		// 消费
					rd.setType(CommonUtils.getAppContext().getString(R.string.traffic_custom));
					rd.setMoney("-" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(str5)));
				}
				// Shows chars 4 to 11 of the date field as ab.cd ef:gh, so a YYYYMMDDhhmmss field
				// becomes MM.DD hh:mm.
				rd.setTime(strDate.substring(4, 6) + '.' + strDate.substring(6, 8) + " " + strDate.substring(8, 10) + ':'
						+ strDate.substring(10, 12));
				recordListRet.add(rd);
			}
		}
		return recordListRet;
	}

	@Override
	public List<TradeRecord> parseRecordToSer(List<String> recordList) throws Exception {
		List<TradeRecord> recordListRet = new ArrayList<TradeRecord>();
		TradeRecord rd;
		for (int i = 0; i < recordList.size(); i++) {
			String status, str5, strRecord = recordList.get(i);
			if (strRecord.length() > 45) {
				status = strRecord.substring(strRecord.length() - 4);
				str5 = strRecord.substring(10, 18);
				String strFlag = strRecord.substring(18, 20);
				String strDate = strRecord.substring(32, 46);
				// Same filter as parseRecordToUi, without the separate 80000000 test.
				if ("8".equals(str5.subSequence(0, 1)) || !SharkeyConstants.CARD_SUCCESS_CODE.equals(status) 
						|| !("02".equals(strFlag) || "06".equals(strFlag) || "09".equals(strFlag)) ) {
					continue;
				}
				rd = new TradeRecord();
				if ("02".equals(strFlag)) {							// 加值
					// Trade type 1 marks a recharge and 0 a spend. The amount carries no sign, and
					// the full 14-char date-time and the raw record are kept.
					rd.setTradeType("1");
				} else if ("06".equals(strFlag) || "09".equals(strFlag)) {		// 消费
					rd.setTradeType("0");
				}
				rd.setTradeMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(str5)));
				rd.setTradeTime(strDate);
				rd.setTradeRawData(strRecord);
				recordListRet.add(rd);
			}
		}
		return recordListRet;
	}
	
	@Override
	public int getCardBgImage() {
		return R.drawable.main_city_bg_shenzhen;
	}

	@Override
	public int getCityCode() {
		return SharkeyConstants.CITY_SHENZHEN;
	}
	
}
