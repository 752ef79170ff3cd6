/*
 * Reads a Suzhou transit card's balance over APDU commands and turns its raw transaction records
 * into two forms: signed display rows for the UI and TradeRecord objects that keep the raw data.
 * getBalance sends the select, verify and get-balance commands in order and stops at the first
 * unsuccessful response. Both record parsers use the same fixed character offsets, status-word
 * check and accepted type codes, so a change to the record layout must be made in both.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardSuzhou extends TrafficCardBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardSuzhou.class.getSimpleName());

    /**
     * Record type code for a recharge; together with 05 and 0A these are the only types the
     * parsers keep, and any other type is dropped.
     */
    public static final String CARD_RECORD_TYPE_RECHARGE_SUZHOU = "01";
    /**
     * 消费
     */
    public static final String CARD_RECORD_TYPE_CUSTOM1_SUZHOU = "05";
    public static final String CARD_RECORD_TYPE_CUSTOM2_SUZHOU = "0A";

    /**
     * 苏州交通卡余额查询APDU
     */
    public static final String[] APDU_QUERY_BALANCE_SUZHOU = {
            // SELECT DF01
            "00A4000002DF01",
            // VERIFY PIN
            "0020000003123456",
            // GET BALANCE
            "805C000104"
    };

    /**
     * Upper bound in fen (100 fen to the yuan) for a displayable balance; any larger value is
     * shown as BALANCE_BASE_MAX_YUAN, the same amount in yuan.
     */
    public static final int BALANCE_BASE_MAX = 999999;
    public static final String BALANCE_BASE_MAX_YUAN = "9999.99";

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_suzhou_name);
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_SUZHOU;
    }

    @Override
    public String getBalance() throws Exception {
        // Stays empty until the third response is handled, so a failure on any command returns an
        // empty string to the caller.
        String result = "";
        for (int i=0; i<APDU_QUERY_BALANCE_SUZHOU.length; i++) {
            String ret = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_SUZHOU[i]);
            // A failed command ends the query at once, and later commands are not sent.
            if(!isApduReturnSuccess(APDU_QUERY_BALANCE_SUZHOU[i],ret)) {
                return result;
            }
            // Only the third command, GET BALANCE, carries data; its trailing four characters are
            // the status word and are cut off, leaving the balance field.
            if (i==2) {
                result = ret.substring(0,ret.length()-4);
                if (result==null || result.length()==0) {
                    LOGGER.info("SHARKEY_TRAFFIC苏州余额卡片返回值为[" + result + "],返回空串，结束查询");
                    return result;
                }
                LOGGER.info("SHARKEY_TRAFFIC苏州余额卡片返回值为[" + result + "]");
            }
        }
        // The balance field is read as a count of fen; for example 1000000 fen is above the cap
        // and is shown as 9999.99 instead of being converted.
        long fen = ByteBuffer.hexStr2Int(result);
        LOGGER.info("SHARKEY_TRAFFIC苏州余额计算结果为："+fen+"分，下面进行显示");
        if (fen>BALANCE_BASE_MAX) {
            result = BALANCE_BASE_MAX_YUAN;
            LOGGER.info("SHARKEY_TRAFFIC苏州余额查询结果为："+result+"，但超出范围，返回上限值"+ BALANCE_BASE_MAX_YUAN);
        }
        else {
            result = ByteBuffer.fenIntToYuanStr(fen);
            LOGGER.info("SHARKEY_TRAFFIC苏州余额查询结果为："+result);
        }
        return result;
    }


    @Override
    public List<Record> parseRecordToUi(List<String> rawRecordList) throws Exception {
        List<Record> result = new ArrayList<Record>();
        for (int i=0; i<rawRecordList.size(); i++) {
            String rawRecord = rawRecordList.get(i);
            // A record needs at least 46 characters because the trade time is taken from positions
            // 32 to 46; shorter entries are skipped so the substring calls cannot fail.
            if (rawRecord.length()<=45)
                continue;
            // Fixed layout: the last four characters are the status word, 10–18 the amount, 18–20
            // the type code and 32–46 the trade time.
            String sw = rawRecord.substring(rawRecord.length()-4);
            String money = rawRecord.substring(10,18);
            String type = rawRecord.substring(18,20);
            String tradeTime = rawRecord.substring(32,46);

            // Records whose status word is not the success code are ignored, as are all types
            // other than recharge and the two consumption codes.
            if (SharkeyConstants.CARD_SUCCESS_CODE.equals(sw)) {
                if (CARD_RECORD_TYPE_RECHARGE_SUZHOU.equals(type) ||
                        CARD_RECORD_TYPE_CUSTOM1_SUZHOU.equals(type) || CARD_RECORD_TYPE_CUSTOM2_SUZHOU.equals(type)) {
                    Record record = new Record();
                    if (CARD_RECORD_TYPE_RECHARGE_SUZHOU.equals(type)) {
                        record.setType(CommonUtils.getAppContext().getString(R.string.traffic_recharge));
                        // Recharges are shown with a plus sign; the amount field passes through
                        // hexStr2Str and then fenToYuan.
                        String moneyStr = "+"+ ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(money));
                        record.setMoney(moneyStr);
                    }
                    else if (CARD_RECORD_TYPE_CUSTOM1_SUZHOU.equals(type) ||
                            CARD_RECORD_TYPE_CUSTOM2_SUZHOU.equals(type)) {
                        record.setType(CommonUtils.getAppContext().getString(R.string.traffic_custom));
                        // Both consumption codes get the same label and a minus sign.
                        String moneyStr = "-"+ ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(money));
                        record.setMoney(moneyStr);
                    }

                    // Keeps characters 4–12 of the time field as two pairs joined by a dot, a
                    // space, then two pairs joined by a colon, dropping the first four and last
                    // two characters.
                    String time = tradeTime.substring(4, 6) + "." + tradeTime.substring(6, 8) + " "
                        + tradeTime.substring(8, 10) + ":" + tradeTime.substring(10, 12);
                    record.setTime(time);

                    result.add(record);
                }
            }
        }
        return result;
    }

    @Override
    public List<TradeRecord> parseRecordToSer(List<String> rawRecordList) throws Exception {
        List<TradeRecord> result = new ArrayList<TradeRecord>();
        for (int i=0; i<rawRecordList.size(); i++) {
            String rawRecord = rawRecordList.get(i);
            // Same length, status-word and type filter as parseRecordToUi, so both methods keep
            // the same records from a given list.
            if (rawRecord.length()<=45)
            {
                continue;
            }
            String sw = rawRecord.substring(rawRecord.length()-4);
            String money = rawRecord.substring(10,18);
            String type = rawRecord.substring(18,20);
            String tradeTime = rawRecord.substring(32,46);

            if (SharkeyConstants.CARD_SUCCESS_CODE.equals(sw)) {
                if (CARD_RECORD_TYPE_RECHARGE_SUZHOU.equals(type) ||
                        CARD_RECORD_TYPE_CUSTOM1_SUZHOU.equals(type) || CARD_RECORD_TYPE_CUSTOM2_SUZHOU.equals(type)) {
                    TradeRecord record = new TradeRecord();
                    if (CARD_RECORD_TYPE_RECHARGE_SUZHOU.equals(type)) {
                        // The service form gives the direction as a trade type, 1 for recharge and
                        // 0 for consumption, instead of a signed amount.
                        record.setTradeType("1");
                    }
                    else if (CARD_RECORD_TYPE_CUSTOM1_SUZHOU.equals(type) ||
                            CARD_RECORD_TYPE_CUSTOM2_SUZHOU.equals(type)) {
                        record.setTradeType("0");
                    }
                    // The amount is unsigned here because the trade type already carries the
                    // direction.
                    record.setTradeMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(money)));

                    // The full 14-character time field is kept unformatted, and the whole raw
                    // record, status word included, is stored with it.
                    record.setTradeTime(tradeTime);

                    record.setTradeRawData(rawRecord);
                    result.add(record);
                }
            }
        }
        return result;
    }
}
