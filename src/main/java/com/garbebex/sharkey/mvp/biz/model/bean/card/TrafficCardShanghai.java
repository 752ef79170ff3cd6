/*
 * Reads a Shanghai card: getBalance selects the application, sends one query and decodes its reply
 * into a clamped yuan string. getCardNumFromDevice instead delegates to FuDanService.getFaceId
 * through the BLEApduExternalHandlerImpl singleton. A failed reply at either balance step returns
 * an empty string.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.mvp.biz.shanghai.BLEApduExternalHandlerImpl;
import com.garbebex.sharkey.mvp.biz.shanghai.FuDanService;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上海交通类卡片实体
 */
public class TrafficCardShanghai extends  TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardShanghai.class.getSimpleName());
	
	public static final String[] APDU_QUERY_BALANCE_SHANGHAI = {
		"00A40000023F01", //选择0x3F01应用
		"805001020B0100000000112233444466"
		};
	public static final int BALANCE_BASE_MAX = 999999;
	public static final int BALANCE_SHANGHAI_MIN = -99999;
	public static final String BALANCE_BASE_MAX_YUAN = "9999.99";
	public static final String BALANCE_SHANGHAI_MIN_YUAN = "-999.99";
	
	/**
	 * 获取交通类卡名
	 * @return 交通类卡名
	 */
	public String getCityName(){
		return CommonUtils.getAppContext().getString(R.string.traffic_shanghai_name);
	}
	
	
	/**
	 * 查询余额
	 * @return 解析后余额
	 */
	public String getBalance() throws Exception{
		int icom=0;      
		String yuan = "";
		String cityStr="";
		while(icom<APDU_QUERY_BALANCE_SHANGHAI.length){ //执行余额查询apdu命令，执行返回成功继续，失败返回“”
			String temp = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_SHANGHAI[icom]);
			icom++;
			if(!isApduReturnSuccess(APDU_QUERY_BALANCE_SHANGHAI[icom-1], temp)){
				return cityStr;
			}
			// Only the last command's reply is parsed; the select reply only has to succeed.
			if(icom==APDU_QUERY_BALANCE_SHANGHAI.length){
				cityStr=temp.substring(0,temp.length()-4);
				// The offsets below read up to character 18, so at least 20 hex digits are
				// required; a shorter remainder is returned as is.
				if(cityStr==null||cityStr.length()<20){
					LOGGER.info("SHARKEY_TRAFFIC上海通余额卡片返回值为["+cityStr+"],返回错误，结束查询");
					return cityStr;
				}
				LOGGER.info("SHARKEY_TRAFFIC上海通余额卡片返回值为["+cityStr+"]");
			}
		}
		
		//前4字节减去第7至9字节（3字节）的值，计算当前可用余额。
		String str_z = cityStr.substring(0, 8);
        // Characters 12-17 are bytes 7 to 9; e.g. "000186A0" (100000) minus "000064" (100) gives
        // 99900 fen.
        String str_f = cityStr.substring(12, 18);
        long yuanInt = ByteBuffer.hexStr2Int(str_z) - ByteBuffer.hexStr2Int(str_f);
		LOGGER.info("SHARKEY_TRAFFIC上海通余额计算结果为："+yuanInt+"分，下面进行显示");
		// The limits are in fen: results above 999999 are shown as "9999.99" and results below
		// -99999 as "-999.99"; e.g. 1200000 fen becomes "9999.99".
		if(yuanInt <= BALANCE_BASE_MAX && yuanInt >= BALANCE_SHANGHAI_MIN){
			yuan = ByteBuffer.fenIntToYuanStr(yuanInt); 
			LOGGER.info("SHARKEY_TRAFFIC上海通余额查询结果为："+yuan);
		}
		else if (yuanInt > BALANCE_BASE_MAX){   //最高限额只有9999.99，某些情况下可能超出值，还得设置上限
			yuan = BALANCE_BASE_MAX_YUAN;
			LOGGER.info("SHARKEY_TRAFFIC上海通余额查询结果为："+yuan+"，但超出范围，返回上限值"+BALANCE_BASE_MAX_YUAN);
		}
		else{
			yuan = BALANCE_SHANGHAI_MIN_YUAN;
			LOGGER.info("SHARKEY_TRAFFIC上海通余额查询结果为："+yuan+"，但超出范围，返回下限值"+BALANCE_SHANGHAI_MIN_YUAN);
		}
		return yuan;
	}
	public String getCardNumFromDevice()  throws Exception{
		LOGGER.info("SHARKEY_TRAFFIC开始上海卡号查询。。。");
		// A new FuDanService is built on each call, so no state is kept between lookups.
		FuDanService fuDanService = new FuDanService(BLEApduExternalHandlerImpl.getInstance(CommonUtils.getAppContext()));
		String faceId;
		faceId = fuDanService.getFaceId();
		return faceId;
	}
	/**
	 * 获取卡背景图
	 * @return 卡背景图
	 */
	public int getCardBgImage() {
		return R.drawable.main_city_bg_shanghai;
	}
	
	public int getCityCode() {
		return SharkeyConstants.CITY_SHANGHAI;
	}
	
}
