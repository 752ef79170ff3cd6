/*
 * Reads a Singapore card over APDU exchanges. getBalance fetches a value from the card, puts part
 * of that reply into a second command, and takes the balance and the card number from the second
 * reply. The card number is kept in an instance field that only getBalance fills, so
 * getCardNumFromDevice returns null until getBalance has read a long enough reply. Transaction
 * logs come from one command whose reply is cut into 32-char records. Two parsers decode those
 * records, into signed amounts and type labels for display or into raw fields for upload.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardSingapore extends TrafficCardBean {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardSingapore.class.getSimpleName());

	private String strCardNum = null;		//新加坡卡卡号

	public static final String[] APDU_QUERY_BALANCE_CEPAS = {					//新加坡余额查询
			"0084000008",
			"903203000A1201112233445566778800",
	};

	public static final String[] APDU_QUERY_TRANSACTION_LOG_CEPAS = {
			"90320300010000",
	};

	// 获取留在卡内的数据，即交易记录
	@Override
	public List<String> getRecordFromDevice() throws Exception {
		List<String> returnRecordList = new ArrayList<String>();
		for (int i = 0; i < APDU_QUERY_TRANSACTION_LOG_CEPAS.length; i++) {
			String strRecord = ApduUtil.sendSingleApdu(APDU_QUERY_TRANSACTION_LOG_CEPAS[i]);
			// A reply shorter than 4 chars cannot hold a status word, so the records gathered so
			// far are returned.
			if (strRecord == null || strRecord.length() < 4) {
				LOGGER.info("SHARKEY_TRAFFIC" + "交易查询异常，交易记录结束查询", null, strRecord);
				return returnRecordList;
			}
			//取后缀判断是否下发返回正确数据
			String status = strRecord.substring(strRecord.length() - 4);

			if (!SharkeyConstants.CARD_SUCCESS_CODE.equals(status)) {
				LOGGER.info("SHARKEY_TRAFFIC" + "返回响应状态字不是：9000", null, strRecord);
				return returnRecordList;
			}
			//将返回数据按32个字符拆分为记录
			List<String> list = ByteBuffer.getStrList(strRecord, 32);
			for (int j = 0; j < list.size(); j++) {
				returnRecordList.add(list.get(j));
			}
		}
		return returnRecordList;
	}

	@Override
	public String getCityName() {
		return CommonUtils.getAppContext().getString(R.string.traffic_singapore_name);
	}
	
	@Override
	public String getBalance() throws Exception {
		String strCardBackData = "";
		String strCardNumFromCard = "";
		for (int i = 0; i < APDU_QUERY_BALANCE_CEPAS.length; i++) {
			String strApduBack;
			if (i == 1) {
				// The 16-char segment in the second command is replaced by the first 16 hex chars
				// (8 bytes) of the first reply.
				strApduBack = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_CEPAS[i].replaceFirst("1122334455667788", strCardNumFromCard));
			} else {
				strApduBack = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_CEPAS[i]);
			}
			// A failed check returns the still empty balance string, whichever command failed.
			if (!isApduReturnSuccess(APDU_QUERY_BALANCE_CEPAS[i], strApduBack)) {
				return strCardBackData;
			}
			if (i == 0) {
				strCardNumFromCard = strApduBack.substring(0, 16);
			}
			//从返回值中获取余额
			if (i == 1 && strApduBack.length() > 128) {
				strCardBackData = strApduBack.substring(4, 10);
				LOGGER.info("SHARKEY_TRAFFIC" + "新加坡余额卡片返回值为：" + strCardBackData);
				strCardNum = strApduBack.substring(16, 32);		//记录卡号
				LOGGER.info("SHARKEY_TRAFFIC" + "新加坡卡号卡片返回值为：" + strCardNum);
			}
		}
		long iTmp ;
		iTmp = (ByteBuffer.hexStr2Int(strCardBackData));

		LOGGER.info("余额计算结果为：{}分", iTmp);
		String balance = ByteBuffer.fenIntToYuanStr(iTmp);

		LOGGER.info("余额查询结果为：{}", balance);
		return balance;
	}

	@Override
	public String getCardNumFromDevice() throws Exception {
		return strCardNum;
	}

	@Override
	public List<Record> parseRecordToUi(List<String> recordList) throws Exception {
		List<Record> recordListRet = new ArrayList<Record>();
		for (int i = 0; i < recordList.size(); i++) {
			Record rd = new Record();
			String strRecord = recordList.get(i);
			// Each 32-char record has its type at chars 0-1, a 3-byte signed amount at 2-7 and a
			// 4-byte time at 8-15.
			if (strRecord.length() > 20) {
				// 获取交易类型
				String strType = strRecord.substring(0, 2);
				// 获取交易金额
				String money = strRecord.substring(2, 8);
				// 获取交易时间
				String time = strRecord.substring(8, 16);
				// 获取交易数据标识
				String strTypeRet = parseType(strType);
				if (strTypeRet != null) {
					rd.setType(strTypeRet);
				} else {
					// Types not listed in parseType are left out of the display list.
					continue;
				}
				rd.setMoney(parseMoney(money));
				rd.setTime(ByteBuffer.getSingaporeTime(time));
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
			rd = new TradeRecord();
			String strRecord = recordList.get(i);
			if (strRecord.length() > 20) {
				// 获取交易类型
				String strType = strRecord.substring(0, 2);
				// 获取交易金额
				String money = strRecord.substring(2, 8);
				// 获取交易时间
				String time = strRecord.substring(8, 16);
				// All types are kept here, prefixed with X, so type 31 becomes X31; the amount
				// carries no sign.
				rd.setTradeType("X" + strType);
				rd.setTradeMoney(parseMoneySer(money));
				rd.setTradeTime(ByteBuffer.getSingaporeTimeFoSer(time));
				rd.setTradeRawData(strRecord);
				recordListRet.add(rd);
			}
		}
		return recordListRet;
	}

	@Override
	public String getUnit() {
		// Returns the yuan sign when the default locale's language name, written in that locale,
		// is 中文, and SGD otherwise.
		if (Locale.getDefault().getDisplayLanguage().equals("中文"))
			return "元";
		else
			return "SGD";
	}

	/**
	 * Maps a two-char type code to a label; unknown codes give null, which parseRecordToUi uses to
	 * skip the record.
	 */
	private String parseType(String str) {
		if ("07".equals(str)) {
			return "ERP CBC";
		} else if ("08".equals(str)) {
			return "ERP DBC";
		} else if ("09".equals(str)) {
			return "EPS TBC";
		} else if ("11".equals(str)) {
			return "Purse Disable";
		} else if ("30".equals(str)) {
			return "Rail Payment";
		} else if ("31".equals(str)) {
			return "Bus Payment";
		} else if ("3B".equals(str)) {
			return "VEP Payment";
		} else if ("66".equals(str)) {
			return "Cash Back";
		} else if ("75".equals(str)) {
			return "Add Value";
		} else if ("76".equals(str)) {
			return "Bus Refund";
		} else if ("83".equals(str)) {
			return "AL Disable";
		} else if ("84".equals(str)) {
			return "Purse and AL Disable";
		} else if ("85".equals(str)) {
			return " Rail Pmt w/h AL Dis";
		} else if ("86".equals(str)) {
			return "Bus Pmt w/h AL Dis";
		} else if ("87".equals(str)) {
			return "Bus rfd w/h AL Dis";
		} else if ("A0".equals(str)) {
			return "Retail Payment";
		}

		return null;

	}

	private String parseMoney(String str) {
		byte[] money = HexSupport.toBytesFromHex(str);
		// 判断交易金额是否是负数
		if (0x80 == (money[0] & 0x80)) {
			return "-" + ByteBuffer.fenToYuan(ByteBuffer.getSingaporeMoney(str));
		} else {
			return "+" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(str));
		}

	}
	
	/**
	 * Same sign test as parseMoney, but the figure is returned with no + or - prefix.
	 */
	private String parseMoneySer(String str) {
		byte[] money = HexSupport.toBytesFromHex(str);
		// 判断交易金额是否是负数
		if (0x80 == (money[0] & 0x80)) {
			return ByteBuffer.fenToYuan(ByteBuffer.getSingaporeMoney(str));
		} else {
			return ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(str));
		}

	}

	@Override
	public int getCityCode() {
		return SharkeyConstants.CITY_SINGAPORE;
	}

}
