/*
 * Builds date strings from the current system time and from given year and month strings,
 * including the last day of a month via Calendar.
 */
package com.evvonix.rechargelibrary.util;

import java.util.Calendar;

/**
 * 日期时间处理
 */
public class TimeDataUtil {
	
	/**
	 * Month and day are padded to two digits, so month 3 day 5 gives "03" and "05".
	 */
	public static String getSysTime() {
		Calendar c = Calendar.getInstance();
		String YY = c.get(Calendar.YEAR) + "";
		String MM = (c.get(Calendar.MONTH) + 1) + "";
		String DD = c.get(Calendar.DAY_OF_MONTH) + "";
		if (MM.length() == 1) {
			MM = "0" + MM;
		}
		if (DD.length() == 1) {
			DD = "0" + DD;
		}
		String StartTime = YY + "-" + MM + "-" + DD;
		return StartTime;
	}
	
	/**
	 * No padding here, so month 3 day 5 gives "3" and "5".
	 */
	public static String getSysTimeData() {
		Calendar c = Calendar.getInstance();
		String YY = c.get(Calendar.YEAR) + "";
		String MM = (c.get(Calendar.MONTH) + 1) + "";
		String DD = c.get(Calendar.DAY_OF_MONTH) + "";
		String StartTime = YY + "-" + MM + "-" + DD;
		return StartTime;
	}
	
	public static int getDaysByYearMonth(String year, String month) {

		Calendar a = Calendar.getInstance();

		a.set(Calendar.YEAR, Integer.parseInt(year));

		a.set(Calendar.MONTH, Integer.parseInt(month) - 1);

		a.set(Calendar.DATE, 1);

		// Setting day 1 and rolling DATE back by one wraps inside the same month to its last day,
		// because roll leaves MONTH unchanged; February of a leap year gives 29.
		a.roll(Calendar.DATE, -1);

		int maxDate = a.get(Calendar.DATE);

		return maxDate;

	}
	
	public static String setStartTime(String year, String month) {
		String start = "";
		if (month.length() == 1) {
			// Month "7" becomes "07", followed by day "01".
			start = year + "0" + month + "01";
		}else {
			start = year + month + "01";
		}
		return start;
	}
	
	public static String setEndTime(String year, String month) {
		String end = "";
		int lastDay = getDaysByYearMonth(year, month);
		LNTReData.LntLog("WATCH","lastDay = "+lastDay);
		if (month.length() == 1) {
			// The last day is always 28 to 31, so it needs no padding; month "2" in a leap year
			// ends in "0229".
			end = year + "0" + month + lastDay;
		}else {
			end = year + month + lastDay;
		}
		return end;
	}
}
