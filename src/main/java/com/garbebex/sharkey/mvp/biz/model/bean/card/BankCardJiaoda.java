/*
 * Adapts the base bank card to a card whose balance, number and records sit behind chains of
 * selection commands. The balance and card-number queries send a fixed command array through
 * ApduUtil.sendSingleApdu in order and return "" at the first reply that
 * ApduUtils.isApduReturnSucc rejects. getRecordFromDevice runs its own selection chain before
 * reading records, and it stops at a failed reply or an unused slot. parseRecordToUi and
 * parseRecordToSer read this card's field offsets, and saveRecordToDb inserts the records the
 * table does not yet hold. The bank name, code and background are fixed, so the inherited setters
 * have no effect on what these getters return.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.db.impl.TradeRecordDbImpl;
import com.garbebex.sharkey.db.interf.ITradeRecordDb;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardJiaoda extends BankCardBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(BankCardZhonghang.class.getSimpleName());
    /**
     * Sent alone by openFile. Any failed reply makes openFile return false.
     */
    public static final String[] APDU_OPEN_FILE_JIAODA = {"00A404000E4E432E65436172642E4444463031"};
    /**
     * Only the reply to the third command carries the balance. The first two must succeed first.
     */
    public static final String[] APDU_QUERY_BALANCE_JIAODA = {"00A40000023F00", "00A4000002EC11", "805C000204"};
    /**
     * Sent in order by getCardNumFromDevice. Only the reply to the fourth command is kept, after
     * the three before it succeed.
     */
    public static final String[] APDU_QUERY_CARD_NUM_JIAODA = {"00A40000023F00", "00A40000020001", "00A40000020016", "00B0008414"};
    /**
     * Sent once, before any record command. If any of the three fails, getRecordFromDevice returns
     * an empty list without sending a record command.
     */
    public static final String[] APDU_QUERY_RECORD_JIAODA_PIN = {"00A40000023F00", "00A4000002EC11", "00A40000020018"};
    /**
     * Eleven record commands sent in array order, so the record list holds at most eleven replies.
     */
    public static final String[] APDU_QUERY_RECORD_JIAODA = {"00B2010400", "00B2020400", "00B2030400",
            "00B2040400", "00B2050400", "00B2060400", "00B2070400",
            "00B2080400", "00B2090400", "00B20a0400", "00B20b0400"};

    /**
     * Always reads the string resource, so a value passed to setBankName is never returned here.
     */
    @Override
    public String getBankName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_beijing_and_jiaoda_name);
    }

    /**
     * Stops at the first failed reply and returns "". The balance body is read as hex fen and then
     * formatted as yuan.
     */
    @Override
    public String getBalance() {
        String balanceStr = "";
        for(int i = 0; i < APDU_QUERY_BALANCE_JIAODA.length; i ++) {
            String ret = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_JIAODA[i]);
            // Success is decided by ApduUtils.isApduReturnSucc, not by the length and 9000 check
            // the base class does inline.
            if(!ApduUtils.isApduReturnSucc(ret)) {
                return balanceStr;
            }

            // Index 2 is the last command, so balanceStr is only set once all three succeed.
            if(i == 2) {
                // The whole body before the status word is taken as the balance. Unlike the base
                // class, no 9F79 tag is stripped.
                String srtingBalance = ret.substring(0, ret.length() - 4);
                if(srtingBalance == null || srtingBalance.length() == 0) {
                    LOGGER.info("SHARKEY_TRAFFIC交大卡片余额返回值为[" + srtingBalance + "],返回空串，结束查询");
                    return balanceStr;
                }

                balanceStr = srtingBalance;
                LOGGER.info("SHARKEY_TRAFFIC交大余额卡片返回值为[" + balanceStr + "]");
            }
        }

        // The body is read as hex, not decimal. For example, "0000000A" gives 10 fen before
        // fenIntToYuanStr formats it.
        long balanceFen = ByteBuffer.hexStr2Int(balanceStr);
        String balancceYuan = ByteBuffer.fenIntToYuanStr(balanceFen);
        LOGGER.info("SHARKEY_TRAFFIC交大余额查询结果为：" + balancceYuan);
        return balancceYuan;
    }

    /**
     * Sends the four card-number commands on every call and caches nothing, so a value passed to
     * setCardNum is never returned.
     */
    @Override
    public String getCardNum() {
        return getCardNumFromDevice();
    }

    @Override
    public boolean openFile() {
        // Sends only the first element of the array. Any later element would never be sent.
        String ret = ApduUtil.sendSingleApdu(APDU_OPEN_FILE_JIAODA[0]);
        if(!ApduUtils.isApduReturnSucc(ret)) {
            return false;
        }
        return true;
    }

    /**
     * Returns "" if any of the four commands fails or the fourth reply body is empty. Only the
     * index 3 reply is used, and it is formatted by paserjiaodaCardNum.
     */
    private String getCardNumFromDevice() {
        String cardNumReturn = "";
        for(int i = 0; i < APDU_QUERY_CARD_NUM_JIAODA.length; i ++) {
            String ret = ApduUtil.sendSingleApdu(APDU_QUERY_CARD_NUM_JIAODA[i]);
            if(!ApduUtils.isApduReturnSucc(ret)) {
                return cardNumReturn;
            }

            // Index 3 is the last command, so cardNumReturn is set only after every command has
            // succeeded.
            if(i == 3) {
                String cardNum = ret.substring(0, ret.length() - 4);
                if(cardNum == null || cardNum.length() == 0) {
                    LOGGER.info("SHARKEY_TRAFFIC交大卡片卡号返回值为[" + cardNum + "],返回空串，结束查询");
                    return cardNum;
                }

                cardNumReturn = cardNum;
                LOGGER.info("SHARKEY_TRAFFIC交大卡片卡号返回值为[" + cardNumReturn + "]");
            }
        }

        // Formatting runs only when all four commands succeeded and the body was non-empty. Every
        // earlier exit returns the raw "" unformatted.
        cardNumReturn = ByteBuffer.paserjiaodaCardNum(cardNumReturn);
        LOGGER.info("SHARKEY_TRAFFIC交大卡号查询结果为：" + cardNumReturn);

        return cardNumReturn;
    }

    @Override
    public List<TrafficCardBean.Record> parseRecordToUi(List<String> records) throws Exception {
        List<TrafficCardBean.Record> recordList = new ArrayList<TrafficCardBean.Record>();
        for(int i = 0; i < records.size(); i ++) {
            String record = records.get(i);
            // The time field ends at char 46, so shorter replies are skipped.
            if(record.length() > 45) {
                String statusCode = record.substring(record.length() - 4);
                // Field offsets for this card: money in chars 10-18, type in 18-20 and time in
                // 32-46, all counted from the start of the reply.
                String moneyStr = record.substring(10, 18);
                String type = record.substring(18, 20);
                String time = record.substring(32,46);
                // Only "02" (recharge) and "06"/"09" (spend) are kept. Other types are dropped.
                if(SharkeyConstants.CARD_SUCCESS_CODE.equals(statusCode)
                        && ("02".equals(type) || "06".equals(type) || "09".equals(type))) {
                    TrafficCardBean.Record recordBean = new TrafficCardBean.Record();
                    if("02".equals(type)) { //充值
                        recordBean.setType(CommonUtils.getAppContext().getString(R.string.traffic_recharge));
                        // The UI path converts the money through hexStr2Str, the same as
                        // parseRecordToSer, so the shown and stored amounts come from the same
                        // conversion.
                        recordBean.setMoney("+" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(moneyStr)));
                    } else if("06".equals(type) || "09".equals(type)) { //消费
                        recordBean.setType(CommonUtils.getAppContext().getString(R.string.traffic_custom));
                        recordBean.setMoney("-" + ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(moneyStr)));
                    }
                    // Shows chars 4-12 of the 14-char time. For example, "12345678901234" becomes
                    // "56.78/90:12".
                    recordBean.setTime(time.substring(4,6) + "." + time.substring(6,8) + "/" + time.substring(8,10) + ":" + time.substring(10,12));
                    recordList.add(recordBean);
                }
            }
        }
        return recordList;
    }

    @Override
    public void saveRecordToDb(String deviceId, String balance, String cardNum, List<String> returnRecords) throws Exception {

        if (StringUtils.isBlank(balance) || returnRecords == null || StringUtils.isBlank(cardNum)) {
            LOGGER.error("balance or cardNum is null ,not check records!!");
            return;
        }

        List<TradeRecord> traList = parseRecordToSer(returnRecords);
        if (traList != null && traList.size() > 0) {
            for (int i = 0; i < traList.size(); i++) {
                TradeRecord tradeRecord = traList.get(i);
                // A fresh database accessor is made for each record. Each check and insert pair
                // runs before the next record is looked at.
                ITradeRecordDb tradeRecordDb = new TradeRecordDbImpl();
                // Dedup is by the full raw reply, including the status word, so reading the same
                // slots again inserts nothing new.
                if (!tradeRecordDb.isRecordExist(tradeRecord.getTradeRawData())) {
                    // Only the first parsed record, if new, receives the balance.
                    if (i == 0) {//查到的最新的一条交易记录添加余额信息
                        tradeRecord.setNewBalance(balance);
                    }
                    tradeRecord.setCardNo(cardNum);
                    tradeRecord.setCheckRecordTime(System.currentTimeMillis() / (3600 * 1000)); //以小时为单位
                    tradeRecord.setDeviceId(deviceId);
                    // This card family's records are tagged "00" in the trade table.
                    tradeRecord.setTradeIndustry("00");
                    tradeRecord.setUserId(UserModelImpl.getUserId());
                    tradeRecord.setSynState(1);
                    tradeRecordDb.insertTradeRecord(tradeRecord);
                }
            }
        }
    }

    @Override
    public List<TradeRecord> parseRecordToSer(List<String> records) throws Exception {
        List<TradeRecord> recordList = new ArrayList<TradeRecord>();
        for(int i = 0; i < records.size(); i ++) {
            String record = records.get(i);
            if(record.length() > 45) {
                String statusCode = record.substring(record.length() - 4);
                String moneyStr = record.substring(10, 18);
                String type = record.substring(18, 20);
                String time = record.substring(32,46);
                // Applies the same length, status and type filter as parseRecordToUi, so the UI
                // rows and the stored rows cover the same replies.
                if(SharkeyConstants.CARD_SUCCESS_CODE.equals(statusCode)
                        && ("02".equals(type) || "06".equals(type) || "09".equals(type))) {
                    TradeRecord recordBean = new TradeRecord();
                    if("02".equals(type)) { //充值
                        // Recharge maps to trade type "1", and both spend types map to "0".
                        recordBean.setTradeType("1");
                    } else if("06".equals(type) || "09".equals(type)) { //消费
                        recordBean.setTradeType("0");
                    }
                    recordBean.setTradeMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(moneyStr)));
                    // Stores the full 14-char time field, unlike the UI, which shows 8 of it.
                    recordBean.setTradeTime(time);

                    recordBean.setTradeRawData(record);
                    recordList.add(recordBean);
                }
            }
        }
        return recordList;
    }

    @Override
    public List<String> getRecordFromDevice() throws Exception {
        List<String> records = new ArrayList<String>();

        // Stays true only if all three selection commands succeed. The loop breaks at the first
        // failure.
        boolean isOpenPinOk = true;
        for(int i = 0; i < APDU_QUERY_RECORD_JIAODA_PIN.length; i ++) {
            if(!ApduUtils.isApduReturnSucc(ApduUtil.sendSingleApdu(APDU_QUERY_RECORD_JIAODA_PIN[i]))) {
                isOpenPinOk = false;
                break;
            }
        }

        if(!isOpenPinOk) {
            return records;
        }

        // Reads at most eleven records and stops at the first failed, non-9000 or empty slot.
        for(int i = 0; i < APDU_QUERY_RECORD_JIAODA.length; i ++) {
            // The record commands are sent only after the selection chain above has succeeded.
            String returnPboc = ApduUtil.sendSingleApdu(APDU_QUERY_RECORD_JIAODA[i]);
            if(returnPboc == null || returnPboc.length() < 4) {
                LOGGER.info("SHARKEY_TRAFFICSHARKEY_TRAFFIC第"+ i + "条apdu指令返回数据[" + returnPboc + "]异常，交易记录结束查询");
                break;
            }

            String status = returnPboc.substring(returnPboc.length() - 4);
            if(!SharkeyConstants.CARD_SUCCESS_CODE.equals(status)) {
                LOGGER.info("SHARKEY_TRAFFIC第"+ i + "条apdu指令返回数据[" + returnPboc + "]状态字不为9000，交易记录结束查询");
                break;
            }

            // This reads chars 18-20 of a reply that has passed the 9000 check, so that reply must
            // hold at least 20 chars or substring throws StringIndexOutOfBoundsException.
            String type = returnPboc.substring(18, 20);
            // Type "00" or "ff" (any case) marks an unused slot. Everything after it is treated as
            // empty too.
            if("00".equals(type) || "ff".equalsIgnoreCase(type)) {
                LOGGER.info("SHARKEY_TRAFFIC第"+ i + "条apdu指令返回数据[" + returnPboc + "]类型字段为00或ff，没有交易记录了，结束查询");
                break;
            }

            records.add(returnPboc);
        }
        return records;
    }
    @Override
    public int getBankCode() {
        // A fixed code for this card type. A value passed to setBankCode is never returned here.
        return 31;
    }

    @Override
    public int getCardBgImage() {
        // Always this drawable, so a value passed to setCardBgImage is never returned here.
        return R.drawable.main_city_bg_jiaoda;
    }

}
