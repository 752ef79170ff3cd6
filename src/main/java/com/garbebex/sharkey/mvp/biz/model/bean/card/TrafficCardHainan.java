/*
 * Reads a Hainan card's balance and card number by sending fixed APDU commands through ApduUtil
 * one at a time. The reply to the second balance command is stripped of its status word, parsed
 * and capped at 999999 before conversion. The card number is the card-number reply minus its
 * status word, with no length check or further parsing. A failed step ends the query with an empty
 * string.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardHainan extends TrafficCardBean {
    /**
     * The first entry must succeed before the second is sent; only the second reply is parsed for
     * the balance.
     */
    public static final String[] APDU_QUERY_BALANCE_HAINAN =
            { "00A404000F4D4F542E494E544552434954593031", "805c000204" };

    public static final String[] APDU_QUERY_CARD_NUM_HAINAN = { "00B0840008" };

    private static final Logger LOGGER =
            LoggerFactory.getLogger( TrafficCardHainan.class.getSimpleName() );

    public static final int BALANCE_BASE_MAX = 999999;// 余额的最大可能值

    public static final String BALANCE_BASE_MAX_YUAN = "9999.99";// 如果超过最大可能值,标识显示该值

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString( R.string.traffic_hainan_name );
    }

    @Override
    public String getBalance() throws Exception {
        String rspFmSe = "";
        for (int i = 0; i < APDU_QUERY_BALANCE_HAINAN.length; i++) {
            rspFmSe = ApduUtil.sendSingleApdu( APDU_QUERY_BALANCE_HAINAN[i] );
            if (isApduReturnSuccess( APDU_QUERY_BALANCE_HAINAN[i], rspFmSe )) {
                if (i == 1) {
                    // Removes the four trailing hex characters of the status word.
                    String rspGQ = rspFmSe.substring( 0, rspFmSe.length() - 4 );
                    if (rspGQ == null || rspGQ.length() == 0) {
                        LOGGER.info("SHARKEY_TRAFFIC海南余额卡片返回值为[" + rspGQ + "],返回空串，结束查询");
                        return "";
                    }
                    else {
                        LOGGER.info("SHARKEY_TRAFFIC海南余额卡片返回值为[" + rspGQ + "]");
                        rspFmSe = rspGQ;
                    }
                }
            }
            else {
                return "";
            }
        }
        long tmp = ByteBuffer.hexStr2Int( rspFmSe );
        LOGGER.info("SHARKEY_TRAFFIC海南余额计算结果为：" + tmp + "分，下面进行显示");
        // Example: a parsed value of 1000000 exceeds 999999, so the fixed string 9999.99 is
        // returned.
        if (tmp > BALANCE_BASE_MAX) {
            LOGGER.info("SHARKEY_TRAFFIC海南余额查询结果为：" + BALANCE_BASE_MAX_YUAN + "，但超出范围，返回上限值"
                    + BALANCE_BASE_MAX_YUAN);
            rspFmSe = BALANCE_BASE_MAX_YUAN;
        }
        else {
            rspFmSe = ByteBuffer.fenIntToYuanStr( tmp );
            LOGGER.info("SHARKEY_TRAFFIC海南余额查询结果为：" + rspFmSe);
        }
        return rspFmSe;
    }

    @Override
    public String getCardNumFromDevice() throws Exception {

        String cardNum = "";
        String rsp = "";
        for (int i = 0; i < APDU_QUERY_CARD_NUM_HAINAN.length; i++) {
            rsp = ApduUtil.sendSingleApdu( APDU_QUERY_CARD_NUM_HAINAN[i] );
            if (ApduUtils.isApduReturnSucc( rsp )) {
                if (i == 0) {
                    // Unlike Harbin, whatever length remains after removing the status word is
                    // returned as the card number.
                    cardNum = rsp.substring( 0, rsp.length() - 4 );
                    LOGGER.info("SHARKEY_TRAFFIC解析得到海南卡号[" + cardNum + "]");
                }
            }
            else {
                // Empty result when the only command fails.
                return cardNum;
            }
        }
        return cardNum;
    }

    @Override public int getCityCode() {
        return SharkeyConstants.CITY_HAINAN;
    }
}
