/*
 * Reads the Xuzhou transit card balance over APDU and turns it into a yuan string for display.
 * getBalance sends the two commands in APDU_QUERY_BALANCE_XUZHOU in order. It keeps only the GET
 * BALANCE response, parses it as hex fen, converts it to yuan and caps large values. The city name
 * comes from app resources and the city code from SharkeyConstants.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardXuzhou extends TrafficCardBean {

    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardXuzhou.class.getSimpleName());

    /**
     * 徐州交通卡余额查询APDU
     */
    public static final String[] APDU_QUERY_BALANCE_XUZHOU = {
            // SELECT 3F01
            "00A40000023F01",
            // GET BALANCE
            "805c000204"
    };

    /**
     * 999999 fen is 9999.99 yuan. These two constants must match, because the cap string is
     * returned directly rather than computed from the int.
     */
    public static final int BALANCE_BASE_MAX = 999999;
    public static final String BALANCE_BASE_MAX_YUAN = "9999.99";

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_xuzhou_name);
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_XUZHOU;
    }

    @Override
    public String getBalance() throws Exception {
        String result = "";
        // The commands run as select 3F01, then GET BALANCE. Any failure returns an empty string.
        for (int i=0; i<APDU_QUERY_BALANCE_XUZHOU.length; i++) {
            String ret = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_XUZHOU[i]);
            if(!isApduReturnSuccess(APDU_QUERY_BALANCE_XUZHOU[i],ret)) {
                return result;
            }
            // 徐州余额卡
            if (i==1) {
                // The last 4 hex chars are the status word, and what is left is the balance in hex
                // fen. For example, "000003E8" parses to 1000 fen, which is 10 yuan.
                result = ret.substring(0,ret.length()-4);
                if (result==null || result.length()==0) {
                    LOGGER.info("SHARKEY_TRAFFIC徐州余额卡片返回值为[" + result + "],返回空串，结束查询");
                    return result;
                }
                LOGGER.info("SHARKEY_TRAFFIC徐州余额卡片返回值为[" + result + "]");
            }
        }
        long fen = ByteBuffer.hexStr2Int(result);
        LOGGER.info("SHARKEY_TRAFFIC徐州余额计算结果为："+fen+"分，下面进行显示");
        // Balances above 999999 fen are shown as the 9999.99 yuan cap.
        if (fen>BALANCE_BASE_MAX) {
            result = BALANCE_BASE_MAX_YUAN;
            LOGGER.info("SHARKEY_TRAFFIC徐州余额查询结果为："+result+"，但超出范围，返回上限值"+ BALANCE_BASE_MAX_YUAN);
        }
        else {
            result = ByteBuffer.fenIntToYuanStr(fen);
            LOGGER.info("SHARKEY_TRAFFIC徐州余额查询结果为："+result);
        }
        return result;
    }

}
