/*
 * Reads a transit card of this type over APDU commands and turns the hex replies into a balance
 * string, a card number and transaction records. Each query sends fixed command strings in array
 * order through ApduUtil.sendSingleApdu and stops at the first failed reply. On such a failure
 * getBalance and getCardNumFromDevice yield an empty string, and getRecordFromDevice yields the
 * records read so far. parseRecordToUi and parseRecordToSer decode reply strings at fixed
 * character offsets and check the last four characters as the status word. No per-card state is
 * kept, and the name, background and city code come from resources and constants.
 */
package com.garbebex.sharkey.mvp.biz.model.bean.card;

import com.garbebex.sharkey.ble.apdu.ApduUtil;
import com.garbebex.sharkey.db.bean.TradeRecord;
import com.garbebex.sharkey.main.utils.ApduUtils;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交通部交通类卡片实体类
 */
public class TrafficCardJiaotongbu extends TrafficCardBean {
	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficCardJiaotongbu.class.getSimpleName());
		
	/**
	 * getBalance relies on this order: index 0 selects the application, index 1's reply is read as
	 * the positive balance and index 2's as the negative one.
	 */
	public static final String APDU_QUERY_BALANCE_JIAOTONGBU[] = {
		"00A4040008A000000632010105", //选择应用
		"805C030204", //查询余额的记录
		"805C020204" //查询余额的记录
		};
	//执行查询余额是需要解析，如果第1条正值是0，则执行第2条查询负值
	  
	public static final String APDU_QUERY_CARD_NUM_JIAOTONGBU[] = {
		"00b0950000"
		};
	
	/**
	 * getRecordFromDevice sends these in this order, so at most ten records are returned.
	 */
	public static final String APDU_QUERY_RECORD_JIAOTONGBU[] = {
		"00B201F400",  //记录1
		"00B202F400",  //记录2
		"00B203F400",  //记录3
		"00B204F400",  //记录4
		"00B205F400",  //记录5
		"00B206F400",  //记录6
		"00B207F400",  //记录7
		"00B208F400",  //记录8
		"00B209F400",  //记录9
		"00B20AF400",  //记录10
		};
	
	/**
	 * 获取交通类卡名
	 * @return 交通类卡名
	 */
	public String getCityName(){
		return CommonUtils.getAppContext().getString(R.string.traffic_jiaotongbu_name);
	}
	
	
	/**
	 * 查询余额
	 * @return 解析后余额
	 */
	public String getBalance(){
		// icom is incremented right after each send, so icom==2 means the reply to the second
		// command and icom==3 the reply to the third.
		int icom=0;         
		String cityStrZheng="";
		String cityStrFu="";
		while(icom<APDU_QUERY_BALANCE_JIAOTONGBU.length){ //执行余额查询apdu命令，执行返回成功继续，失败返回“”
			String temp = ApduUtil.sendSingleApdu(APDU_QUERY_BALANCE_JIAOTONGBU[icom]);
			icom++;
			if(!isApduReturnSuccess(APDU_QUERY_BALANCE_JIAOTONGBU[icom-1], temp)){
				return "";
			}
			else if(icom==2){	//第二条是查询正值得多少
				// Drops the trailing four-character status word, leaving only the value's hex
				// digits.
				cityStrZheng=temp.substring(0,temp.length()-4);
				if(cityStrZheng==null||cityStrZheng.length()==0){
					LOGGER.info("SHARKEY_TRAFFIC交通余额卡片正值返回值为["+cityStrZheng+"],返回空串，结束查询");
					return "";
				}
				LOGGER.info("SHARKEY_TRAFFIC交通余额卡片正值为["+cityStrZheng+"]");
				// A nonzero positive value breaks out before the third command is sent, leaving
				// cityStrFu empty so the positive branch below is taken.
				if(!cityStrZheng.equals("00000000")){	//如果正值为0，则说明部分扣款。继续使用apdu命令查询负值，否则说明是正常扣款。
					break;
			}	
		}
		else if(icom==3){
			cityStrFu=temp.substring(0,temp.length()-4);
			if(cityStrFu==null||cityStrFu.length()==0){
				LOGGER.info("SHARKEY_TRAFFIC交通部余额卡片负值返回值为["+cityStrFu+"],返回空串，结束查询");
				return "";
			}
			LOGGER.info("SHARKEY_TRAFFIC交通部余额卡片负值为["+cityStrFu+"]");
		}
	}
		String temp="";
		// The negative value is used only if the third reply was read and is not all zeros; e.g.
		// cityStrFu "000001F4" is 500 fen, shown with a leading minus. When both values are zero,
		// the zero positive value is shown.
		if(cityStrFu.length()>0&&!cityStrFu.equals("00000000")){   //是负值
			temp = "-"+ ByteBuffer.fenIntToYuanStr(ByteBuffer.hexStr2Int(cityStrFu));
			LOGGER.info("SHARKEY_TRAFFIC交通部余额查询结果为负值："+temp);
		}else{
			temp = ByteBuffer.fenIntToYuanStr(ByteBuffer.hexStr2Int(cityStrZheng));
			LOGGER.info("SHARKEY_TRAFFIC交通部余额查询结果为正值："+temp);
		}
		
		return temp;
	}
	
	/**
	 * 查询卡号
	 * 
	 * @return 解析后卡号
	 */
	public String getCardNumFromDevice() throws Exception{  
        // Stays empty when the command fails or its reply is 44 characters or shorter.
        String cardNum ="";
        for (int i = 0; i < APDU_QUERY_CARD_NUM_JIAOTONGBU.length;i++){ //执行查询卡号APDU命令
            String s = ApduUtil.sendSingleApdu(APDU_QUERY_CARD_NUM_JIAOTONGBU[i]);
            if(!ApduUtils.isApduReturnSucc(s)){
            	//如果apdu返回状态不成功，返回卡号为空
                break;
            }
            if (i == 0){
            	//返回数据长度大于44时，截取第20至40位作为卡号
            	if( s.length()>44 ){
            		// The 44-character minimum includes the status word; characters 20 to 39 give
            		// a 20-digit card number.
            		cardNum = s.substring(20,40);
            		StringUtils.stripStart(cardNum, "0");
            		LOGGER.info("SHARKEY_TRAFFIC解析得到交通部卡号["+cardNum+"]");
            	}else{
            		LOGGER.info("SHARKEY_TRAFFIC交通部卡号长度错误["+s.length()+"]");
            	}
            }	
        }
        return cardNum;
	}
	
	 //解析APDU返回的交易记录，转换为界面显示的记录列表
	 public List<TrafficCardBean.Record> parseRecordToUi(List<String> hexStrList) throws Exception{
	     // Replies of 68 characters or fewer, replies with a non-success status word and replies
	     // with an unknown type flag are skipped without error, so the list can be shorter than
	     // the input.
	     List<TrafficCardBean.Record> list = new ArrayList<TrafficCardBean.Record>();
	     for (int i = 0;i < hexStrList.size();i++){ //逐条解析交易记录
	         String contents = hexStrList.get(i);
	         if(contents.length()>68){
	             String flagSW=contents.substring(contents.length()-4);
	             // Fixed layout: type flag in characters 0-1, amount in 34-41, a 14-character time
	             // field in 50-63, and the status word in the last four.
	             String timeMoney=contents.substring(34,42);
	             String flag=contents.substring(0,2);
	             String recordTime=contents.substring(50,64);
	             if(SharkeyConstants.CARD_SUCCESS_CODE.equals(flagSW)){
	                 TrafficCardBean.Record r=new TrafficCardBean.Record();
	                 if("02".equals(flag)){
	                     r.setType(CommonUtils.getAppContext().getString(R.string.traffic_recharge));
	                     r.setMoney("+"+ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(timeMoney)));
	                 }else if("06".equals(flag) || "09".equals(flag)){
	                     r.setType(CommonUtils.getAppContext().getString(R.string.traffic_custom));
	                     r.setMoney("-"+ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(timeMoney)));
	                 }else if("03".equals(flag)){
	                     r.setType(CommonUtils.getAppContext().getString(R.string.traffic_unload));
	                     r.setMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(timeMoney)));
	                 }else if("07".equals(flag)){
	                     r.setType(CommonUtils.getAppContext().getString(R.string.traffic_updata_overdraw_limit));
	                     r.setMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(timeMoney)));
	                 }else{
	                     continue;
	                 }                   
	                 // Keeps characters 4 to 11 of the time field as pairs joined by '.', '/' and
	                 // ':', so "00001122334455" becomes "11.22/33:44".
	                 r.setTime(recordTime.substring(4,6)+"."+recordTime.substring(6,8)+"/"+recordTime.substring(8,10)+":"+recordTime.substring(10,12));
	                 list.add(r);
	             }
	         }
	     }
	     return list;
	 }
	 
    /**
     * Same offsets and filtering as parseRecordToUi, but flags 06 and 09 get separate trade type
     * codes, the amount carries no sign, and the full time field plus the raw reply are stored.
     */
    public List<TradeRecord> parseRecordToSer(List<String> hexStrList) throws Exception{
        List<TradeRecord> list = new ArrayList<>();
        for (int i = 0;i < hexStrList.size();i++){ //逐条解析交易记录
            String contents = hexStrList.get(i);
            if(contents.length()>68){
                String flagSW=contents.substring(contents.length()-4);
                String timeMoney=contents.substring(34,42);
                String flag=contents.substring(0,2);
                String recordTime=contents.substring(50,64);
                if(SharkeyConstants.CARD_SUCCESS_CODE.equals(flagSW)){
                    TradeRecord r=new TradeRecord();
                    if("02".equals(flag)){
                        r.setTradeType("1");
                    }else if("06".equals(flag)){
                        r.setTradeType("0");
                    }else if("09".equals(flag)){
                        r.setTradeType("4");
                    }else if("03".equals(flag)){
                        r.setTradeType("2");
                    }else if("07".equals(flag)){
                        r.setTradeType("3");
                    }else{
                        continue;
                    }
                    r.setTradeMoney(ByteBuffer.fenToYuan(ByteBuffer.hexStr2Str(timeMoney)));
                    r.setTradeTime(recordTime);
                    r.setTradeRawData(contents);
                    list.add(r);
                }
            }
        }
        return list;
    }

    /**
     * Stops at the first failed reply or at a record whose leading byte is 00 or ff, which marks
     * the end of the stored records; the returned strings still end with their status word.
     */
    public List<String> getRecordFromDevice() throws Exception{  //获取交通部交易列表
        List<String> list = new ArrayList<>();
        for (int i = 0; i < APDU_QUERY_RECORD_JIAOTONGBU.length;i++){ //执行查询交易记录APDU命令
            String  record = ApduUtil.sendSingleApdu(APDU_QUERY_RECORD_JIAOTONGBU[i]);
            if(!ApduUtils.isApduReturnSucc(record)){  //apdu 执行失败，不再执行
                break;
            }
            //当交易字段为00 或 ff时 是没有交易记录的，后面不再执行。
            if( "00".equals(record.substring(0,2)) || "ff".equalsIgnoreCase(record.substring(0,2)) ){
                LOGGER.info("SHARKEY_TRAFFIC第"+i+"条apdu指令返回数据["+record+"]类型字段为00或ff，没有交易记录了，结束查询");
                break;
            }
            list.add(record);
        }
        return list;
    }
    
	/**
	 * 获取卡背景图
	 * @return 卡背景图
	 */
	public int getCardBgImage() {
		return R.drawable.main_city_bg_jiaotongbu;
	}
	
	public int getCityCode() {
		return SharkeyConstants.CITY_JIAOTONGBU;
	}
	
}
