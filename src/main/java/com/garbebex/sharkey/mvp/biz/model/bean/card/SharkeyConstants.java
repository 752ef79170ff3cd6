/*
 * Holds shared constants for card reading: status words that end APDU responses, integer card
 * states including those mapped from BankCardZyt's one-letter codes, numeric city and bank codes
 * used to choose card classes, and two-character transaction type codes. The two static checks
 * group several city codes under one region, matching the groups used by SimpleTrafficCardFactory.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

public class SharkeyConstants {
	
	/*****************************安全芯片花费响应码******************************/
	/**
	 * apdu执行成功后，返回的成功码
	 */
	public static final String CARD_SUCCESS_CODE = "9000";
	
	/**
	 * 安全芯片未连接状态
	 */
	public static final String CARD_CARD_DISCONNECT = "6FF0";
	/**
	 * 芯片连接异常
	 */
	public static final String CARD_READER_DESCONNECT = "6F00";
	/**
	 * 查询到的金融卡，applet不存在
	 */
	public static final String CARD_APPLET_UNEXIST = "6a82";

	/*******************************卡片状态信息*********************************/
	/**正常状态*/
	public static final int CARD_STATE_NORMAL = 0;
	/**未读到卡*/
	public static final int CARD_STATE_ERROR_UNEXIST = 1;
	/**贯新一卫状态*/
	public static final int CARD_STATE_GUANXINYIWEI = 2;

	/** 浙银通 P状态，初始化状态，只有余额，没有交易信息**/
	public final static int CARD_STATE_ZYT_P = 301;

	/** 浙银通 E状态，注销 **/
	public final static int CARD_STATE_ZYT_E = 302;

	/** 浙银通 A状态，补卡 **/
	public final static int CARD_STATE_ZYT_A = 303;

	/** 浙银通 N状态，卡状态延期 **/
	public final static int CARD_STATE_ZYT_N = 304;

	/** 浙银通 T状态，换卡 **/
	public final static int CARD_STATE_ZYT_T = 305;

	/** 浙银通 G状态，升级 **/
	public final static int CARD_STATE_ZYT_G = 306;

	/** 浙银通 X状态，延期 **/
	public final static int CARD_STATE_ZYT_X = 307;

	/** 浙银通 K状态，不可用 **/
	public final static int CARD_STATE_ZYT_K = 308;

	/** 浙银通 L状态，可用，使用次数为0，有余额，无交易记录 **/
	public final static int CARD_STATE_ZYT_L = 309;

	/** 浙银通 R状态，余额同步 **/
	public final static int CARD_STATE_ZYT_R = 310;

	/** 浙银通 J状态，金额同步 **/
	public final static int CARD_STATE_ZYT_J = 311;

	/** 浙银通 D状态，挂失 **/
	public final static int CARD_STATE_ZYT_D = 312;

	/** 浙银通 未知状态 **/
	public final static int CARD_STATE_ZYT_OTHER = 313;



	/*******************************交通卡卡片城市代码*********************************/
	public static final int CITY_NO_CODE = -2;
	/**
	 * Has the same value, -2, as CITY_NO_CODE, so the two cannot be told apart once stored as a
	 * number.
	 */
	public static final int CITY_NOCARD = -2;

	/**
	 * City codes are neither contiguous nor in order: 12, 18 to 24, 28, 34 and 35 have no constant
	 * here, and 29 to 31 are declared out of sequence.
	 */
	public static final int CITY_BEIJING = 0;
	public static final int CITY_SHENZHEN = 1;
	public static final int CITY_WUHAN = 2;
	public static final int CITY_SHANGHAI = 3;
	public static final int CITY_CHONGQING = 4;
	public static final int CITY_XUZHOU = 5;
	public static final int CITY_CHANGZHOU = 6;
	public static final int CITY_GUANGZHOU = 7;
	public static final int CITY_ZHENGZHOU = 8;
	public static final int CITY_SUZHOU = 9;
	public static final int CITY_SHENYANG = 10;
	public static final int CITY_HAERBIN = 11;
	public static final int CITY_SINGAPORE = 13;
	public static final int CITY_HANGZHOU = 14;
	public static final int CITY_HAINAN = 15;
	/**
	 * Code 16 is both a bank code and a Beijing traffic code: SimpleBankCardFactory,
	 * SimpleTrafficCardFactory and isBeijingTrafficCard all accept it.
	 */
	public static final int CITY_ZHONGHANG_BEIJING_BRANCH = 16;
	public static final int CITY_GUOAN_MEDIA_BJ = 17;
	public static final int CITY_SUTONG = 31;
	public static final int CITY_GUANGZHOU_ANOTHER = 25;
	public static final int CITY_JIAOTONGBU = 26;
	public static final int CITY_JILIN = 27;
	public static final int CITY_YANGZHOU = 30;
	public static final int CITY_NANJING = 29;
	public static final int CITY_GUANXINYIWEI = 32;

	public static final int CITY_PUJI = 33;
	public static final int CITY_NINGBO = 36;


	/**
	 * As a negative code it falls outside the 0 to CITY_CODE_MAX range that
	 * SimpleTrafficCardFactory.isTrafficCard accepts.
	 */
	public static final int CITY_JIANRONG = -1;

	/**
	 * Inclusive upper bound of that range, so any code from 0 to 255 counts as a traffic card
	 * unless it is CITY_NINGBO, even when no constant here has that value.
	 */
	public static final int CITY_CODE_MAX = 255;


	/*
	 **********************************************交易业务类型*******************************************************
	 */
	public static final String CARD_RECORD_MONEY80 = "80000000";
	/**
	 * 充值交易
	 */
	public static final String CARD_RECORD_TYPE_RECHARGE = "02";
	/**
	 * 卸载交易
	 */
	public static final String CARD_RECORD_TYPE_UNLOAD = "03";
	/**
	 * 空交易类型1
	 */
	public static final String CARD_RECORD_TYPE_NULL1 = "00";
	/**
	 * 空交易类型2
	 */
	public static final String CARD_RECORD_TYPE_NULL2 = "ff";
	/**
	 * 透支额度更新交易
	 */
	public static final String CARD_RECORD_TYPE_UPDATA_OVERDRAW_LIMIT = "07";
	/**
	 * 自定义交易
	 */
	public static final String CARD_RECORD_TYPE_CUSTOM1 = "06";
	/**
	 * 自定义交易
	 */
	public static final String CARD_RECORD_TYPE_CUSTOM2 = "09";

	/**
	 * The same four codes that SimpleTrafficCardFactory maps to TrafficCardBeijing; the two lists
	 * are kept separately, so they must be changed together.
	 */
	public static boolean isBeijingTrafficCard (int code) {
		if(code == CITY_BEIJING || code == CITY_GUOAN_MEDIA_BJ || code == CITY_SUTONG || code == CITY_ZHONGHANG_BEIJING_BRANCH) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The same three codes that SimpleTrafficCardFactory maps to TrafficCardGuangzhou; 7, 25 and
	 * 33 return true and every other code returns false.
	 */
	public static boolean isGuangzhouTrafficCard (int code) {
		if(code == CITY_GUANGZHOU || code == CITY_GUANGZHOU_ANOTHER || code == CITY_PUJI) {
			return true;
		} else {
			return false;
		}
	}
}
