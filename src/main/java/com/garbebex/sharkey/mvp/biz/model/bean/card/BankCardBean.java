/*
 * Reads a bank card's balance and transaction records from the device with single APDU commands,
 * and turns the record replies into UI rows or database rows. getBalance and getRecordFromDevice
 * talk to the card. parseRecordToUi and parseRecordToSer cut the raw hex replies at fixed offsets.
 * saveRecordToDb takes those raw replies, a balance and a card number, and inserts the records
 * that are not yet stored. Each reply is a hex string whose last four characters are the status
 * word, and each reading step compares it with SharkeyConstants.CARD_SUCCESS_CODE before it uses
 * the body.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.interf.ITradeRecordDb;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(BankCardBean.class.getSimpleName());
    public static final String APDU_QUERY_BALANCE_YINHANG = "80CA9F7906";
    /**
     * getRecordFromDevice sends these in array order, so its replies keep that order and the first
     * entry parseRecordToSer returns comes from the first command.
     */
    public static final String[] APDU_QUERY_RECORD_YINHANG = {"00B2015C00", "00B2025C00", "00B2035C00",
            "00B2045C00", "00B2055C00", "00B2065C00", "00B2075C00", "00B2085C00", "00B2095C00",
            "00B20A5C00"};

    private int bankCode;
    private String bankName;
    private String cardNum;
    /**
     * getBalance overwrites this on every call and resets it to an empty string first, so a failed
     * query leaves it empty rather than holding an older value.
     */
    private String balance;
    /**
     * Stays zero unless set; subclasses such as the Ningbo card override the getter to return a
     * drawable resource instead.
     */
    private int cardBgImage = 0;
    private List<TrafficCardBean.Record> recordList;

    public int getBankCode() {
        return bankCode;
    }

    public void setBankCode(int bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * Queries the card on every call instead of returning the stored field, and returns an empty
     * string on any failed step.
     */
    public String getBalance() throws Exception {
        balance = "";
        String returnPboc = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_YINHANG);
        // A reply shorter than four characters cannot hold a status word, so a null or short reply
        // is logged and the empty balance is returned.
        if(returnPboc != null && returnPboc.length() >= 4) {
            String status = returnPboc.substring(returnPboc.length() - 4);
            if(!SharkeyConstants.CARD_SUCCESS_CODE.equals(status)) {
                LOGGER.info("SHARKEY_TRAFFIC银行查余额apdu指令返回数据[" + returnPboc + "]状态字不为9000，余额查询失败，关闭通道");
                return balance;
            }

            // The body before the status word, without the 9F79 tag and length bytes when present,
            // carries the balance. A bare "9000" leaves it empty.
            String srtingBalance = withoutBalanceTag(returnPboc.substring(0, returnPboc.length() - 4));
            if(srtingBalance == null || srtingBalance.length() == 0) {
                LOGGER.info("SHARKEY_TRAFFIC银行余额卡片返回值为[" + srtingBalance + "],返回空串，结束查询");
                return balance;
            }

            balance = srtingBalance;
            LOGGER.info("SHARKEY_TRAFFIC银行余额卡片返回值为[" + balance + "]");

            // The body is parsed as decimal, so it must hold only digits, and a hex letter throws
            // NumberFormatException out of this method. Example: reply 9F7906000000001234 followed
            // by the status word gives body 000000001234, which is 1234 fen passed to
            // fenIntToYuanStr.
            long balanceFen = Long.parseLong(balance);
            LOGGER.info("SHARKEY_TRAFFIC银行余额计算结果为：" + balanceFen + "分，下面进行显示");
            balance = ByteBuffer.fenIntToYuanStr(balanceFen);
            LOGGER.info("SHARKEY_TRAFFIC余额查询结果为：" + balance);
        } else {
            LOGGER.info("SHARKEY_TRAFFIC银行查余额apdu指令返回数据[" + returnPboc + "]异常，余额查询失败，关闭通道");
        }

        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Skips failed or unknown records, so the list it returns can be shorter than the input and
     * keeps the input order.
     */
    public List<TrafficCardBean.Record> parseRecordToUi(List<String> records) throws Exception {
        List<TrafficCardBean.Record> recordList = new ArrayList<TrafficCardBean.Record>();
        for(int i = 0; i < records.size(); i ++) {
            String record = records.get(i);
            // A record needs more than 86 characters so that the type slice at 84..86 and a
            // separate four-character status word both fit. Shorter replies are skipped without
            // logging.
            if(record.length() > 86) {
                String statusCode = record.substring(record.length() - 4);
                String time = record.substring(0, 12);
                String moneyStr = record.substring(12, 24);
                String type = record.substring(84, 86);
                if(SharkeyConstants.CARD_SUCCESS_CODE.equals(statusCode)) {
                    TrafficCardBean.Record recordBean = new TrafficCardBean.Record();
                    if(type.equals("60")) {
                        recordBean.setType(CommonUtils.getAppContext().getString(R.string.traffic_recharge));
                        // Long.parseLong drops leading zeros before the yuan conversion, so
                        // 000000001500 becomes 1500.
                        recordBean.setMoney("+" + ByteBuffer.fenToYuan(String.valueOf(Long.parseLong(moneyStr))));
                        // Characters 0..2 of the time are dropped: 230415103000 is shown as
                        // 04.15/10:30.
                        recordBean.setTime(time.substring(2,4) + "." + time.substring(4,6) + "/" + time.substring(6,8) + ":" + time.substring(8,10));
                        recordList.add(recordBean);
                    } else if(type.equals("00")) {
                        recordBean.setType(CommonUtils.getAppContext().getString(R.string.traffic_custom));
                        recordBean.setMoney("-" + ByteBuffer.fenToYuan(String.valueOf(Long.parseLong(moneyStr))));
                        recordBean.setTime(time.substring(2,4) + "." + time.substring(4,6) + "/" + time.substring(6,8) +  ":" + time.substring(8,10));
                        recordList.add(recordBean);
                    }
                }
            }
        }
        return recordList;
    }

    /**
     * Returns without writing anything when the balance or card number is blank or the reply list
     * is null.
     */
    public void saveRecordToDb(String deviceId, String balance, String cardNum, List<String> returnRecords) throws Exception{

        if (StringUtils.isBlank(balance) || returnRecords == null || StringUtils.isBlank(cardNum)) {
            LOGGER.error("get bank balance or cardNum fail,not check records!!");
            return;
        }

        List<TradeRecord> traList = parseRecordToSer(returnRecords);
        if (traList != null && traList.size() > 0) {
            for (int i = 0; i < traList.size(); i++) {
                TradeRecord tradeRecord = traList.get(i);
                // A new db accessor is created for each record. isRecordExist matches on the full
                // raw reply, status word included, so a record read again in a later sync is not
                // inserted twice.
                ITradeRecordDb tradeRecordDb = new TradeRecordDbImpl();
                if (!tradeRecordDb.isRecordExist(tradeRecord.getTradeRawData())) {
                    // Index 0 is the first parsed record, which comes from the first read command.
                    // If that record is already stored, no inserted record receives the balance.
                    if (i == 0) {//查到的最新的一条交易记录添加余额信息
                        tradeRecord.setNewBalance(balance);
                    }
                    tradeRecord.setCardNo(cardNum);
                    // Hours since the epoch, for example 7,200,000 ms gives 2.
                    tradeRecord.setCheckRecordTime(System.currentTimeMillis() / (3600 * 1000)); //以小时为单位
                    tradeRecord.setDeviceId(deviceId);
                    tradeRecord.setTradeIndustry("01");
                    tradeRecord.setUserId(UserModelImpl.getUserId());
                    tradeRecord.setSynState(1);
                    tradeRecordDb.insertTradeRecord(tradeRecord);
                }
            }
        }
    }

    /**
     * Uses the same length rule and offsets as parseRecordToUi but builds database rows.
     */
    public List<TradeRecord> parseRecordToSer(List<String> records) throws Exception {
        List<TradeRecord> recordList = new ArrayList<TradeRecord>();
        for(int i = 0; i < records.size(); i ++) {
            String record = records.get(i);
            if(record.length() > 86) {
                String statusCode = record.substring(record.length() - 4);
                String time = record.substring(0, 12);
                String moneyStr = record.substring(12, 24);
                String type = record.substring(84, 86);
                if(SharkeyConstants.CARD_SUCCESS_CODE.equals(statusCode)) {
                    TradeRecord recordBean = new TradeRecord();
                    if(type.equals("60")) { //充值
                        recordBean.setTradeType("1");
                    } else if(type.equals("00")) { //消费
                        recordBean.setTradeType("0");
                    } else {
                        continue;//其他类型不记录
                    }
                    // The money slice goes through hexStr2Str before fenToYuan, whereas
                    // parseRecordToUi parses the same slice as a decimal long.
                    recordBean.setTradeMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(moneyStr)));
                    // The time is kept as the raw 12-character slice, not in the reformatted UI
                    // form.
                    recordBean.setTradeTime(time);

                    recordBean.setTradeRawData(record);
                    recordList.add(recordBean);
                }
            }
        }
        return recordList;
    }

    public List<String> getRecordFromDevice() throws Exception {
        List<String> records = new ArrayList<String>();
        for(int i = 0; i < APDU_QUERY_RECORD_YINHANG.length; i ++) {
            String returnPboc = ApduUtil.sendSingleApdu(APDU_QUERY_RECORD_YINHANG[i]);
            // Stops at the first null, short or failing reply, so the result holds the successful
            // replies before it and is empty if the first command fails. The logged index counts
            // from zero.
            if(returnPboc == null || returnPboc.length() < 4) {
                LOGGER.info("SHARKEY_TRAFFIC第"+ i + "条apdu指令返回数据[" + returnPboc + "]异常，银行交易记录结束查询");
                break;
            }

            String status = returnPboc.substring(returnPboc.length() - 4);
            if(!SharkeyConstants.CARD_SUCCESS_CODE.equals(status)) {
                LOGGER.info("SHARKEY_TRAFFIC第"+ i + "条apdu指令返回数据[" + returnPboc + "]状态字不为9000，交易记录结束查询");
                break;
            }

            records.add(returnPboc);
        }
        return records;
    }

    public void setRecordList(List<TrafficCardBean.Record> recordList) {
        this.recordList = recordList;
    }

    public int getCardBgImage() {
        return cardBgImage;
    }

    public void setCardBgImage(int cardBgImage) {
        this.cardBgImage = cardBgImage;
    }

    /**
     * Always reports success here; BankCardMultiApp overrides this to select its AID.
     */
    public boolean openFile() {
        return true;
    }

    /**
     * A balance reply's body, with the status word already cut, without the 9F79 tag and length
     * bytes when they lead it.
     */
    protected static String withoutBalanceTag(String body) {
        // Matches the tag without regard to case and drops six characters, four for the tag and
        // two for the length byte. So 9F7906000000001234 becomes 000000001234, while a body
        // without the tag, or shorter than six characters, is returned unchanged.
        if (body.length() >= 6 && body.regionMatches(true, 0, "9F79", 0, 4)) {
            return body.substring(6);
        }
        return body;
    }
}
