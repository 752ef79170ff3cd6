/*
 * Reads a transit card's balance, number and transaction records from a connected device by
 * sending APDU command strings one at a time, and turns the raw hex replies into display rows or
 * database rows. getRecordFromDevice collects raw record replies; parseRecordToUi formats them for
 * display, and saveRecordToDb passes them through parseRecordToSer and inserts each record not
 * already stored. Balance queries check each reply through isApduReturnSuccess, which also updates
 * cardstate and reports failed replies; record and card-number reads check replies directly and
 * leave cardstate alone. getCardNum looks in the local database before asking the device, then
 * submits an upload of the number on a background executor. City subclasses such as Beijing and
 * Changzhou override the command sequences, getCardNumFromDevice and the city fields.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceDb;
import com.garbebex.sharkey.db.interf.ITradeRecordDb;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.executor.impl.JobExecutor;
import com.garbebex.sharkey.network.bean.device.req.DeviceInfoUploadReq;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state of one card read: the balance, number and record fields are overwritten by the
 * query methods rather than cached between calls, except that the card number is cached in the
 * database by device serial number.
 */
public abstract class TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardBean.class.getSimpleName());
	// 公交卡通用Apdu命令(基类)
	public static final String[] APDU_QUERY_BALANCE_BASE = new String[] { "00A40000021001", "805C000204" };
	/**
	 * Sent in order by getRecordFromDevice, so at most ten records are read per query.
	 */
	public static final String[] APDU_QUERY_RECORD_BASE = new String[] { "00B201C417", "00B202C417", "00B203C417",
			"00B204C417", "00B205C417", "00B206C417", "00B207C417", "00B208C417", "00B209C417", "00B20aC417" };
	private String balance; // 余额
	private String unit;// 单位
	private String cardNum; // 卡号
	private List<Record> recordList;// 交易记录
	/**
	 * Set only by isApduReturnSuccess here: 1 after a reply that is neither a success nor one of
	 * the two listed status words, otherwise 0.
	 */
	private int cardstate = 0;// 卡片状态
	private int cardBgImage = 0;// 卡背景图片
	
	private String cityName;//城市名称
	
	private int cityCode;// 城市代码

	public int getCityCode() {
		return cityCode;
	}
	
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	
	/**
	 * Returns true only when ApduUtils accepts the reply; every other reply is reported with its
	 * command through uploadApduReturn and gives false. "6FF0" and "6F00", compared
	 * case-insensitively, still return false but keep cardstate at 0, while any other failure sets
	 * it to 1.
	 */
	public boolean isApduReturnSuccess(String apduSend, String apduReturn) {
		if (ApduUtils.isApduReturnSucc(apduReturn)) {
			setCardstate(0);
			return true;
		} else if ("6FF0".equalsIgnoreCase(apduReturn) || "6F00".equalsIgnoreCase(apduReturn)) {
			setCardstate(0);
		} else {
			setCardstate(1);
		}
		ApduUtils.uploadApduReturn(apduSend, apduReturn);
		return false;
	}

	/**
	 * 获取卡号
	 * 
	 * @return
	 * @throws Exception
	 */

	public String getCardNum() throws Exception {
		final String sn = SharkeyDeviceModel.getSharkeyDevice().getSn();
		IDeviceDb deviceDbImpl = new DeviceDbImpl();
		// The lookup is keyed by the device serial number; the field is overwritten on every call,
		// so a value set through setCardNum does not survive this method.
		cardNum = deviceDbImpl.getCardNumBySn(sn);
		LOGGER.debug("WD card getCardNum from db, cardNum = "+ cardNum);
		if (cardNum == null || cardNum.length() == 0) {
			// Reached only on a null or empty database value; a non-empty device result is written
			// back, so later calls for the same serial skip the device.
			cardNum = getCardNumFromDevice();
			if (cardNum != null && cardNum.length() > 0)
				deviceDbImpl.updateCardNunBySn(cardNum, sn);
		}
		if (cardNum != null && cardNum.length() > 0 ) {
			// The upload runs asynchronously on every non-empty result. The task uploads the card
			// number as it was when the task was submitted.
			final String uploadCardNum = cardNum;
			JobExecutor.getIns().submitExec(new Runnable() {
				@Override
				public void run() {
					DeviceInfoUploadReq.DeviceInfoUpload(SharkeyDeviceModel.getSharkeyDevice().getTypeSer(), sn,  uploadCardNum);
				}
			});
		}
		return cardNum;
	}

	/**
	 * 从设备上获取卡号
	 * @return
	 * @throws Exception
	 */
	public String getCardNumFromDevice() throws Exception {
		// Returns the field as it stands; getCardNum calls this right after loading the field from
		// the database, so here it yields that same null or empty value, and subclasses override
		// it to query the card.
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	/**
	 * 获取余额
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getBalance() throws Exception {
		LOGGER.debug("WD card getBalance()");
		String retStr = null;
		String apdu = null;
		// Reset first so a failed or empty query returns an empty string rather than the balance
		// of an earlier call.
		balance = "";
		// The loop stops at the first unsuccessful reply, so a failed first command means the
		// balance command is never sent.
		for (int i = 0; i < APDU_QUERY_BALANCE_BASE.length; i++) {
			apdu = APDU_QUERY_BALANCE_BASE[i];
			retStr = ApduUtil.sendSingleApdu(apdu);
			if (isApduReturnSuccess(apdu, retStr)) {
				if(i == 1){
					// Cuts the trailing four hex characters, the status word, keeping only the
					// data; e.g. a reply "000003E89000" leaves "000003E8". Unlike the subclasses,
					// this version returns that hex text unconverted.
					String temp = retStr.substring(0, retStr.length() - 4);
					if (temp == null || temp.length() == 0) {
						LOGGER.info("SHARKEY_TRAFFIC" + "余额卡片返回值为[" + temp + "],返回空串，结束查询");
						break;
					} else {
						balance = temp;
						LOGGER.info("SHARKEY_TRAFFIC" + "余额卡片返回值为[" + balance + "]");
					}
				}
			} else 
				break;
		}
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getUnit() {
		// Always a string resource, independent of what setUnit stored.
		return CommonUtils.getAppContext().getString(R.string.traffic_yuan);
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * 解析交易记录到 TradeRecord
	 * 
	 * @param records
	 * @return
	 * @throws Exception
	 */
	public List<TradeRecord> parseRecordToSer(List<String> records) throws Exception {
		TradeRecord record = null;
		List<TradeRecord> tradeRecordList = new ArrayList<TradeRecord>();

		for (int i = 0; i < records.size(); i++) {
			String tempRecord = records.get(i);
			// The time field ends at index 46, so records of 45 characters or fewer are skipped.
			if (tempRecord.length() > 45) {
				// 判断此条记录是否有效
				String status = tempRecord.substring(tempRecord.length() - 4);
				String money = tempRecord.substring(10, 18);
				String type = tempRecord.substring(18, 20);
				String time = tempRecord.substring(32, 46);
				if (!SharkeyConstants.CARD_SUCCESS_CODE.equals(status) || !("02".equals(type) || "06".equals(type) || "09".equals(type))) {
					continue;
				}
				record = new TradeRecord();
				if ("02".equals(type)) {// 充值
					record.setTradeType("1");
				} else if ("06".equals(type) || "09".equals(type)) {// 消费
					record.setTradeType("0");
				}
				record.setTradeMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(money)));
				record.setTradeTime(time);
				// The full raw hex is stored too; saveRecordToDb uses it as the duplicate key.
				record.setTradeRawData(tempRecord);
				tradeRecordList.add(record);
			}
		}
		return tradeRecordList;
	}

	// 解析交易记录
	public List<Record> parseRecordToUi(List<String> records) throws Exception {
		Record record = null;
		// The field is replaced on each call, so it reflects only the latest parse.
		recordList = new ArrayList<Record>();

		for (int i = 0; i < records.size(); i++) {
			String tempRecord = records.get(i);
			// Same length, status and type filter as parseRecordToSer.
			if (tempRecord.length() > 45) {
				// 判断此条记录是否有效
				String status = tempRecord.substring(tempRecord.length() - 4);
				String money = tempRecord.substring(10, 18);
				String type = tempRecord.substring(18, 20);
				String time = tempRecord.substring(32, 46);
				if (!SharkeyConstants.CARD_SUCCESS_CODE.equals(status) || !("02".equals(type) || "06".equals(type) || "09".equals(type))) {
					continue;
				}
				record = new Record();
				if ("02".equals(type)) {// 充值
					record.setType(CommonUtils.getAppContext().getString(R.string.traffic_recharge));
					record.setMoney("+" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(money)));
				} else if ("06".equals(type) || "09".equals(type)) {// 消费
					record.setType(CommonUtils.getAppContext().getString(R.string.traffic_custom));
					record.setMoney("-" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(money)));
				}
				// Inserts separators after characters 4, 6 and 8 and between 10 and 12, giving the
				// form xxxx.xx.xx/xx:xx; the last two characters of the time are dropped.
				time = time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8) + "/"
						+ time.substring(8, 10) + ":" + time.substring(10, 12);
				record.setTime(time);
				recordList.add(record);
			}
		}
		return recordList;
	}

	/**
	 * 保存交易记录到数据表
	 * 
	 * @param cardNum
	 * @return
	 * @throws Exception
	 */
	public void saveRecordToDb(String deviceId, String balance, String cardNum, List<String> records) throws Exception {
		// An empty but non-null list passes this check and simply parses to nothing.
		if (StringUtils.isBlank(balance) || records == null || StringUtils.isBlank(cardNum)) {
			LOGGER.warn("balance or cardNum is null ,not check records!!");
			return;
		}

		// 解析交易记录
		List<TradeRecord> tradeRecordList = parseRecordToSer(records);
		if (tradeRecordList == null || tradeRecordList.size() <= 0) {
			return;
		}

		// 遍历交易记录并保存到数据表
		TradeRecord tradeRecord = null;
		// Each record is checked against the table by its raw hex before insertion, so repeating
		// the call with the same replies inserts nothing twice.
		for (int i = 0; i < tradeRecordList.size(); i++) {
			tradeRecord = tradeRecordList.get(i);

			// 数据表保存当前交易记录
			ITradeRecordDb tradeRecordDb = new TradeRecordDbImpl();
			if (!tradeRecordDb.isRecordExist(tradeRecord.getTradeRawData())) {

				// Index 0 is the first record in the order the device returned them; if that
				// record is already stored, no row in this call gets the balance.
				if (i == 0) {
					// 设置最新一条交易记录的余额
					tradeRecord.setNewBalance(balance);
				}

				tradeRecord.setCardNo(cardNum);// 设置卡号
				// Whole hours since the epoch: milliseconds divided by 3,600,000, e.g. 7,200,000
				// ms gives 2.
				tradeRecord.setCheckRecordTime(System.currentTimeMillis() / (1000 * 60 * 60));// 设置校验时间小时
				tradeRecord.setDeviceId(deviceId);// 设置设备序列号
				tradeRecord.setTradeIndustry("00");// 设置交易行业标签 00:交通卡
				tradeRecord.setUserId(UserModelImpl.getUserId());// 设置用户id
				tradeRecord.setSynState(1);// 设置同步状态

				tradeRecordDb.insertTradeRecord(tradeRecord);// 将交易记录插入数据表
			}
		}
	}

	// 从设备获取交易记录
	public List<String> getRecordFromDevice() throws Exception {
		LOGGER.debug("WD card getRecordFromDevie()");
		String retStr = null;
		List<String> recordsList = new ArrayList<String>();
		// Stops at the first failed reply, or at a reply whose characters 18–19, the type field
		// parsed later, are 00 or ff in either case; the list holds only the successful replies
		// before that point and can be empty.
		for (int i = 0; i < APDU_QUERY_RECORD_BASE.length; i++) {
			String apdu = APDU_QUERY_RECORD_BASE[i];
			retStr = ApduUtil.sendSingleApdu(apdu);
			if (ApduUtils.isApduReturnSucc(retStr)) {
				if ("00".equals(retStr.substring(18, 20)) || "ff".equalsIgnoreCase(retStr.substring(18, 20))) {
					LOGGER.info("WD card " + "第" + i + "条apdu指令返回数据[" + retStr + "]" + "类型字段为00或ff，没有交易记录了，结束查询");
					break;
				}
				LOGGER.debug("WD card " + retStr);
				recordsList.add(retStr);
			} else {
				break;
			}
		}
		LOGGER.debug("WD card " + recordsList.toString());
		return recordsList;
	}

	public void setRecordList(List<Record> recordList) {
		this.recordList = recordList;
	}

	/**
	 * 获取卡背景图片
	 * 
	 * @return
	 */
	public int getCardBgImage() {
		return cardBgImage;
	}

	public void setCardBgImage(int cardBgImage) {
		this.cardBgImage = cardBgImage;
	}

	public int getCardstate() {
		return cardstate;
	}

	public void setCardstate(int cardstate) {
		this.cardstate = cardstate;
	}

	/**
	 * One display row from parseRecordToUi: formatted time, localized type label and amount text
	 * with a leading sign.
	 */
	public static class Record {
		private String time;
		private String type;
		private String money;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}
	}
}
