/*
 * Reads a Yangzhou transit card's balance by sending a select command and then a get-balance
 * command, returning an empty string at the first unsuccessful response. The balance field is the
 * second response without its four-character status word, read as fen and converted to a yuan
 * string. Unlike the Suzhou and Wuhan classes, no upper cap is applied to the value.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardYangzhou extends TrafficCardBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardYangzhou.class.getSimpleName());

    /**
     * Sent in order by getBalance; only the response to the second command carries the balance.
     */
    public static final String[] APDU_QUERY_BALANCE_NANJING = {
            // SELECT 0018
            "00A40000020018",
            // GET BALANCE
            "805C000204"
    };

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_yangzhou_name);
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_YANGZHOU;
    }

    @Override
    public String getBalance() throws Exception {
        String result = "";
        for (int i=0; i<APDU_QUERY_BALANCE_NANJING.length; i++) {
            String ret = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_NANJING[i]);
            if(!isApduReturnSuccess(APDU_QUERY_BALANCE_NANJING[i],ret)) {
                return result;
            }
            if (i==1) {
                // The last four characters of the response are the status word and are cut off
                // before parsing.
                result = ret.substring(0,ret.length()-4);
                if (result==null || result.length()==0) {
                    LOGGER.info("SHARKEY_TRAFFIC余额卡片返回值为[" + result + "],返回错误，结束查询");
                    return result;
                }
                LOGGER.info("SHARKEY_TRAFFIC通余额卡片返回值为[" + result + "]");
            }
        }
        long fen = ByteBuffer.hexStr2Int(result);
        LOGGER.info("SHARKEY_TRAFFIC南京余额计算结果为："+fen+"分，下面进行显示");
        // There is no cap check here, so the fen value is converted directly whatever its size.
        result = ByteBuffer.fenIntToYuanStr(fen);
        LOGGER.info("SHARKEY_TRAFFIC南京余额查询结果为："+result);
        return result;
    }

}
