/*
 * Reads a bank card's number through APDU commands, caches it in the device card database, and
 * turns one-letter card status codes into stored integers and those integers into display text.
 * getCardNum needs a connected device from SharkeyDeviceModel. It looks the number up by the
 * device serial number and card type 2, and only when nothing is stored does it select the
 * application with openFile, read the record and save a non-empty result. getCardStatusFromSerToDb
 * and getCardDescFromDb form a pair: the first maps letters to SharkeyConstants.CARD_STATE_ZYT_*
 * values, and the second maps those values to string resources.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import android.content.Context;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.impl.DeviceCardInfoDbImpl;
import com.garbebex.sharkey.db.interf.IDeviceCardInfoDb;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardZyt extends BankCardBean{

    private static final Logger LOGGER = LoggerFactory
            .getLogger(BankCardZyt.class.getSimpleName());

    public static final int BALANCE_FEN_100000 = 100000;
    public static final String BALANCE_YUAN_1000 = "1000.00";



    /**
     * A longer select command than the one in BankCardZhonghang, though the constant names are the
     * same; openFile sends it, and getCardNumFromDevice reaches it through openFile.
     */
    public static final String[] APDU_OPEN_FILE_ZHONGHANG_BEIJING_BRANCH = {"00A4040008A000000333010101"}; //打开文件

    public static final String[] APDU_QUERY_CARD_NUM_ZHONGHANG_BEIJING_BRANCH = {"00B2011400"}; //查询卡号

    @Override
    public String getBankName() {
        return CommonUtils.getAppContext().getString(R.string.traffic_zhonghang_beijing_branch_name);
    }

    @Override
    public boolean openFile() {
        String apduOpenFile = APDU_OPEN_FILE_ZHONGHANG_BEIJING_BRANCH[0];
        String openFileRespDataWithStatus = ApduUtil.sendSingleApdu(apduOpenFile);
        if (!ApduUtils.isApduReturnSucc(openFileRespDataWithStatus)) {
            return false;
        }
        return true;
    }


    @Override
    public String getCardNum() {
        //优先从数据库取卡号，没有时再从设备读取并存库
        if (SharkeyDeviceModel.getSharkeyDevice() == null) {
            // Without a device there is no serial number to key the cache, so an empty string is
            // returned and the card is never read.
            return "";
        }
        String sn = SharkeyDeviceModel.getSharkeyDevice().getSn();
        IDeviceCardInfoDb deviceCardInfoDb = new DeviceCardInfoDbImpl();
        // Type 2 is the key for both this lookup and the later update, so the two literals must
        // stay equal for a saved number to be found again; a null or empty result counts as a
        // miss.
        String cardNum = deviceCardInfoDb.getCardNumByDeviceIdAndCardType(sn, 2);
        LOGGER.debug("WD zyt getCardNum from db, cardNum = " + cardNum);
        if(cardNum == null || cardNum.length() == 0) {
            // An empty result is not stored, so a later call tries the card again. A non-empty one
            // is saved, and later calls return it without touching the card.
            cardNum = getCardNumFromDevice();
            if(cardNum == null || cardNum.length() == 0) {
                //do nothing
            } else {
                //存入数据库数据库
                deviceCardInfoDb.updateCardNumByDeviceIdAndCardType(cardNum, sn, 2);
            }
        }
        return cardNum;
    }

    private String getCardNumFromDevice() {
        String cardNumStr = "";
        // The read-record command that follows works on the selected application, so selecting
        // comes first; a failed select ends the read with an empty string.
        boolean isSuc = openFile();
        if(!isSuc) {
            return "";
        }
        for (int i = 0; i < APDU_QUERY_CARD_NUM_ZHONGHANG_BEIJING_BRANCH.length; i++) {
            String apdu = APDU_QUERY_CARD_NUM_ZHONGHANG_BEIJING_BRANCH[i];
            String respApduStr = ApduUtil.sendSingleApdu(apdu);
            //添加状态字判断
            if (respApduStr == null || respApduStr.length() < 4) {
                LOGGER.info("SHARKEY_TRAFFIC" + "SHARKEY_TRAFFIC第" + i + "条apdu指令返回数据[" + respApduStr + "]异常，中行卡号结束查询");
                break;
            }
            if (!SharkeyConstants.CARD_SUCCESS_CODE.equals(respApduStr.substring(respApduStr.length()-4, respApduStr.length()))) {
                LOGGER.info("SHARKEY_TRAFFIC第" + i + "条apdu指令返回数据[" + respApduStr + "]状态字不为9000，中行卡号结束查询");
                break;
            }
            // The list holds one command, so only the first response is parsed, status word
            // included; a failure breaks out of the loop and leaves the empty string.
            if(i == 0) {
                cardNumStr = ByteBuffer.parserBankCardNum(respApduStr);
                LOGGER.info("SHARKEY_TRAFFIC解析得到Tag为5A的银行卡号[" + cardNumStr +"]");
            }
        }
        return cardNumStr;
    }

    /**
     * Matching is exact and case-sensitive with the literal on the left, so null, lower-case
     * letters or any other string map to CARD_STATE_ZYT_OTHER instead of throwing. For example,
     * "D" gives 312.
     */
    public int getCardStatusFromSerToDb(String cardStatus) {
        if ("P".equals(cardStatus)) {
            //发卡，只有余额，没有交易信息
            return SharkeyConstants.CARD_STATE_ZYT_P;
        } else if("E".equals(cardStatus)) {
            //注销
            return SharkeyConstants.CARD_STATE_ZYT_E;
        } else if("A".equals(cardStatus)) {
            //补卡
            return SharkeyConstants.CARD_STATE_ZYT_A;
        } else if("N".equals(cardStatus)) {
            //卡状态延期
            return SharkeyConstants.CARD_STATE_ZYT_N;
        } else if("T".equals(cardStatus)) {
            //换卡
            return SharkeyConstants.CARD_STATE_ZYT_T;
        } else if("G".equals(cardStatus)) {
            //升级
            return SharkeyConstants.CARD_STATE_ZYT_G;
        } else if("X".equals(cardStatus)) {
            //延期
            return SharkeyConstants.CARD_STATE_ZYT_X;
        } else if("K".equals(cardStatus)) {
            //不可用
            return SharkeyConstants.CARD_STATE_ZYT_K;
        } else if("L".equals(cardStatus)) {
            //可用，使用次数为0，有余额，无交易记录
            return SharkeyConstants.CARD_STATE_ZYT_L;
        } else if("R".equals(cardStatus)) {
            //余额同步
            return SharkeyConstants.CARD_STATE_ZYT_R;
        } else if("J".equals(cardStatus)) {
            //金额同步
            return SharkeyConstants.CARD_STATE_ZYT_J;
        } else if("D".equals(cardStatus)) {
            //挂失
            return SharkeyConstants.CARD_STATE_ZYT_D;
        } else {
            return SharkeyConstants.CARD_STATE_ZYT_OTHER;
        }
    }

    /**
     * 从数据库中取出卡片显示的文字描述
     */
    public static String getCardDescFromDb(Context context, int cardStateFromDb) {
        String cardDescStr = "";
        // Every value produced by getCardStatusFromSerToDb except CARD_STATE_ZYT_OTHER has its own
        // string resource; 313 and any other number fall to the default branch.
        switch(cardStateFromDb){
            case SharkeyConstants.CARD_STATE_ZYT_P:
                cardDescStr = context.getString(R.string.card_zyt_status_P);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_E:
                cardDescStr = context.getString(R.string.card_zyt_status_E);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_A:
                cardDescStr = context.getString(R.string.card_zyt_status_A);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_N:
                cardDescStr = context.getString(R.string.card_zyt_status_N);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_T:
                cardDescStr = context.getString(R.string.card_zyt_status_T);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_G:
                cardDescStr = context.getString(R.string.card_zyt_status_G);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_X:
                cardDescStr = context.getString(R.string.card_zyt_status_X);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_K:
                cardDescStr = context.getString(R.string.card_zyt_status_K);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_L:
                cardDescStr = context.getString(R.string.card_zyt_status_L);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_R:
                cardDescStr = context.getString(R.string.card_zyt_status_R);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_J:
                cardDescStr = context.getString(R.string.card_zyt_status_J);
                break;
            case SharkeyConstants.CARD_STATE_ZYT_D:
                cardDescStr = context.getString(R.string.card_zyt_status_D);
                break;
            default:
                // cardDescStr is still empty here, so the fallback is the number itself as text:
                // 313 gives "313", and 0 gives "0".
                cardDescStr = cardDescStr + cardStateFromDb;
                break;
        }
        return cardDescStr;
    }


    @Override
    public int getBankCode() {
        // Shares code 16 and the background image with BankCardZhonghang, so the bank code alone
        // does not tell the two classes apart.
        return SharkeyConstants.CITY_ZHONGHANG_BEIJING_BRANCH;
    }

    @Override
    public int getCardBgImage() {
        return R.drawable.main_city_bg_zhonghang;
    }

}
