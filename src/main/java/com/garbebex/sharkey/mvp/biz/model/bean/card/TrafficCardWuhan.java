/*
 * Reads a Wuhan transit card's balance and its logical card number over APDU commands. getBalance
 * reuses the inherited balance query, then converts its fen result to a yuan string capped at
 * 9999.99. getCardNumFromDevice sends the verify and read commands of APDU_WUHAN_LOGIC_CARDNUM in
 * order and takes a 16-character card number from the read response, returning an empty string on
 * any failure.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardWuhan extends TrafficCardBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardWuhan.class.getSimpleName());

    /**
     * Sent in this order; only the response to the second command, the READ, is parsed.
     */
    public static final String[] APDU_WUHAN_LOGIC_CARDNUM = {
            // VERIFY PIN
            "0020000003123456",
            // READ
            "00B095001F"
    };

    /**
     * Balance cap in fen; 999999 fen equals the 9999.99 yuan shown for anything larger.
     */
    public static final int BALANCE_WUHAN_MAX = 999999;
    public static final String BALANCE_WUHAN_MAX_YUAN = "9999.99";

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_wuhan_name);
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_WUHAN;
    }

    @Override
    public String getBalance() throws Exception {
        String result = super.getBalance();
        // An empty result from the inherited query means the card read failed, and it is passed on
        // unchanged.
        if (result==null || result.length()==0)
            return result;

        long fen = ByteBuffer.hexStr2Int(result);
        LOGGER.info("SHARKEY_TRAFFIC武汉余额计算结果为："+fen+"分，下面进行显示");
        if (fen>BALANCE_WUHAN_MAX) {
            result = BALANCE_WUHAN_MAX_YUAN;
            LOGGER.info("SHARKEY_TRAFFIC武汉余额查询结果为："+result+"，但超出范围，返回上限值"+ BALANCE_WUHAN_MAX_YUAN);
        }
        else {
            result = ByteBuffer.fenIntToYuanStr(fen);
            LOGGER.info("SHARKEY_TRAFFIC武汉余额查询结果为："+result);
        }
        return result;
    }

    @Override
    public String getCardNumFromDevice() throws Exception {
        // Holds each raw response in turn; result stays empty unless the read response passes the
        // length check.
        String ret2 = "";
        String result = "";
        for (int i=0; i<APDU_WUHAN_LOGIC_CARDNUM.length; i++) {
            ret2 = ApduUtil.sendSingleApdu(APDU_WUHAN_LOGIC_CARDNUM[i]);

            if(!ApduUtils.isApduReturnSucc(ret2)) {
                return result;
            }

            if (i==1) {
                // The response without its four-character status word must hold at least 40
                // characters, and characters 24–40 are returned as the card number.
                ret2 = ret2.substring(0,ret2.length()-4);
                if (ret2==null || ret2.length()<40) {
                    LOGGER.debug("卡号（逻辑卡号）卡片返回值为["+ret2+"],返回长度错误，结束查询");
                    return result;
                }
                LOGGER.debug("卡号（逻辑卡号）卡片返回值为["+ret2+"]");

                result = ret2.substring(24,40);
                LOGGER.debug("卡号（逻辑卡号）为["+result+"]");
            }

        }
        return result;
    }
}
