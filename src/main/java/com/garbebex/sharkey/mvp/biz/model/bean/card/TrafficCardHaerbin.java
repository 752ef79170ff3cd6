/*
 * Reads a Harbin card's balance and card number with APDU commands sent one at a time through
 * ApduUtil. The balance sequence has three commands, the last of whose replies holds the balance,
 * capped at a lower ceiling than the other city cards here; any failed step returns an empty
 * string. The card number uses one command whose reply must leave exactly 16 characters before it
 * is passed to ByteBuffer.paserHarbinCardNum.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardHaerbin extends TrafficCardBean {
    public static final String[] APDU_QUERY_BALANCE_HAERBIN =
            { "00A40000023F00", "00A40000023F01", "805C000204" };

    public static final String[] APDU_QUERY_CARD_NUM_HAERBIN = { "00B0950C08" };

    private static final Logger LOGGER =
            LoggerFactory.getLogger( TrafficCardHaerbin.class.getSimpleName() );

    /**
     * Lower than in the other city cards shown: parsed values above 100000 are shown as 1000.00.
     */
    public static final int BALANCE_BASE_MAX = 100000;// 余额的最大可能值

    public static final String BALANCE_BASE_MAX_YUAN = "1000.00";// 如果超过最大可能值,标识显示该值

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString( R.string.traffic_haerbin_name );
    }

    @Override
    public String getBalance() throws Exception {
        String respFmSe = "";
        for (int i = 0; i < APDU_QUERY_BALANCE_HAERBIN.length; i++) {
            respFmSe = ApduUtil.sendSingleApdu( APDU_QUERY_BALANCE_HAERBIN[i] );
            if (isApduReturnSuccess( APDU_QUERY_BALANCE_HAERBIN[i], respFmSe )) {
                if (i == 2) {
                    // Strips the trailing two-byte status word, four hex characters.
                    String rspGQ = respFmSe.substring( 0, respFmSe.length() - 4 );
                    if (rspGQ == null || rspGQ.length() == 0) {
                        LOGGER.info("SHARKEY_TRAFFIC哈尔滨余额卡片返回值为[" + rspGQ + "],返回空串，结束查询");
                        return "";
                    }
                    else {
                        LOGGER.info("SHARKEY_TRAFFIC哈尔滨余额卡片返回值为[" + rspGQ + "]");
                        respFmSe = rspGQ;
                    }
                }
            }
            else {
                return "";
            }
        }
        long balanceInt = ByteBuffer.hexStr2Int( respFmSe );
        LOGGER.info("SHARKEY_TRAFFIC哈尔滨余额计算结果为：" + balanceInt + "分，下面进行显示");
        // Example: 100000 is not greater than the ceiling, so it is converted; 100001 returns
        // 1000.00.
        if (balanceInt > BALANCE_BASE_MAX) {
            LOGGER.info("SHARKEY_TRAFFIC哈尔滨余额查询结果为：" + BALANCE_BASE_MAX_YUAN + "，但超出范围，返回上限值"
                    + BALANCE_BASE_MAX_YUAN);
            respFmSe = BALANCE_BASE_MAX_YUAN;
        }
        else {
            respFmSe = ByteBuffer.fenIntToYuanStr( balanceInt );
            LOGGER.info("SHARKEY_TRAFFIC哈尔滨余额查询结果为：" + respFmSe);
        }
        return respFmSe;
    }

    @Override
    public String getCardNumFromDevice() throws Exception {
        String cardNum = "";
        String rsp = "";
        for (int i = 0; i < APDU_QUERY_CARD_NUM_HAERBIN.length; i++) {
            rsp = ApduUtil.sendSingleApdu( APDU_QUERY_CARD_NUM_HAERBIN[i] );
            if (ApduUtils.isApduReturnSucc( rsp )) {
                if (i == 0) {
                    // The reply minus its status word; only a 16-character result goes on to be
                    // parsed.
                    cardNum = rsp.substring( 0, rsp.length() - 4 );
                    // On a wrong length the raw, unparsed string is returned, so callers may
                    // receive either form.
                    if (null == cardNum || cardNum.length() != 16) {
                        LOGGER.info("SHARKEY_TRAFFIC哈尔滨卡号返回[" + cardNum + "]不是16位，返回错误！！");
                        return cardNum;
                    }
                    cardNum = ByteBuffer.paserHarbinCardNum( cardNum );
                    LOGGER.info("SHARKEY_TRAFFIC解析得到哈尔滨卡号[" + cardNum + "]");
                }
            }
            else {
                // A failed reply returns an empty string, since cardNum has not been set yet.
                return cardNum;
            }
        }
        return cardNum;
    }

    @Override public int getCityCode() {
        return SharkeyConstants.CITY_HAERBIN;
    }

}
