/*
 * Reads a Hangzhou card's balance, card number and transaction records with APDU commands sent
 * through ApduUtil. The balance uses a two-command sequence whose last reply is stripped, parsed
 * and capped, and the card number comes from one command's reply minus its status word. Records
 * are read one by one from index 1 to 10 by writing the record number into a single command
 * template. The read stops at the first failed reply or at a record whose type field marks it
 * empty, and the records come back as raw reply strings.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrafficCardHangzhou extends TrafficCardBean {
    private static final Logger LOGGER =
            LoggerFactory.getLogger( TrafficCardHangzhou.class.getSimpleName() );

    private static final String[] APDU_QUERY_BALANCE_HANGZHOU =
            { "00A4040009A00000000386980701", "805C000204" };

    private static final String APDU_QUERY_CARDNUM = "00B0950C08";

    private static final String APDU_QUERY_RECORD = "00B201C400";

    public static final int BALANCE_MAX = 999999;// 杭州余额的最大可能值

    public static final String BALANCE_MAX_YUAN = "9999.99";//杭州卡片如果超过最大可能值标识里显示的值

    @Override
    public String getCityName() {
        return CommonUtils.getAppContext().getString( R.string.traffic_hangzhou_name );
    }

    @Override
    public String getBalance() throws Exception {
        String rspFmSE = "";
        for (int i = 0; i < APDU_QUERY_BALANCE_HANGZHOU.length; i++) {
            rspFmSE = ApduUtil.sendSingleApdu( APDU_QUERY_BALANCE_HANGZHOU[i] );
            if (isApduReturnSuccess( APDU_QUERY_BALANCE_HANGZHOU[i], rspFmSE )) {
                // Tests against the array's last index rather than a fixed number, so added
                // commands still leave the balance read on the final reply.
                if (i == APDU_QUERY_BALANCE_HANGZHOU.length - 1) {
                    String rspGQ = rspFmSE.substring( 0, rspFmSE.length() - 4 );
                    if (rspGQ == null || rspGQ.length() == 0) {
                        LOGGER.info("SHARKEY_TRAFFIC杭州余额卡片返回值为[" + rspGQ + "],返回空串，结束查询");
                        return "";
                    }
                    else {
                        LOGGER.info("SHARKEY_TRAFFIC杭州余额卡片返回值为[" + rspGQ + "]");
                        rspFmSE = rspGQ;
                    }
                }
            }
            else {
                return "";
            }
        }
        long tmp = ByteBuffer.hexStr2Int( rspFmSE );
        LOGGER.info("SHARKEY_TRAFFIC杭州余额计算结果为：" + tmp + "分，下面进行显示");
        if (tmp > BALANCE_MAX) {
            LOGGER.info("SHARKEY_TRAFFIC杭州余额查询结果为：" + BALANCE_MAX_YUAN + "，但超出范围，返回上限值"
                    + BALANCE_MAX_YUAN);
            rspFmSE = BALANCE_MAX_YUAN;
        }
        else {
            rspFmSE = ByteBuffer.fenIntToYuanStr( tmp );
            LOGGER.info("SHARKEY_TRAFFIC杭州余额查询结果为：" + rspFmSE);
        }
        return rspFmSE;
    }

    @Override
    public List<String> getRecordFromDevice() throws Exception {
        // Converted to bytes once so the record-number byte can be rewritten in place on each
        // pass.
        byte[] recordDST = HexSupport.toBytesFromHex( APDU_QUERY_RECORD );
        String rspRecord;
        List<String> list = new ArrayList<String>();
        // 依次读取第1到第10条记录，类型字段为00或ff时结束
        for (int i = 1; i <= 10; i++) {
            // Byte index 2 of the command is set to the loop counter, so pass 3 sends the template
            // with that byte set to 3.
            recordDST[2] = HexSupport.toByteFromInt( i );
            rspRecord = ApduUtil.sendSingleApdu( HexSupport.toHexFromBytes( recordDST ) );
            if (ApduUtils.isApduReturnSucc( rspRecord )) {
                //根据类型字段判断有效性
                if ("00".equals( rspRecord.substring( 18, 20 ) ) || ( "ff".equalsIgnoreCase(
                        rspRecord
                                .substring( 18, 20 ) ) )) {
                    LOGGER.info("SHARKEY_TRAFFIC第" + i + "条apdu指令返回数据[" + rspRecord
                            + "]类型字段为00或ff，没有交易记录了，结束查询");
                    break;
                }
                // The full reply, including its status word, is stored.
                list.add( rspRecord );
            }
            else {
                // A failed reply also ends the read and keeps the records already collected.
                break;
            }
        }
        return list;
    }

    @Override
    public String getCardNumFromDevice() throws Exception {
        String cardNum = "";
        String rsp = "";
        rsp = ApduUtil.sendSingleApdu( APDU_QUERY_CARDNUM );
        if (ApduUtils.isApduReturnSucc( rsp )) {
            cardNum = rsp.substring( 0, rsp.length() - 4 );
            LOGGER.info("SHARKEY_TRAFFIC hangzhouCardNum[{}]", cardNum );
        }
        else {
            // Logs the failing reply and returns an empty string.
            LOGGER.error("SHARKEY_TRAFFIC hangzhouCardNum error [{}]", rsp );
            return cardNum;
        }
        return cardNum;
    }

    @Override
    public int getCityCode() {
        return SharkeyConstants.CITY_HANGZHOU;
    }
}
