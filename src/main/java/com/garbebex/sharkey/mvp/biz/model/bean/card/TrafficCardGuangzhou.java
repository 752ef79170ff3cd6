/*
 * Talks to a Guangzhou card with APDU commands sent one at a time through ApduUtil; balance, card
 * number and transaction records each use their own fixed command sequence. Each sequence runs in
 * array order and stops at the first failed reply, returning an empty result instead of throwing.
 * The balance reply is parsed and capped, the card number is cut from a fixed position in its
 * reply, and the record read first runs a verification sequence before handing over to the
 * inherited record reader.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardGuangzhou extends TrafficCardBean {

    public static final String[] APDU_QUERY_BALANCE_GUANGZHOU =
            { "00A4000002DDF1", "00A4000002ADF3", "805C000204" };

    /**
     * All three must succeed before getRecordFromDevice hands over to the inherited reader; any
     * failure returns an empty list.
     */
    public static final String[] APDU_VERIFY_PIN_GUANGZHOU =
            { "00A4000002DDF1", "00A4000002ADF3", "0020000003123456" };

    public static final String[] APDU_QUERY_CARDNUM_GUANGZHOU =
            { "00A4000002DDF1", "00B0950808" };

    private static final Logger LOGGER =
            LoggerFactory.getLogger( TrafficCardGuangzhou.class.getSimpleName() );

    public static final int BALANCE_BASE_MAX = 999999;// 余额的最大可能值

    public static final String BALANCE_BASE_MAX_YUAN = "9999.99";// 如果超过最大可能值，标识显示该值

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString( R.string.traffic_guangzhou_name );
    }

    @Override
    public String getBalance() throws Exception {
        String rspFmSe = "";
        for (int i = 0; i < APDU_QUERY_BALANCE_GUANGZHOU.length; i++) {
            rspFmSe = ApduUtil.sendSingleApdu( APDU_QUERY_BALANCE_GUANGZHOU[i] );
            if (isApduReturnSuccess( APDU_QUERY_BALANCE_GUANGZHOU[i], rspFmSe )) {
                if (i == 2) {
                    // Index 2 is the last command; its reply minus the four-character status word
                    // holds the balance.
                    String balanceHex = rspFmSe.substring( 0, rspFmSe.length() - 4 );
                    if (balanceHex == null || balanceHex.length() == 0) {
                        LOGGER.info("SHARKEY_TRAFFIC余额卡片返回值为[" + balanceHex + "],返回空串，结束查询");
                        return "";
                    }
                    else {
                        LOGGER.info("SHARKEY_TRAFFIC余额卡片返回值为[" + balanceHex + "]");
                        rspFmSe = balanceHex;
                    }
                }
            }
            else {
                return "";
            }
        }
        long balanceInt = ByteBuffer.hexStr2Int( rspFmSe );
        LOGGER.info("SHARKEY_TRAFFIC余额计算结果为：" + balanceInt + "分，下面进行显示");
        // Example: a parsed value of 1000000 is above 999999, so 9999.99 is returned.
        if (balanceInt > BALANCE_BASE_MAX) {
            LOGGER.info("SHARKEY_TRAFFIC余额查询结果为：" + BALANCE_BASE_MAX_YUAN + "，但超出范围，返回上限值"
                    + BALANCE_BASE_MAX_YUAN);
            rspFmSe = BALANCE_BASE_MAX_YUAN;
        }
        else {
            rspFmSe = ByteBuffer.fenIntToYuanStr( balanceInt );
            LOGGER.info("SHARKEY_TRAFFIC余额查询结果为：" + rspFmSe);
        }
        return rspFmSe;
    }

    @Override
    public String getCardNumFromDevice() throws Exception {
        String cardNum = "";
        String rsp = "";
        for (int i = 0; i < APDU_QUERY_CARDNUM_GUANGZHOU.length; i++) {
            rsp = ApduUtil.sendSingleApdu( APDU_QUERY_CARDNUM_GUANGZHOU[i] );
            // Success here is judged by ApduUtils.isApduReturnSucc on the reply alone, unlike
            // getBalance, which also passes the command.
            if (ApduUtils.isApduReturnSucc( rsp )) {
                // Replies of 15 characters or fewer leave cardNum empty. For a 20-character reply
                // the card number is characters 6 to 15, the ten characters just before the status
                // word.
                if (i == 1 && rsp.length() > 15) {
                    cardNum = rsp.substring( rsp.length() - 14, rsp.length() - 4 );
                    LOGGER.info("SHARKEY_TRAFFIC广州查询卡号成功，卡号[" + cardNum + "]");
                }
            }
            else {
                // Returns whatever has been read so far, which is empty if the first command
                // fails.
                return cardNum;
            }
        }
        return cardNum;
    }

    @Override
    public List<String> getRecordFromDevice() throws Exception {

        List<String> ret = new ArrayList<String>();
        String rsp;
        for (int i = 0; i < APDU_VERIFY_PIN_GUANGZHOU.length; i++) {
            rsp = ApduUtil.sendSingleApdu( APDU_VERIFY_PIN_GUANGZHOU[i] );
            if (ApduUtils.isApduReturnSucc( rsp )) {
                continue;
            }
            else {
                return ret;
            }
        }
        // Reached only after all three commands succeed.
        return super.getRecordFromDevice();
    }

    @Override
    public int getCardBgImage() {
        return R.drawable.main_city_bg_guangzhou;
    }

    @Override public int getCityCode() {
        return SharkeyConstants.CITY_GUANGZHOU;
    }
}
