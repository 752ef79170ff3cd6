/*
 * Saves or updates a day record of sleep data, then recalculates and stores sleep results. Insert
 * and update both call calculateAndSave, which analyses the previous day as well as this one,
 * because the previous day's window reads this record as its next day.
 * sleepResultAndDetailTableInsertOrUpdata then upserts the result row and replaces the detail rows
 * for the same device and day.
 */
package com.garbebex.sharkey.mvp.biz.model.impl.sleepUtils;

import com.garbebex.sharkey.db.bean.SleepData;
import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.impl.SleepDataDbImpl;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.interf.ISleepDataDb;
import com.garbebex.sharkey.db.interf.ISleepDetailDb;
import com.garbebex.sharkey.db.interf.ISleepResultDb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepControl {
	private static final Logger LOGGER = LoggerFactory.getLogger(SleepControl.class.getSimpleName());
	/**
	 * Held while results and details are written, so callers of that method cannot interleave the
	 * find-then-save of a result or the delete-then-insert of its details.
	 */
	public static Object lock=new Object();
	
	public static void sleepDataTableInsert(SleepData data) throws Exception{
		ISleepDataDb sleepDataDb = new SleepDataDbImpl();		
		sleepDataDb.save(data);		
		calculateAndSave(data, sleepDataDb);
	}

	public static void sleepDataTableUpdate(SleepData data) throws Exception{
		ISleepDataDb sleepDataDb = new SleepDataDbImpl();		
		sleepDataDb.updateRawDateAndSynstate(data);		
		calculateAndSave(data, sleepDataDb);
	}

	private static void sleepResultAndDetailTableInsertOrUpdata(SleepDataBean data) throws Exception {
		synchronized(lock){		
			// Skips beans that still hold the -1 sentinel, meaning their window was empty; a
			// computed total of 0 is still written.
			if(data.sleep_time_total > SleepUtils.SLEEP_TIME_TOTAL_BEFORE_CALCULATE){
				ISleepResultDb resultDb = new SleepResultDbImpl();
				ISleepDetailDb detailDb = new SleepDetailDbImpl();

				SleepResult sr = resultDb.findSleepResultByDeviceIdAndTime(data.deviceId, data.timeMinutes);
				if(sr == null){
					SleepResult entity = new SleepResult();
					entity.setDeviceId(data.deviceId);
					entity.setTimeMinutes(data.timeMinutes);
					entity.setDeepMinutes(data.sleep_time_deep);
					entity.setLightMinutes(data.sleep_time_light);
					entity.setTotalMinutes(data.sleep_time_total);
					entity.setSynstate(1);
					resultDb.save(entity);
				}else{
					sr.setDeepMinutes(data.sleep_time_deep);
					sr.setLightMinutes(data.sleep_time_light);
					sr.setTotalMinutes(data.sleep_time_total);
					sr.setSynstate(1);
					resultDb.saveOrUpdateSleepResult(sr);
				}

				// Old details for the key are deleted first, so a recalculation that finds fewer
				// periods leaves no stale rows.
				detailDb.findSleepDetailAndDelete(data.deviceId, data.timeMinutes);

				if(null != data.detailList && data.detailList.size() > 0){
					for(int i = 0; i < data.detailList.size(); i++){
						SleepDetail ed = new SleepDetail();
						ed.setDeviceId(data.deviceId);
						ed.setTimeMinutes(data.timeMinutes);
						ed.setSleepStartMinutes(data.detailList.get(i).sleepStartMinutes);
						ed.setSleepEndMinutes(data.detailList.get(i).sleepEndMinutes);
						ed.setDeep(data.detailList.get(i).deep);
						ed.setSynstate(1);
						detailDb.save(ed);
					}
				}	

			}
		}
	}
	
	public static void calculateAndSave(SleepData data, ISleepDataDb sleepDataDb) throws Exception {		
		SleepData tmpData  = sleepDataDb.findSleepDataByDeviceIdAndTime(data.getDeviceId(), 
				data.getTimeMinutes() - SleepUtils.DataLengthMinutesOne);
		int zeroCount = sleepDataDb.getCountByDevAndBeforeTimeMinute(data.getDeviceId(), 
				data.getTimeMinutes() - SleepUtils.DataLengthMinutesOne);
		// The previous day is recomputed before this day because its window includes this record's
		// opening hours.
		if(tmpData != null){
			sleepResultAndDetailTableInsertOrUpdata(AnalyseSleepData.getSleepResultAndDetail(tmpData));
			sleepResultAndDetailTableInsertOrUpdata(AnalyseSleepData.getSleepResultAndDetail(data));
		}else if(zeroCount > 0){
			SleepData lastDay = new SleepData();
			lastDay.setDeviceId(data.getDeviceId());
			lastDay.setTimeMinutes(data.getTimeMinutes() - SleepUtils.DataLengthMinutesOne);
			lastDay.setType(data.getType());

			sleepResultAndDetailTableInsertOrUpdata(AnalyseSleepData.getSleepResultAndDetail(lastDay));
			sleepResultAndDetailTableInsertOrUpdata(AnalyseSleepData.getSleepResultAndDetail(data));
		}else{
			sleepResultAndDetailTableInsertOrUpdata(AnalyseSleepData.getSleepResultAndDetail(data));
		}

	}

}
