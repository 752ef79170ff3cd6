package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 金融类交通卡片实体类
 */
public class TrafficCardJingrong extends TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardJingrong.class.getSimpleName());
	   
	/**
	 * -1 means no selection has run yet, 0 is Beijing, 1 is Shenzhen, and -2 means the Shenzhen
	 * select gave another status.
	 */
	private int cityCode = -1;
	 
	public static final String APDU_SELECT_BEIJING = "00A40400089156000014010001"; //选择北京一卡通应用
	public static final String APDU_SELECT_SHENZHEN = "00A4040006A00000000101"; //选择深圳应用
	/**
	 * Tries Beijing first and tries Shenzhen only on status 6A82. A missing or short reply, or any
	 * other Beijing status, leaves cityCode unchanged. Every exit path closes the channel.
	 */
	public void chooseCard()  //选择金融类卡片类型：北京or深圳
	{
		String temp_ret = "";
		ApduUtil.openChannel();  //打开通道
		
		//尝试查询北京板块
		temp_ret = ApduUtil.sendSingleApdu(APDU_SELECT_BEIJING); //向设备发送apdu指令
		
		if (temp_ret == null || temp_ret.length() < 4){  //apdu执行失败，退出
			LOGGER.info("SHARKEY_TRAFFIC北京一卡通应用选择指令响应为["+temp_ret+"],异常，余额查询失败，关闭通道");
			ApduUtil.closeChannel();
			return;
		}
		// The status word is the last 4 hex chars of the reply.
		if(SharkeyConstants.CARD_SUCCESS_CODE.equals( temp_ret.substring(temp_ret.length()-4))){  //apdu 执行成功
			LOGGER.info("SHARKEY_TRAFFIC北京一卡通应用指令选择响应状态字为9000，北京一卡通选择成功");
			setCityCode(SharkeyConstants.CITY_BEIJING); //设置城市码为北京
		}
		else if("6a82".equalsIgnoreCase( temp_ret.substring(temp_ret.length()-4))){ //apdu 执行失败
			LOGGER.info("SHARKEY_TRAFFIC北京一卡通应用指令选择响应状态字为6a82，北京一卡通选择失败，继续选择深圳通应用");
			//尝试查询深圳板块
			temp_ret = ApduUtil.sendSingleApdu(APDU_SELECT_SHENZHEN); //向设备发送apdu指令
			
			if (temp_ret == null || temp_ret.length() < 4){ //执行失败，不再执行
				LOGGER.info("SHARKEY_TRAFFIC深圳通应用选择指令响应为["+temp_ret+"],异常，余额查询失败，关闭通道");
				ApduUtil.closeChannel();
				return; 
			}
			
			else if(SharkeyConstants.CARD_SUCCESS_CODE.equals( temp_ret.substring(temp_ret.length()-4) )){
				LOGGER.info("SHARKEY_TRAFFIC深圳通应用指令选择响应状态字为9000，深圳通选择成功");
				setCityCode(SharkeyConstants.CITY_SHENZHEN); 
			} 
			else {		//apdu执行失败,判定卡类型失败，不再执行
				setCityCode(-2);
				LOGGER.info("SHARKEY_TRAFFIC深圳通应用指令选择响应状态字为:"+temp_ret.substring(temp_ret.length()-4)+"，非9000，卡片应用选择失败，余额查询失败，关闭通道");
				ApduUtil.closeChannel();
				return; 
			}
		}	
		else {			//apdu执行失败,判定卡类型失败，不再执行
			LOGGER.info("SHARKEY_TRAFFIC北京一卡通应用选择指令响应为["+temp_ret+"],异常，余额查询失败，关闭通道");
			ApduUtil.closeChannel();
			return;		
		}
		ApduUtil.closeChannel();
	}
	
	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
}
