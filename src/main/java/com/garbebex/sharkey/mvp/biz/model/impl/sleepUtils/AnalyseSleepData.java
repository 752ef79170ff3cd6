/*
 * Turns a day's stored per-slot values, where low values count as sleep, into sleep periods and
 * deep and light minute totals. getSleepResultAndDetail first builds the input window in
 * getCalSleepResultInputData, which joins the late part of the given day with the start of the
 * next day's record read from the database. In that step 1-minute data is summed into 5-minute
 * buckets. analyseSleep then returns periods as index ranges into the decoded bytes, and
 * getSleepResultByIndex turns them into minutes. Slot i stands for startMinutes + 5·i, so
 * startMinutes and rawData must stay aligned. getSleepDataByDay and getIndex separately split a
 * raw byte array into runs by calendar date.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils;

import static com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepUtils.SLEEP_LOG;
import static com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils.SleepUtils.SLEEP_TIME_TOTAL_BEFORE_CALCULATE;

import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyseSleepData {
	private static final Logger LOGGER = LoggerFactory.getLogger(AnalyseSleepData.class.getSimpleName());
	/**
	 * Compared with the record type (0 is 1-minute data) and used as the deep-sleep ceiling, so
	 * only a zero slot counts as deep.
	 */
	private static final int DEEP_SLEEP = 0;

	private static final int WAKE_UP = 6;

	private static final int ByMinutes = 5;

	/**
	 * Hours 7 through 20 inclusive, taken from the candidate slot's own time, count as day.
	 */
	private static final int dayStartTime = 7;
	private static final int dayEndTime = 20;

	/**
	 * Quiet-window lengths in slots: 12 slots is one hour by day, 6 slots is half an hour at
	 * night.
	 */
	private static final int dayStartCounts = 12;
	private static final int nightStartCounts = 6;


	private static final int endCounts = 3;

	private static final int startThreshold = 5;
	private static final int endThreshold = 50;

	private static final int startAverage = 5;
	private static final int endAverage = 150;

	/**
	 * Period length limit in slots: 144 five-minute slots is 12 hours; it is multiplied by 5 for
	 * type 0.
	 */
	private static final float maxSleepTime = 12*12;

	private static final float zeroRateForOne = (float)0.95;
	private static final float zeroRateForFive = (float)0.8;

	/**
	 * If the prepared window is null or empty, analysis is skipped and sleep_time_total keeps the
	 * SLEEP_TIME_TOTAL_BEFORE_CALCULATE sentinel, which SleepControl treats as nothing to save.
	 */
	public static SleepDataBean getSleepResultAndDetail(SleepData data) throws Exception{
		LOGGER.info(SLEEP_LOG+"CalSleepResultData deviceId="+data.getDeviceId()+",time:"+TimeTransferUtils.transferString(data.getTimeMinutes(), "yyyyMMdd HHmmss"));
		SleepDataBean entity = getCalSleepResultInputData(data);		
		entity.deviceId = data.getDeviceId();
		int startMinutes = entity.startMinutes;
		int type = entity.type;
		String rawData = entity.rawData;	
 
		if(rawData != null && rawData.length() > 0){
			LOGGER.debug(SLEEP_LOG+"CalSleepResultData rawData:"+rawData);
			LOGGER.info(SLEEP_LOG+"CalSleepResultData startMinute:"+TimeTransferUtils.transferString(startMinutes, "yyyyMMdd HHmmss"));
			// Each "H" padding character becomes hex digit F, so an "HH" pair decodes to 0xFF,
			// above startThreshold, and never opens a period.
			List<SleepIndex> result = analyseSleep(startMinutes,HexSupport.toBytesFromHex(rawData.replace("H", "F")),type);
			LOGGER.info(SLEEP_LOG+"CalSleepResultData indexList:"+result);
			entity = getSleepResultByIndex(entity,result);	
		}

		return entity;
	}

	/**
	 * Returns accepted periods as inclusive index ranges in ascending order; after each period the
	 * scan resumes past its end, so ranges do not overlap.
	 */
	private static List<SleepIndex> analyseSleep(int startMinutes,byte[] sleepDatas,int type){
		List<SleepIndex> sleepIndexList = new ArrayList<SleepIndex>();
		int i = 0;

		while(i < sleepDatas.length){		
			if((sleepDatas[i] & 0xFF) > startThreshold){
				i++;
				continue;
			}

			// A run starting at 06:55 needs 6 quiet slots, while one starting at 07:00 needs 12.
			int position = Integer.valueOf(TimeTransferUtils.transferString(startMinutes+ByMinutes*i, "HH"));

			int startCounts = 0;      
			//Judge day or night
			if(position >= dayStartTime && position <= dayEndTime){
				startCounts = dayStartCounts ;				
			}else{
				startCounts = nightStartCounts;	
			}

			// A quiet stretch at the end of the data that is shorter than the window never becomes
			// a period.
			if(sleepDatas.length - i < startCounts){	
				break;
			}

			int k = i;
			int itemCount = 0;	
			for(; k < i + startCounts; k++){	
				itemCount += (sleepDatas[k] & 0xFF);
			}

			//calculate start average
			if ((itemCount /startCounts) <= startAverage){		
				int m = k;
				int next;
				int endIndex;
				boolean endMark;
				// Slots up to endThreshold are skipped; at a louder slot the three slots starting
				// there are averaged.
				while(true){
					if(m < sleepDatas.length){
						if((sleepDatas[m] & 0xFF) <= endThreshold){
							m++;
							continue;
						}
						if(sleepDatas.length - m >= endCounts){
							next = m;
							int endItemCount = 0;
							for(; next < m + endCounts; next++){
								endItemCount += (sleepDatas[next] & 0xFF);
							}

							// Example: slots 60, 200, 200 at m=20 average 153, so endIndex = 23 −
							// 4 = 19, the slot before the loud one, and the scan resumes at 23.
							if((endItemCount / endCounts) > endAverage){
								endIndex = next - (endCounts + 1);		
								endMark = true;
								break;
							}
							m++;
							continue;
						}
					}
					// Reached when m runs off the end or a loud slot has fewer than three slots
					// left; m is then length, length−1 or length−2.
					next = m;
					endMark = false;
					endIndex = 0;
					break;
				}

				// End to the last byte
				if(!endMark){
					// The period then runs to the final slot, and resuming one slot before m
					// leaves too few slots to open another window.
					if(next == sleepDatas.length-1 || next == sleepDatas.length || next == sleepDatas.length-2){
						next = next-1;
						endIndex = sleepDatas.length-1;
						endMark = true;
					}else{
						next = k;
					}
				}

				if(endMark){
					int sleepTime = endIndex - i + 1;
					float zeroCounts = 0;
					for(int x = i; x < i + sleepTime; x++){
						if((sleepDatas[x] & 0xFF) == 0){
							zeroCounts++;
						}
					}

					float divisor = maxSleepTime;
					float zeroRate = zeroRateForFive;
					if(type == DEEP_SLEEP){
						zeroRate = zeroRateForOne;
						divisor = divisor * 5;
					}

					// Example for type 1: 20 slots with 15 zeros gives 0.75, under 0.8, so the
					// period is kept; 17 zeros (0.85) drops it.
					if(zeroCounts / sleepTime < zeroRate
							&& sleepTime < divisor){
						SleepIndex sleepIndex = new SleepIndex();
						sleepIndex.startIndex = i;
						sleepIndex.endIndex = endIndex;
						sleepIndexList.add(sleepIndex);
					}
				}
				i = next;			//Continue judging from the end of this period
				continue;
			}
			
			i++;									
		}

		return sleepIndexList;
	}
		
	//Split raw data by day
	public static List<SleepDataBean> getSleepDataByDay(int startMinutes,byte[] rawInputDate,int type){
		List<SleepDataBean> bList = new ArrayList<SleepDataBean>();
		List<SleepIndex> indexList;
		int ByMinutesTemp = 0;
		
		if(type == DEEP_SLEEP){
			ByMinutesTemp = 1;
		}else if( 1 == type){
			ByMinutesTemp = ByMinutes;
		}else{
			LOGGER.debug(SLEEP_LOG+"type error! typeDb = "+type);
			return null;
		}
		

		List<String> byteList = new ArrayList<String>();
		int tmp = startMinutes - (startMinutes % ByMinutesTemp);
		for(int i = 0; i  < rawInputDate.length; i++){
			byteList.add(TimeTransferUtils.transferString(tmp + i*ByMinutesTemp,"yyyyMMdd"));  
		}

		indexList = getIndex(byteList);
		
		for(int k = 0; k< indexList.size(); k++){			
			int tmpStartIndex = indexList.get(k).startIndex;
			int tmpEndIndex = indexList.get(k).endIndex;			
			SleepDataBean tmpData = new SleepDataBean();			
			int tmpStartMinutes = tmpStartIndex * ByMinutesTemp + startMinutes;
			byte[] tmpRawData = new byte[tmpEndIndex - tmpStartIndex + 1];
			System.arraycopy(rawInputDate, tmpStartIndex, tmpRawData, 0, tmpEndIndex - tmpStartIndex+1);			
			tmpData.startMinutes = tmpStartMinutes; 
			tmpData.timeMinutes = TimeTransferUtils.getTimeMin(tmpStartMinutes);
			tmpData.rawData = HexSupport.toHexFromBytes(tmpRawData);
			tmpData.type = type;
			
			bList.add(tmpData);			
		}
		return bList;
	}

	/**
	 * Builds the analysis window for the night after data's day, using the record stored 1440
	 * minutes later for the same device. rawData stays null when no branch fills it, so the caller
	 * skips analysis.
	 */
	private static SleepDataBean getCalSleepResultInputData(SleepData data) throws Exception{
		SleepDataBean entity = new SleepDataBean();
		entity.sleep_time_total = SLEEP_TIME_TOTAL_BEFORE_CALCULATE;
		entity.timeMinutes = data.getTimeMinutes();
		entity.type = data.getType();	

		SleepData nextDayZeroData = new SleepDataDbImpl().findSleepDataByDeviceIdAndTime(data.getDeviceId(),
				(data.getTimeMinutes()+SleepUtils.DataLengthMinutesOne));

		if(entity.type== 1){//auto sleep
			if(data.getRawData() == null || data.getRawData().length() < 2){
				// When the day has no usable data, the window starts at the next day's start and
				// holds at most 216 hex characters: 108 five-minute slots, or nine hours.
				entity.startMinutes = data.getStartMinutes() + SleepUtils.DataLengthMinutesOne;

				if(nextDayZeroData != null && nextDayZeroData.getRawData() != null){
					if(nextDayZeroData.getRawData().length() <=18*12){
						entity.rawData = nextDayZeroData.getRawData();
					}else{
						entity.rawData = nextDayZeroData.getRawData().substring(0,18*12);
					}

				}
			}else{
				// The offset (1440 − 180) / 5 × 2 = 504 hex characters skips 252 slots, so the
				// window starts three hours before the next day, matching startMinutes.
				entity.startMinutes = data.getStartMinutes()+SleepUtils.DataLengthMinutesOne-60*3; //from 21:00

				// offsets are in hex characters, two per byte
				if(nextDayZeroData == null || nextDayZeroData.getRawData() == null){
					// Without a next-day record (or its raw data) the tail is used only if the day
					// holds more than 255 bytes; otherwise rawData stays null.
					if(data.getRawData().length() > 510){
						entity.rawData = data.getRawData().substring((SleepUtils.DataLengthMinutesOne-60*3)/ByMinutes*2);
					}
				}else if(data.getRawData().length() >= (SleepUtils.DataLengthMinutesOne-60*3)/ByMinutes*2){
					if(nextDayZeroData.getRawData().length() <= 18*12){
						entity.rawData = data.getRawData().substring((SleepUtils.DataLengthMinutesOne-60*3)/ByMinutes*2)+nextDayZeroData.getRawData();
					}else{
						entity.rawData = data.getRawData().substring((SleepUtils.DataLengthMinutesOne-60*3)/ByMinutes*2)
								+nextDayZeroData.getRawData().substring(0,18*12);
					}
				}

			}
		}else{//min
			if(data.getRawData() == null || data.getRawData().length() < 2){
				// At most 1440 hex characters are taken, which is 720 one-minute bytes or twelve
				// hours.
				entity.startMinutes = data.getStartMinutes() + SleepUtils.DataLengthMinutesOne;

				if(nextDayZeroData != null && nextDayZeroData.getRawData() != null){
					if(nextDayZeroData.getRawData().length() <=SleepUtils.DataLengthMinutesOne){
						entity.rawData = nextDayZeroData.getRawData();
					}else{
						entity.rawData = nextDayZeroData.getRawData().substring(0,SleepUtils.DataLengthMinutesOne);
					}

				}
			}else{
				// The offset (1440 − 720) / 1 × 2 = 1440 hex characters skips the day's first 720
				// one-minute bytes.
				entity.startMinutes = data.getStartMinutes()+SleepUtils.DataLengthMinutesOne-60*12; //12:00-24:00

				// offsets are in hex characters, two per byte
				if(nextDayZeroData == null || nextDayZeroData.getRawData() == null){
					if(data.getRawData().length() > 1455){
						entity.rawData = data.getRawData().substring((SleepUtils.DataLengthMinutesOne-60*12)/SleepUtils.ByMinutesOne*2);
					}
				}else if(data.getRawData().length() >= (SleepUtils.DataLengthMinutesOne-60*12)/SleepUtils.ByMinutesOne*2){
					if(nextDayZeroData.getRawData().length() <= SleepUtils.DataLengthMinutesOne){
						entity.rawData = data.getRawData().substring((SleepUtils.DataLengthMinutesOne-60*12)/SleepUtils.ByMinutesOne*2)+nextDayZeroData.getRawData();
					}else{
						entity.rawData = data.getRawData().substring((SleepUtils.DataLengthMinutesOne-60*12)/SleepUtils.ByMinutesOne*2)
								+nextDayZeroData.getRawData().substring(0,SleepUtils.DataLengthMinutesOne);
					}
				}

			}

			// Padding must become hex before summing; the 5-minute buckets let analyseSleep use
			// its fixed five-minute step for both types.
			if(entity.rawData != null){
				entity.rawData = entity.rawData.replace("H", "F");
				entity.rawData = change1MinTo5Min(entity.rawData);
			}

		}
		return entity;
	}
	
	/**
	 * With no periods, all totals become 0 rather than the sentinel, so an empty night is still
	 * saved. Otherwise each slot is worth five minutes, and a zero slot is deep while any other is
	 * light.
	 */
	private static SleepDataBean getSleepResultByIndex(SleepDataBean entity, List<SleepIndex> list){
		if(list == null || list.size() <= 0){
			entity.sleep_time_deep = 0;
			entity.sleep_time_light = 0;
			entity.sleep_time_total = 0;
		}else{
			
			// Decodes the same window analyseSleep used, so the period indices address the same
			// bytes.
			byte[] byteData =  HexSupport.toBytesFromHex(entity.rawData.replace("H", "F"));
			List<SleepDetailBean> detailList = new ArrayList<SleepDetailBean>();
			SleepDetailBean detailEible = null;
			int tmpDeepSleep = 0;
			int tmpLightSleep = 0;
			SleepIndex sleepIndex = null;
			for(int i = 0; i<list.size(); i++){

				sleepIndex= list.get(i);
				detailEible = new SleepDetailBean();
				detailEible.sleepStartMinutes = entity.startMinutes + sleepIndex.startIndex * ByMinutes;
				// The end is exclusive. Example: indices 10..15 give S+50 to S+80; values
				// 0,0,3,0,7,0 yield 20 deep and 10 light minutes.
				detailEible.sleepEndMinutes = entity.startMinutes + (sleepIndex.endIndex + 1) * ByMinutes;
				int deep = 0;
				int light = 0;

				for(int j = sleepIndex.startIndex; j <= sleepIndex.endIndex; j++){
					if((byteData[j] & 0xFF) <= DEEP_SLEEP){
						deep++;
					}else{
						light++;
					}
				}

				// Each detail keeps only deep minutes; light minutes go only into the totals.
				detailEible.deep = deep * ByMinutes;				
				detailList.add(detailEible);

				tmpDeepSleep += deep * ByMinutes;		
				tmpLightSleep += light * ByMinutes;
				
			}	
			entity.detailList = detailList;
			entity.sleep_time_deep = tmpDeepSleep;
			entity.sleep_time_light = tmpLightSleep;
			entity.sleep_time_total = tmpDeepSleep + tmpLightSleep;
		}

		return entity;
	}
	
	//Split the list into runs of equal strings
	public static List<SleepIndex> getIndex(List<String> resStr){
		List<SleepIndex> outList = new ArrayList<SleepIndex>();

		if(resStr != null && resStr.size()>0){
			String tmp = resStr.get(0);
			SleepIndex sleepIndex =  null;
			int index = 0;
			for(int i = 0; i < resStr.size(); i++){
				if(!resStr.get(i).equals(tmp)){
					sleepIndex = new SleepIndex();
					sleepIndex.startIndex = index;
					sleepIndex.endIndex = i - 1;
					sleepIndex.sleepStatus = resStr.get(i - 1);
					outList.add(sleepIndex);
					tmp = resStr.get(i);
					index = i;
				}
			}
			// The last run never meets a differing string inside the loop, so it is closed here.
			sleepIndex = new SleepIndex();
			sleepIndex.startIndex = index;
			sleepIndex.endIndex = resStr.size()-1;
			sleepIndex.sleepStatus = resStr.get(resStr.size()-1);
			outList.add(sleepIndex);
		}

		return outList;
	}

	//change 1 min to 5 min data
	private static String change1MinTo5Min(String inputStr){
		String resStr = null;
		if(inputStr == null || inputStr.length() == 0 || inputStr.length()%2 !=0){
			return null;
		}
		byte[] resBytes = HexSupport.toBytesFromHex(inputStr);
		byte[] byteFive = null;
		if(resBytes.length >= 5){
			byteFive = new byte[resBytes.length/5];
			int index = 0;
			for(int i = 0; i < resBytes.length/5*5; i +=5){
				int tmp = 0;
				for(int j = 0; j <= 4; j++){
					tmp += HexSupport.toIntFromByte(resBytes[j+i]);
				}
				tmp = tmp < 0xFF ? tmp:0xFF;
				byteFive[index] = HexSupport.toByteFromInt(tmp);
				index++;
			}
		}

		if(byteFive != null){
			resStr = HexSupport.toHexFromBytes(byteFive);	
		}

		return resStr;
	}
}
