/*
 * Reads one day's sleep summary and detail rows for a device from local storage and turns them
 * into a SleepBase for display. It also writes downloaded server sleep data into the same two
 * stores. On read, the detail rows are sorted by start minute, and any row whose start minute
 * equals the previous row's is dropped. Each remaining row is then formatted as an "HH:mm-HH:mm"
 * range with a deep-sleep duration. On save, zeroed summaries for up to seven days from startTime
 * are passed to saveOrUpdateSleepResult first, and the downloaded summaries and details follow.
 * Reversing that order would send zero values for the downloaded days after their real ones. Every
 * saved row gets sync state 2.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import android.content.Context;

import com.garbebex.sharkey.db.bean.SleepDetail;
import com.garbebex.sharkey.db.bean.SleepResult;
import com.garbebex.sharkey.db.impl.SleepDetailDbImpl;
import com.garbebex.sharkey.db.impl.SleepResultDbImpl;
import com.garbebex.sharkey.db.interf.ISleepDetailDb;
import com.garbebex.sharkey.db.interf.ISleepResultDb;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.mvp.biz.model.ISleepBaseModel;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SleepDataDownloadRespBody;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * <p>睡眠Model实现类</p>
 */
public class SleepBaseModel implements ISleepBaseModel {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SleepBaseModel.class.getSimpleName());

	@Override
	public SleepBase getSleepBaseByDeviceIdAndTime(String deviceId, Date date, Context context) {
		SleepBase sleepBase = new SleepBase();
		int minutesFrom1970ToDate = TimeTransferUtils.getTimeMin(TimeTransferUtils.getMinutesFrom1970ToDate(date));
		ISleepResultDb sleepResultDb = new SleepResultDbImpl();
		ISleepDetailDb sleepDetailDb = new SleepDetailDbImpl();
		SleepResult sleepResult = sleepResultDb.findSleepResultByDeviceIdAndTime(deviceId, minutesFrom1970ToDate);
		// The same minute key feeds both lookups. The detail list is then sorted and deduplicated
		// in place before the branch below reads it; a null or empty list passes through
		// untouched.
		List<SleepDetail> sleepDetailList = sleepDetailDb.findSleepDetailByDeviceIdAndTime(deviceId, minutesFrom1970ToDate);
		// 处理睡眠异常的数据
		dealwithSleepDetailList(sleepDetailList);
		// Without a summary row, every field is zero and the list is empty, even if detail rows
		// were found for that day.
		if (null == sleepResult) {
			//如果没有睡眠的总数据，那么默认时间返回date
			sleepBase.setSleepPercent(0);
			sleepBase.setSleepDate(date);
			sleepBase.setSleepDeepMin(0);
			sleepBase.setSleepLightMin(0);
			sleepBase.setSleepList(new ArrayList<SleepDetailStr>());
		} else {
			//总睡眠百分比
			sleepBase.setSleepPercent(sleepResult.getDeepMinutes() + sleepResult.getLightMinutes());
			sleepBase.setSleepDate(date);
			sleepBase.setSleepDeepMin(sleepResult.getDeepMinutes());
			sleepBase.setSleepLightMin(sleepResult.getLightMinutes());
			// Details are listed only when the summary's deep plus light minutes are positive and
			// detail rows exist. For example, 0 deep and 0 light gives an empty list even if
			// details are stored.
			List<SleepDetailStr> sleepList = new ArrayList<SleepDetailStr>();
			//如果睡眠时间为0，深睡眠时间也为0，就返回没有睡眠详情列表
			// 或者睡眠详情集合为空
			if ((sleepResult.getDeepMinutes() + sleepResult.getLightMinutes()) > 0 && null != sleepDetailList && sleepDetailList.size() > 0) {
				for (int i = 0; i < sleepDetailList.size(); i++) {
					SleepDetailStr sleepDetailStr = new SleepDetailStr();
					SleepDetail sleepDetail = sleepDetailList.get(i);
					// Start and end minutes are each formatted as "HH:mm" and joined with a hyphen
					// to form one display range.
					sleepDetailStr.setSleepTime(TimeTransferUtils.transferString(sleepDetail
							.getSleepStartMinutes(), "HH:mm")
							+ "-" + TimeTransferUtils.transferString(sleepDetail.getSleepEndMinutes(), "HH:mm"));
					sleepDetailStr.setDeepTime(TimeTransferUtils.transferMinutes(sleepDetail.getDeep()));
					sleepList.add(sleepDetailStr);
				}
			}
				// Set in every case of this branch, so a found summary always yields a non-null
				// list, possibly empty.
				sleepBase.setSleepList(sleepList);
		}
		
		return sleepBase;
	}
	
	/**
	 * 处理一些异常数据
	 * @param detailList
	 */
	private void dealwithSleepDetailList(List<SleepDetail> detailList) {
		// A null or single-row-free empty list is skipped; sorting must run before the duplicate
		// filter, which only compares neighbours.
		if((null !=detailList) && (detailList.size() > 0)) {
			paixulistDetailList(detailList);
			dealwithExceptiondata(detailList);
		}
	}
	
	/**
	 * 对结果list进行排序
	 * @param detailList
	 */
	private static void paixulistDetailList(List<SleepDetail> detailList) {
		 // Orders rows by ascending start minute; equal starts compare as 0, and Collections.sort
		 // is stable, so tied rows keep their loaded order.
		 Collections.sort(detailList, new Comparator<SleepDetail>() {  
	            @Override  
	            public int compare(SleepDetail detail1, SleepDetail detail2) {  
	            	if((detail1.getSleepStartMinutes() - detail2.getSleepStartMinutes()) >0) {
	            		return 1;
	            	} else if (detail1.getSleepStartMinutes() - detail2.getSleepStartMinutes() == 0) {
	            		return 0;
	            	} else {
	            		return -1;
	            	} 
	            }
	        }); 
	}

	/**
	 * 对结果list进行过滤操作
	 * @param detailList
	 */
	private static void dealwithExceptiondata(List<SleepDetail> detailList) {
		// Because the list is sorted, rows with equal start minutes are adjacent, so comparing
		// each row with its predecessor keeps only the first of each group. The i-- re-checks the
		// same index after remove shifts later rows left. For example, starts [10,10,10,20] become
		// [10,20].
		for (int i = 1; i < detailList.size(); i++) { 
			SleepDetail sleepDetail1= detailList.get(i - 1); 
			SleepDetail sleepDetail2 = detailList.get(i); 
			if (sleepDetail1.getSleepStartMinutes() ==  sleepDetail2.getSleepStartMinutes()) { 
				detailList.remove(i); 
				i--; 
			} 
		}
	}

	@Override
	public void saveAfterSleepDataDownload(SleepDataDownloadResp sleepDataDownloadResp, String deviceId, String startTime, String endTime) {
		LOGGER.debug("sleepxxx 调用了saveAfterSleepDataDownload() Method startTime" + startTime + " endTime:"  + endTime);
		// Precondition: the response, its body and its sports monitor are dereferenced directly
		// and must be non-null.
		List<SleepDataDownloadRespBody.SleepDataDownloadRespSleepData> sleepDatalList = sleepDataDownloadResp.getBodyRes().getSportsMonitor().getSleepDatalList();
		List<SleepDataDownloadRespBody.SleepDataDownloadRespSleepDetail> sleepDetailList = sleepDataDownloadResp.getBodyRes().getSportsMonitor().getSleepDetailList();
		ISleepResultDb sleepResultDb = new SleepResultDbImpl();
		ISleepDetailDb sleepDetailDb = new SleepDetailDbImpl();
		// Both branches write the week of zero defaults, so a download with no summaries still
		// leaves zeroed rows for those days.
		if(null != sleepDatalList && sleepDatalList.size() > 0) {
			/*存储一个星期的默认值*/
			saveWeekDefaultDate(deviceId, startTime,sleepResultDb);
			
			for(int i = 0; i < sleepDatalList.size(); i++) {
				SleepDataDownloadRespBody.SleepDataDownloadRespSleepData  sleepData = sleepDatalList.get(i);
				LOGGER.debug("sleepxxx " + " ********* 从服务器下载的睡眠数据的日期为 ********* " + sleepData.getSleepDate());
				SleepResult sleepResult = new SleepResult();
				sleepResult.setTimeMinutes(TimeTransferUtils.getMinutesFrom1970ToDate(sleepData.getSleepDate()));
				sleepResult.setDeviceId(deviceId);
				// Integer.parseInt throws NumberFormatException on a null or non-numeric count,
				// ending the loop; rows saved before it stay saved.
				sleepResult.setDeepMinutes(Integer.parseInt(sleepData.getDeepSleep()));
				sleepResult.setLightMinutes(Integer.parseInt(sleepData.getLightSleep()));
				sleepResult.setTotalMinutes(Integer.parseInt(sleepData.getTotalSleep()));
				sleepResult.setSynstate(2);
				sleepResultDb.saveOrUpdateSleepResult(sleepResult);
			}
			
			// Details are saved only inside the branch where summaries exist; details arriving
			// without any summary are not stored.
			if(null != sleepDetailList && sleepDetailList.size() > 0) { 
				for(int i = 0; i < sleepDetailList.size(); i++) {
					SleepDataDownloadRespBody.SleepDataDownloadRespSleepDetail sleepDetail = sleepDetailList.get(i);
					SleepDetail detail = new SleepDetail();
					// The day key comes from the detail's date string, while start and end minutes
					// are stored exactly as parsed.
					detail.setTimeMinutes(TimeTransferUtils.getMinutesFrom1970ToDate(sleepDetail.getSleepDetailDate()));
					detail.setDeviceId(deviceId);
					detail.setSleepStartMinutes(Integer.parseInt(sleepDetail.getStartMinutes()));
					detail.setSleepEndMinutes(Integer.parseInt(sleepDetail.getEndMinutes()));
					detail.setDeep(Integer.parseInt(sleepDetail.getDeepMinutes()));
					detail.setSynstate(2);
					sleepDetailDb.saveOrUpdateSleepDetail(detail);
				}
			}
		} else {
			saveWeekDefaultDate(deviceId, startTime,sleepResultDb);
		}
	}
	
	/**
	 * 执行默认保存一个星期睡眠数据操作
	 * @param deviceId
	 * @param startTime
	 */
	private void saveWeekDefaultDate(String deviceId, String startTime,ISleepResultDb sleepResultDb) {
		// Each day is formatted back to a yyyy-MM-dd string before conversion, so the key depends
		// only on the calendar day.
		Date startDate = TimeTransferUtils.getDateFromDateString(startTime);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Writes startDate through startDate+6 but stops after writing the day equal to
		// AppUtils.getFistDate(). For example, if that day is startDate+2, three rows are written.
		for (int i = 0; i < 7; i++) {
			//依次递增一个星期的日期数据
			Date nextDate = DateUtils.addDays(startDate,i);
			int minutesFrom1970ToDate = TimeTransferUtils.getMinutesFrom1970ToDate(dateFormat.format(nextDate));
			SleepResult sleepResult = new SleepResult();
			sleepResult.setTimeMinutes(minutesFrom1970ToDate);
			sleepResult.setDeviceId(deviceId);
			sleepResult.setDeepMinutes(0);
			sleepResult.setLightMinutes(0);
			sleepResult.setTotalMinutes(0);
			sleepResult.setSynstate(2);
			sleepResultDb.saveOrUpdateSleepResult(sleepResult);
			LOGGER.debug("sleepxxx **** 默认保存一周的数据 日期为"  + nextDate );
			if(DateUtils.isSameDay(nextDate, AppUtils.getFistDate())) {
				LOGGER.debug("sleepxxx 保存到" + nextDate + "这一天停止保存数据库");
				break;
			}
		}
	}


}
