/*
 * Reads a Chongqing card's balance by sending a fixed two-command APDU sequence through ApduUtil
 * and turning the last reply into a display string, capped at a fixed ceiling. A failed step ends
 * the query with an empty string. The city name comes from an app resource and the city code from
 * SharkeyConstants.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardChongqing extends TrafficCardBean {

    /**
     * getBalance sends these in array order and parses only the reply to the entry at index 1, so
     * reordering them moves the balance read onto the wrong reply.
     */
    public static final String[] APDU_QUERY_BALANCE_CHONGQING =
            { "00A40000023F01", "805c000204" };

    private static final Logger LOGGER =
            LoggerFactory.getLogger( TrafficCardChongqing.class.getSimpleName() );

    /**
     * The check is made on the parsed value before conversion; anything above it is shown as
     * BALANCE_BASE_MAX_YUAN instead.
     */
    public static final int BALANCE_BASE_MAX = 999999;// 余额的最大可能值

    public static final String BALANCE_BASE_MAX_YUAN = "9999.99";// 如果超过最大可能值，标识显示该值

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString( R.string.traffic_chongqing_name );
    }

    @Override
    public String getBalance() throws Exception {
        String rspFmSe = "";
        for (int i = 0; i < APDU_QUERY_BALANCE_CHONGQING.length; i++) {
            rspFmSe = ApduUtil.sendSingleApdu( APDU_QUERY_BALANCE_CHONGQING[i] );
            if (isApduReturnSuccess( APDU_QUERY_BALANCE_CHONGQING[i], rspFmSe )) {
                if (i == 1) {
                    // Drops the trailing four hex characters, the two-byte status word, leaving
                    // only the balance digits.
                    String balanceHex = rspFmSe.substring( 0, rspFmSe.length() - 4 );
                    if (balanceHex == null || balanceHex.length() == 0) {
                        LOGGER.info("SHARKEY_TRAFFIC重庆余额卡片返回值为[" + balanceHex + "],返回空串，结束查询");
                        return "";
                    } else {
                        LOGGER.info("SHARKEY_TRAFFIC重庆余额卡片返回值为[" + balanceHex + "]");
                        rspFmSe = balanceHex;
                    }
                }
            } else {
                // A failure at either step aborts before any balance is parsed.
                return "";
            }
        }
        long balanceInt = ByteBuffer.hexStr2Int( rspFmSe );
        LOGGER.info("SHARKEY_TRAFFIC重庆余额计算结果为：" + balanceInt + "分，下面进行显示");
        // Example: a parsed value of 1000000 exceeds 999999, so the fixed string 9999.99 is
        // returned; 999999 itself still goes through fenIntToYuanStr.
        if (balanceInt > BALANCE_BASE_MAX) {
            LOGGER.info("SHARKEY_TRAFFIC重庆余额查询结果为：" + BALANCE_BASE_MAX_YUAN + "，但超出范围，返回上限值"
                    + BALANCE_BASE_MAX_YUAN);
            rspFmSe = BALANCE_BASE_MAX_YUAN;
        } else {
            rspFmSe = ByteBuffer.fenIntToYuanStr( balanceInt );
            LOGGER.info("SHARKEY_TRAFFIC重庆余额查询结果为：" + rspFmSe);
        }
        return rspFmSe;
    }


    @Override public int getCityCode() {
        return SharkeyConstants.CITY_CHONGQING;
    }
}
