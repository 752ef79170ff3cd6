/*
 * Date helpers built on Calendar and DateUtils from commons-lang: they list the days of a week or
 * of a span, split minutes into hours and minutes, truncate to midnight, and move times between
 * the default zone and GMT+8. The range methods return null instead of an empty list when the span
 * runs backwards. The GMT+8 conversions format a time in one zone and parse the same digits in the
 * other.
 */
package com.garbebex.sharkey.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public final class DateCalcUtils {

	private DateCalcUtils(){
	}
	
	/**
	 * 根据开始日期与结束日期返回一段日期范围的List集合
	 * @param beginDate  开始日期
	 * @param endDate 结束日期
	 * @return 开始-结束日期的List集合
	 */
	public static List<Date> getWeeks(Date beginDate,Date endDate){
		List<Date> datesList = new ArrayList<Date>();
		Calendar cal = Calendar.getInstance();
		cal.setTime(beginDate);
		
		// DAY_OF_WEEK counts Sunday=1 to Saturday=7, so subtracting one and mapping Sunday to 7
		// gives Monday=1 through Sunday=7. Then addDays(beginDate, x-i) for x=1..7 walks Monday to
		// Sunday of beginDate's week; for example, a Wednesday gives i=3, and x=1 lands two days
		// earlier.
		int i = cal.get(Calendar.DAY_OF_WEEK)-1;    //获取今天是周几
		if(i==0){
			i=7;
		}
	
		
		for(int x=1;x<=7;x++){
			Date date = DateUtils.addDays(beginDate, x-i);
			datesList.add(date);
			// If endDate falls inside that week, the list ends on endDate's day.
			if(DateUtils.isSameDay(endDate,date)){
				return datesList;
			}
		}
		
		// If endDate lies before that Monday, the list is dropped and null is returned.
		if(!DateUtils.isSameDay(endDate,(datesList.get(0))) && endDate.before(datesList.get(0))){
			return null;
		}
		return datesList;
	}
	
	/**
	 * 根据开始日期与结束日期返回一段日期范围的List集合
	 * @param beginDate  开始日期
	 * @param endDate 结束日期
	 * @return 开始-结束日期的List集合
	 */
	public static List<Date> getDates(Date beginDate,Date endDate){
		List<Date> datesList = new ArrayList<Date>();
		int days = daysBetween(beginDate, endDate);
		if(days<0){
			return null;
		}
		 
		
		// Runs days+1 times so both end days are included; a span two calendar days long gives
		// days=2 and three entries, each keeping beginDate's time of day.
		for(int i=0;i<=days;i++){
			Date date = DateUtils.addDays(beginDate, i);
			datesList.add(date);
			if(DateUtils.isSameDay(endDate, date)){
				return datesList;
			}
		}
		
		if(!DateUtils.isSameDay(endDate,(datesList.get(0))) && endDate.before(datesList.get(0))){
			return null;
		}
		return datesList;
	}
	
	
	
	
	/**
	 * 根据分钟获取 时分组成数组    e.g  min=1254  - > 20:54
	 * @param min 分钟
	 * @return 时分组成数组
	 */
	public static int[] minToHour(int min){
		if(0==min){
			return new int[]{0,0};
		}
		
		// Integer division and remainder split the total, so 75 gives {1, 15}; both truncate
		// toward zero, so -75 gives {-1, -15}.
		return  new int[]{min/60,min%60};
	}
	
	/**
	 * 根据分钟获取 时分组成字符串    e.g  min=1254  - > 20h54min/20H54MIN
	 * @param min 分钟
	 * @param hourUnit 小时单位
	 * @param minUnit  分钟单位
	 * @return 时分组成字符串
	 */
	public static String minToHour(int min,String hourUnit,String minUnit){
		StringBuffer strB  = new StringBuffer();
		if(0==min){
			return strB.append(0).append(minUnit).toString();
		}
		
		int[] hm = minToHour(min);
		// Zero parts are left out, so 60 gives "1" plus hourUnit and no minute part.
		if(hm[0]!=0){
			strB.append(hm[0]);
			strB.append(hourUnit);
		}
		
		if(hm[1]!=0){
			strB.append(hm[1]);
			strB.append(minUnit);
		}
		return strB.toString();
	}

	
	
	/**
	 * 根据开始日期与结束日期返回一段日期范围的List集合
	 * @param beginDate  开始日期
	 * @param endDate 结束日期
	 * @return 开始-结束日期的List集合
	 */
	public static List<Date> getDateList(Date beginDate,Date endDate){
		List<Date> datesList = new ArrayList<Date>();
		
		// A non-null result starts with beginDate itself and ends with endDate itself, with
		// whole-day steps in between that keep beginDate's time of day.
		if(DateUtils.isSameDay(beginDate,endDate)){
			return null;
		}
		
		if(endDate.before(beginDate)){
			return null;
		}
		
		datesList.add(beginDate);
		while (true) {
			Date date =  DateUtils.addDays(beginDate, 1);
			if(!DateUtils.isSameDay(date,endDate)){
				datesList.add(date);
				beginDate=date;
				continue;
			}else{
				datesList.add(endDate);
				return datesList;
			}
		}
	}
	
	/**
	 * 计算 当前时间 的所在周的周一时间
	 */
	public static Date getMondayOfThisWeek(){
       Date date = new Date();
       Calendar cal = Calendar.getInstance();
       cal.setTime(date);
		
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)-1;
		if(dayOfWeek==0){
			dayOfWeek=7;
		}
		// 1-dayOfWeek steps back to Monday: zero days on a Monday, six on a Sunday. The current
		// time of day is kept.
		return  DateUtils.addDays(date, 1-dayOfWeek);
	}
	
	/**
	 * 根据当前时间指定天前的仅含日期部分的时间换成毫秒值返回
	 * @param day 几天前
	 * @return 毫秒值
	 */
	public static long getDayTimeMills(int day){
		Date date = new Date();
		// Truncating at DAY_OF_MONTH clears the time to midnight in the default zone before the
		// days are subtracted.
		date = DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
		return  DateUtils.addDays(date, day*-1).getTime();
	}
	
	/**
	 * 得到仅包含天数的date
	 */
	public static Date getDayTimeMills(Date date){
		return  DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 得到仅包含天数的date(按东八区解析)
	 */
	public static Date getDayTimeMillsGMT8(Date date){
		try{
			date = DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
			// Local midnight is written as digits in the default zone, and those digits are then
			// parsed as GMT+8 wall-clock time, giving midnight in GMT+8. A parse failure falls
			// through to null.
			String str = FastDateFormat.getInstance("yyyyMMddHHmmss").format(date);
			return FastDateFormat.getInstance("yyyyMMddHHmmss",TimeZone.getTimeZone("GMT+8")).parse(str);

		}catch(Exception e){
		}
		return null;
	}
	
	/**
	 * 得到仅包含天数的date(按东八区解析)
	 */
	public static Date getDayTimeMillsGMT8(long date){
		return getDayTimeMillsGMT8(new Date(date));
	}

	/**
	 * 根据指定时间指定天前的仅含日期部分的时间换成毫秒值返回
	 * @param day 几天前
	 * @return 毫秒值
	 */
	public static long getDayTimeMillsGMT8(Date date,int day){
		return  DateUtils.addDays(getDayTimeMillsGMT8(date), day*-1).getTime();
	}
	
	/**
	 * 将东八区时间转换成默认时区时间
	 */
	public static Date dayTimeMillsGMT8ToDef(long time){
		Date d = null;
		try {
			// The reverse step: GMT+8 wall-clock digits are re-read in the default zone. On
			// failure d stays null.
			String str = FastDateFormat.getInstance("yyyyMMddHHmmss",TimeZone.getTimeZone("GMT+8")).format(time);
			d = FastDateFormat.getInstance("yyyyMMddHHmmss").parse(str);
		} catch (Exception e) {
		}
		return d;
	}
	
	
	/**
	 * 根据开始日期与结束日期差天数
	 * @param beginDate 开始时间
	 * @param endDate 结束时间
	 * @return 天数
	 */
	public static int daysBetween(Date beginDate, Date endDate) {
		Calendar beginCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		beginCal.setTime(beginDate);
		endCal.setTime(endDate);

		// Both ends are set to hour, minute and second zero in the default zone, so the difference
		// counts calendar days rather than elapsed time.
		beginCal.set(Calendar.HOUR_OF_DAY, 0);
		beginCal.set(Calendar.MINUTE, 0);
		beginCal.set(Calendar.SECOND, 0);

		endCal.set(Calendar.HOUR_OF_DAY, 0);
		endCal.set(Calendar.MINUTE, 0);
		endCal.set(Calendar.SECOND, 0);
		// Truncates toward zero and is negative when endDate is earlier.
		long between_days = ((int) (endCal.getTime().getTime() / 1000) - (int) (beginCal
				.getTime().getTime() / 1000)) / (3600 * 24);

		return Integer.parseInt(String.valueOf(between_days));
	}

	/**
	 * 比较两个时间的大小   date1小于date2返回-1   date1大于date2返回1  等于则返回0
	 */
	public static int compareDate(java.util.Date date1, java.util.Date date2) {

		// Compares millisecond values and returns 1 when date1 is the later one.
		if (date1.getTime() > date2.getTime()) {
			System.out.println("date1 在date2前");
			return 1;
		} else if (date1.getTime() < date2.getTime()) {
			System.out.println("date1在date2后");
			return -1;
		} else {
			return 0;
		}
	}
	
	
	
}
