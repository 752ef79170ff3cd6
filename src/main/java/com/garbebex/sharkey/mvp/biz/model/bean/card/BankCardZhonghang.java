/*
 * Reads a bank card's balance and card number by sending APDU commands one at a time through
 * ApduUtil.sendSingleApdu, and supplies the card's display name, bank code and background image.
 * openFile sends a single select command and reports whether it succeeded. getBalance resends that
 * same select itself before asking for the balance, so it does not depend on openFile having run.
 * getCardNum reads from the card on every call and sends no select first. Each response is hex
 * text ending in a four-character status word, which must equal
 * SharkeyConstants.CARD_SUCCESS_CODE.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardZhonghang extends BankCardBean {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(BankCardZhonghang.class.getSimpleName());

	/**
	 * Upper bound in fen for the shown balance; 100000 fen is 1000.00 yuan, which is the text held
	 * in BALANCE_YUAN_1000.
	 */
	public static final int BALANCE_FEN_100000 = 100000;
	public static final String BALANCE_YUAN_1000 = "1000.00";



	public static final String[] APDU_OPEN_FILE_ZHONGHANG_BEIJING_BRANCH = {"00A4040007A0000003330101"}; //打开文件

	/**
	 * The first entry repeats the open-file command, so the balance query selects on its own
	 * before the second command asks for the balance.
	 */
	public static final String[] APDU_QUERY_BALANCE_ZHONGHANG_BEIJING_BRANCH = {"00A4040007A0000003330101", "80CA9F7906"}; //获取余额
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
	public String getBalance() {
		// Still empty at every early return, so any failed step gives the caller an empty string
		// rather than a balance.
		String balanceRespDataWithSW = ""; //通过apdu获取到的数据
		for (int i = 0; i < APDU_QUERY_BALANCE_ZHONGHANG_BEIJING_BRANCH.length; i++) {
			String apdu = APDU_QUERY_BALANCE_ZHONGHANG_BEIJING_BRANCH[i];
			String respApduStr = ApduUtil.sendSingleApdu(apdu);

			//添加状态字判断
			if (respApduStr == null || respApduStr.length() < 4) {
				LOGGER.info("SHARKEY_TRAFFIC第" + i + "条apdu指令返回数据[" + respApduStr + "]异常，中行余额查询失败，关闭通道");
				return balanceRespDataWithSW;
			}
			if (!SharkeyConstants.CARD_SUCCESS_CODE.equals(respApduStr.substring(respApduStr.length()-4, respApduStr.length()))) {
				LOGGER.info("SHARKEY_TRAFFIC第" + i + "条apdu指令返回数据[" + respApduStr + "]状态字不为9000，中行余额查询失败，关闭通道");
				return balanceRespDataWithSW;
			}
			if (i == 1) {
				// The status word, and the 9F79 tag and length bytes when present, are stripped and
				// the rest is kept as the balance digits. For example, "0000001234569000" leaves
				// "000000123456".
				balanceRespDataWithSW = withoutBalanceTag(respApduStr.substring(0, respApduStr.length() - 4));
				if (balanceRespDataWithSW == null || balanceRespDataWithSW.length() == 0) {
					LOGGER.info("SHARKEY_TRAFFIC中行余额卡片返回值为[" + balanceRespDataWithSW + "],返回空串，结束查询");
					return balanceRespDataWithSW;
				}
				LOGGER.info("SHARKEY_TRAFFIC中行北京分行余额卡片返回值为[" + balanceRespDataWithSW + "]");
			}
		}
		// Reaching this line means both commands succeeded and the balance data was non-empty. The
		// digits are read as decimal, so a non-digit character would make parseLong throw.
		long balanceFen = Long.parseLong(balanceRespDataWithSW);//余额的分为单位的值
		LOGGER.info("SHARKEY_TRAFFIC中行北京分行余额计算结果为：" + balanceFen + "分，下面进行显示");

		//业务层处理余额大于等于1000元时候的情况,最多显示1000元
		String balanceYuanStr;
		// The cap is inclusive: 12345 fen goes to fenIntToYuanStr, 100000 fen is still converted,
		// and 100001 fen is replaced by the fixed 1000.00 text.
		if(balanceFen <= BALANCE_FEN_100000) {
			balanceYuanStr = ByteBuffer.fenIntToYuanStr(balanceFen);
			LOGGER.info("SHARKEY_TRAFFIC余额查询结果为：" +balanceYuanStr);
		} else {
			balanceYuanStr = BALANCE_YUAN_1000;
			LOGGER.info("SHARKEY_TRAFFIC余额查询结果为：" + BALANCE_YUAN_1000 + "，但超出范围，返回上限值" + BALANCE_YUAN_1000);
		}

		return balanceYuanStr;
	}

	@Override
	public String getCardNum() {
		//每次都从设备读取卡号
		return getCardNumFromDevice();
	}

	private String getCardNumFromDevice() {
		String cardNumStr = "";
		for (int i = 0; i < APDU_QUERY_CARD_NUM_ZHONGHANG_BEIJING_BRANCH.length; i++) {
			String apdu = APDU_QUERY_CARD_NUM_ZHONGHANG_BEIJING_BRANCH[i];
			// No select is sent first, so this read runs against whichever application the channel
			// last selected, for example through openFile or getBalance.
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
			if(i == 0) {
				cardNumStr = ByteBuffer.parserBankCardNum(respApduStr);
				LOGGER.info("SHARKEY_TRAFFIC解析得到Tag为5A的中行银行卡号[" + cardNumStr +"]");
			}
		}
		return cardNumStr;
	}


	@Override
	public int getBankCode() {
		return SharkeyConstants.CITY_ZHONGHANG_BEIJING_BRANCH;
	}

	@Override
	public int getCardBgImage() {
		return R.drawable.main_city_bg_zhonghang;
	}

}
