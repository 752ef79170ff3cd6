/*
 * Reads the Zhengzhou transit card balance and card number over APDU, and also supplies a city
 * background image. getBalance takes the parent's hex fen string, converts it to yuan and caps it
 * at 9999.99. getCardNumFromDevice selects the ADF and reads a record. It takes 8 chars from the
 * response, prefixes "66606" and appends a check digit made by XORing the digits.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardZhengzhou extends TrafficCardBean {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardZhengzhou.class.getSimpleName());

    /**
     * 郑州卡号查询APDU
     */
    public static final String[] APDU_QUERY_CARD_NUM_ZHENGZHOU = {
            // SELECT ADF
            "00a40000021001",
            // GET CardNum
            "00b0950000",
    };

    public static final int BALANCE_ZHENGZHOU_MAX = 999999;
    public static final String BALANCE_ZHENGZHOU_MAX_YUAN = "9999.99";

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_zhengzhou_name);
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_ZHENGZHOU;
    }

    @Override
    public int getCardBgImage() {
        return R.drawable.main_city_bg_zhengzhou;
    }

    @Override
    public String getBalance() throws Exception {
        // A null or empty result from the parent means the query failed. It is returned unchanged
        // before any hex parsing is tried.
        String result = super.getBalance();
        if (result==null || result.length()==0)
            return result;

        long fen = ByteBuffer.hexStr2Int(result);
        LOGGER.info("SHARKEY_TRAFFIC郑州余额计算结果为："+fen+"分，下面进行显示");
        // Any value above 999999 fen is shown as the cap. For example, hex "000F4240" is 1000000
        // fen and yields 9999.99.
        if (fen>BALANCE_ZHENGZHOU_MAX) {
            result = BALANCE_ZHENGZHOU_MAX_YUAN;
            LOGGER.info("SHARKEY_TRAFFIC郑州余额查询结果为："+result+"，但超出范围，返回上限值"+ BALANCE_ZHENGZHOU_MAX_YUAN);
        }
        else {
            result = ByteBuffer.fenIntToYuanStr(fen);
            LOGGER.info("SHARKEY_TRAFFIC郑州余额查询结果为："+result);
        }
        return result;
    }

    @Override
    public String getCardNumFromDevice() throws Exception {
        String rsp = "";
        String ret2 = "";
        String result = "";

        // ret2 ends up holding the READ response with its status word still attached. Any failed
        // command returns an empty string at once.
        for (int i=0; i<APDU_QUERY_CARD_NUM_ZHENGZHOU.length; i++) {
            rsp = ApduUtil.sendSingleApdu(APDU_QUERY_CARD_NUM_ZHENGZHOU[i]);
            //解析返回值
            if (!ApduUtils.isApduReturnSucc(rsp)) {
                LOGGER.error("SHARKEY_TRAFFIC ApduReturn error [{}]", rsp);
                return "";
            } else {
                ret2 = rsp;
            }
        }

        //截取卡号
        if (ret2.length() > 40){
            // The length check counts the status word still on ret2. Chars 32-40 give 8 chars, so
            // the prefixed number is 13 chars long before the check digit is added.
            String cardNum20 = ret2.substring(32,40);
            LOGGER.info("SHARKEY_TRAFFIC parse zhengzhou cardNum[{}]", cardNum20);
            //前缀“66606”+卡号，求校验位
            String cardNum15 = "66606" + cardNum20;

            // 各位数字依次异或
            byte checkResult = 0x00;
            // Each char is parsed as a decimal digit. A hex letter here makes Byte.parseByte throw
            // NumberFormatException.
            for(int i = 0; i < cardNum15.length(); i++){
                Byte subByte = Byte.parseByte(cardNum15.substring(i, i + 1));
                checkResult = (byte) (subByte ^ checkResult);
            }

            //校验位
            String zhengzhouCheckData = Integer.toString(checkResult % 10);

            // An XOR of digits 0-9 lies in 0-15, so % 10 folds it to one digit; for example, 12
            // gives 2. The prefix digits 6,6,6,0,6 cancel to 0. With card part "00000001" the XOR
            // is 1, and the result is "66606000000011".
            result = cardNum15 + zhengzhouCheckData;
            LOGGER.info("SHARKEY_TRAFFIC parse zhengzhou fial cardNum[{}]", result);
        }else {
            // A response of 40 chars or fewer gives an empty string, the same result as a failed
            // command.
            result = "";
        }
        return result;
    }


}
