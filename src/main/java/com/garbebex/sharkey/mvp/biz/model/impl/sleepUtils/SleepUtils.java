/*
 * Holds shared sleep constants and prepares storage when a device is bound. dealSleepDataAfterBind
 * clears stored sleep data if there is any. It then saves a current-day record whose raw data is
 * "H" padding up to the current slot, which analysis reads as 0xFF and never as sleep.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.interf.ISleepDataDb;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(SleepUtils.class.getSimpleName());
	public final static int ByMinutes = 5;
	public final static int ByMinutesOne = 1;

	/**
	 * Minutes per day; day records are looked up one DataLengthMinutesOne apart.
	 */
	public final static int DataLengthMinutesOne = 24*60;
	public final static int DataLengthMinutesFive = 24*60/5;
	public static final String SLEEP_STRING_WAKE_UP = "wake_up";
	public static final String SLEEP_STRING_LIGHT_SLEEP = "sleep_light";
	public static final String SLEEP_STRING_DEEP_SLEEP = "sleep_deep";
	public static final String SLEEP_STRING_SLEEP_RESULT = "sleep_result";
	public static final String SLEEP_STRING_SLEEP_DETAIL = "sleep_detail";
	public static final int SLEEP_COLOR_NO_DATA = 0xffB3B3B3;
	public static final int SLEEP_COLOR_WAKE_UP = 0xffF7B30F;
	public static final int SLEEP_COLOR_LIGHT_SLEEP = 0xffA16CA2;
	public static final int SLEEP_COLOR_DEEP_SLEEP = 0xff5C276C;
	public static final int REFRESH_DATA_FREQUENCY = 15;
	public static final int GET_DATA_FORM_SERVER_SUCCESS = 0;
	public static final int GET_DATA_FORM_SERVER_FAIL = 1;
	public static final int NO_MORE_DATA = 2;
	public static final int GOT_EXCEPTION = 3;
	public static final int SLEEP_HISTORY_DIRCETION_INIT = 0;
	public static final int SLEEP_HISTORY_DIRCETION_RIGHT = 1;
	public static final int SLEEP_HISTORY_DIRCETION_LEFT = 2;
	public static final String SLEEP_LOG ="VG sleep NEWSLEEP ";
	/**
	 * Sentinel in SleepDataBean.sleep_time_total meaning the value is not yet calculated;
	 * SleepControl saves only totals above it.
	 */
	public static final int SLEEP_TIME_TOTAL_BEFORE_CALCULATE = -1; 
	
	//type for 1 min data
	public static final int DB_TYPE_ONE = 0;
	//type for 5 min data
	public static final int DB_TYPE_FIVE = 1;
	
	public static void dealSleepDataAfterBind(SharkeyDevice bleDevice) {
		if (bleDevice == null) {
			return;
		}
		
		try{
			ISleepDataDb sleepDataDb = new SleepDataDbImpl();	 
			SleepData data = sleepDataDb.findLastSleepData(bleDevice.getSn()); 
			int currentTimeMinute = TimeTransferUtils.computeIntervalMinutesFrom1970();  
			
			// Motion types 1 and 3 select 5-minute slots and type 1; other types select 1-minute
			// slots and type 0.
			int length = DB_TYPE_FIVE;
			int type = DB_TYPE_ONE;
			
			if(isAutoSleep(bleDevice)){
				length = ByMinutes;
				type = DB_TYPE_FIVE;
			}else{
				length = ByMinutesOne;
				type = DB_TYPE_ONE;
			}
			
			// Rounds down to a slot boundary: with 5-minute slots, minute 487 becomes 485.
			int startTimeMinute = currentTimeMinute - (currentTimeMinute%length); 
			
			if(data != null){ 
				sleepDataDb.deleteAllSleepData();	
			} 
			// No slot comes before the current one, so a single "HH" pair is stored.
			if(TimeTransferUtils.getTimeMin(currentTimeMinute) == startTimeMinute){
				LOGGER.debug(SLEEP_LOG+"bind at 00:00,complete HH");
				data = new SleepData();
				data.setDeviceId(bleDevice.getSn());
				data.setTimeMinutes(TimeTransferUtils.getTimeMin(currentTimeMinute));
				data.setStartMinutes(startTimeMinute);
				data.setRawData("HH");
				data.setType(type);
				data.setSynstate(1);
				sleepDataDb.save(data);	
			}else{
				// Two hex characters per slot from timeMinutes to the current slot. Example: a
				// 485-minute gap with 5-minute slots is 97 slots and 194 "H" characters, and
				// startMinutes steps back 485 minutes.
				int zerocounts = (startTimeMinute - TimeTransferUtils.getTimeMin(currentTimeMinute)) / length * 2;

				LOGGER.debug(SLEEP_LOG+"Sleep data data.timeMinutes != data.startMinutes, complete and insert!!");
				String difZeroData = null;
				data = new SleepData();
				data.setDeviceId(bleDevice.getSn());
				data.setTimeMinutes(TimeTransferUtils.getTimeMin(currentTimeMinute));
				data.setStartMinutes(startTimeMinute - zerocounts/2 * length);
				difZeroData = getCompleteData(zerocounts);
				data.setRawData(difZeroData);
				data.setType(type);
				data.setSynstate(1);

				sleepDataDb.save(data);
			}	
		}catch (Exception e) {
			LOGGER.info(SLEEP_LOG+"deal sleep data after bind exception!!:"+e);
		}
	}

	public static boolean isAutoSleep(SharkeyDevice bleDevice) {
		return 1 == bleDevice.getMotionType() || 3 == bleDevice.getMotionType();
	}
	
	/**
	 * Repeats "H" length times; zero or a negative length gives "".
	 */
	public static String getCompleteData(int length){
		String completeData = "";
		for(int i=0; i < length; i++){
			completeData += "H";
		}
		return completeData;
	}
	
}
