/*
 * Reads a Jilin card's balance and card number by sending fixed APDU commands in order; the first
 * failed reply ends the query with an empty string. getBalance sends its single command without
 * selecting an application itself, while getCardNumFromDevice selects first and reads second.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 吉林交通类卡片实体类
 */
public class TrafficCardJilin extends TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardJilin.class.getSimpleName());
	
	public static final String APDU_QUERY_BALANCE_JILIN[] = 
		{
			"805c000204"
		};
	  
	/**
	 * Only the second reply becomes the card number, taken whole except its trailing status word,
	 * with no trimming.
	 */
	public static final String APDU_QUERY_CARDNUM_JILIN[] =
		{  "00A4040008A000000632010105",  
		   "00B0950A0A"	};
	/**
	 * 获取交通类卡名
	 * @return 交通类卡名
	 */
	public String getCityName(){
		return CommonUtils.getAppContext().getString(R.string.traffic_jilin_name);
	}
	
	/**
	 * 查询余额
	 * @return 解析后余额
	 */
	public String getBalance() throws Exception{
		int icom=0;         
		String cityStrZheng="";
		while(icom<APDU_QUERY_BALANCE_JILIN.length){ //执行余额查询apdu命令，执行返回成功继续，失败返回“”
			String temp = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_JILIN[icom]);
			icom++;
			if(!isApduReturnSuccess(APDU_QUERY_BALANCE_JILIN[icom-1], temp)){
				return cityStrZheng;
			}
			else if(icom==1){	//只有一条
				// Removing the last four characters leaves the balance hex; an empty remainder
				// ends the query with an empty string.
				cityStrZheng=temp.substring(0,temp.length()-4);
				if(cityStrZheng==null||cityStrZheng.length()==0){
					LOGGER.info("SHARKEY_TRAFFIC吉林余额卡片返回值为["+cityStrZheng+"],返回空串，结束查询");
					return cityStrZheng;
				}
				LOGGER.info("SHARKEY_TRAFFIC吉林余额卡片返回值为["+cityStrZheng+"]");
			}
		}

        // The reply hex is read as fen, e.g. "00002710" gives 10000 fen, i.e. 100 yuan.
        long yuan = ByteBuffer.hexStr2Int(cityStrZheng); 
		LOGGER.info("SHARKEY_TRAFFIC吉林余额计算结果为："+yuan+"分，下面进行显示");
		String temp = ByteBuffer.fenIntToYuanStr(yuan);
		LOGGER.info("SHARKEY_TRAFFIC吉林余额查询结果为："+temp);
		return temp;
	}
	
	/**
	 * 查询卡号
	 * 
	 * @return 解析后卡号
	 */
	public String getCardNumFromDevice() throws Exception{  
        String cardNum ="";
        for (int i = 0; i < APDU_QUERY_CARDNUM_JILIN.length;i++){ //执行查询卡号APDU命令
            String s = ApduUtil.sendSingleApdu(APDU_QUERY_CARDNUM_JILIN[i]);
            
            if(!ApduUtils.isApduReturnSucc(s)){
            	LOGGER.info("SHARKEY_TRAFFIC查询吉林卡号返回失败，查询结束");
            	return cardNum;
            }
            // Index 1 is the read that follows the select at index 0; the select reply only has to
            // succeed.
            if(i==1){
            	cardNum=s.substring(0,s.length()-4);
            	LOGGER.info("SHARKEY_TRAFFIC解析得到吉林卡号["+cardNum+"]");
            }
        }
        return cardNum;
	}
	
	public int getCityCode() {
		return SharkeyConstants.CITY_JILIN;
	}
	
}
