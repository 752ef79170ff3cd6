/*
 * Works out when repeating reminders fall next and turns weekday and month numbers into localized
 * names. getDiffDays splits the stored first time and the present clock into calendar fields, then
 * hands them by rule to a helper that counts days to the next occurrence; the monthly and yearly
 * helpers walk forward through computeMonthDays and computeYearDays. analyseFirstDsatrt checks
 * whether a calendar's day fits the rule and, if so, rebuilds the reminder's hour and minute on
 * that day through getNewRemindersTime, which also moves that calendar. The name helpers read
 * string resources, and calculateWeek feeds a parsed date into transAbbreviationWeek.
 */
package com.garbebex.sharkey.main.utils;

import android.content.Context;

import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventUtils {

	/**
	 * Rule keys matched with equals; a string equal to none of them makes getDiffDays return -1
	 * and analyseFirstDsatrt return 0.
	 */
	public static final String rule_only_once = "rule_only_once";
	public static final String rule_every_day = "rule_every_day";
	public static final String rule_every_week = "rule_every_week";
	public static final String rule_every_month = "rule_every_month";
	public static final String rule_every_year = "rule_every_year";

	/**
	 * Returns whole days from now to the next occurrence of the reminder first set at firstTime: 0
	 * means later today, -1 means the rule matched no key, and -1000 from the one-time helper
	 * marks a time already passed. rule must be non-null since equals is called on it.
	 */
	public static int getDiffDays(long firstTime, String rule, int diff ) {
		int diffDays = -1;
		Calendar firstTmeCalendar = Calendar.getInstance();
		firstTmeCalendar.setTimeInMillis(firstTime);
		int firstTime_year = firstTmeCalendar.get(Calendar.YEAR);
		int  firstTime_months = firstTmeCalendar.get(Calendar.MONTH) + 1;//0-11
		int firstTime_day =  firstTmeCalendar.get(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the range getEveryWeekDays wraps
		// within.
		int firstTime_week = firstTmeCalendar.get(Calendar.DAY_OF_WEEK);
		int firstTime_hour = firstTmeCalendar.get(Calendar.HOUR_OF_DAY);//24
		int firstTime_minute = firstTmeCalendar.get(Calendar.MINUTE);//0~59

		long nowAll = System.currentTimeMillis();
		Calendar nowCalendar = Calendar.getInstance();
		nowCalendar.setTimeInMillis(nowAll);
		int currentTime_year = nowCalendar.get(Calendar.YEAR);
		int currentTime_months = nowCalendar.get(Calendar.MONTH) + 1;
		int currentTime_day = nowCalendar.get(Calendar.DAY_OF_MONTH);
		int currentTime_week = nowCalendar.get(Calendar.DAY_OF_WEEK);
		// Length of the current month, 28 to 31; the monthly helper checks the stored day against
		// it, and the yearly walk starts from the days left in it.
		int currentTime_DayMax = nowCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int currentTime_hour  = nowCalendar.get(Calendar.HOUR_OF_DAY);//24
		int currentTime_minute = nowCalendar.get(Calendar.MINUTE);//0~59
		if(rule.equals(rule_only_once)) {//single

			diffDays=getOnceDays(firstTime,firstTime_hour,firstTime_minute,nowAll,currentTime_hour,currentTime_minute);
		} else if(rule.equals(rule_every_day)) {
			diffDays=getEveryDayDays(firstTime_hour,firstTime_minute,currentTime_hour,currentTime_minute,diff);
		} else if(rule.equals(rule_every_week)) {
			diffDays=getEveryWeekDays(firstTime_week,firstTime_hour,firstTime_minute,currentTime_week,currentTime_hour,currentTime_minute,diff);
		} else if(rule.equals(rule_every_month)) {//every month
			// nowAll is passed as well because computeMonthDays rebuilds a calendar from it to
			// step through months.
			diffDays=getEveryMonthDays(nowAll,firstTime_day,currentTime_DayMax,currentTime_day,firstTime_hour,firstTime_minute,currentTime_hour,currentTime_minute,diff);
		} else if(rule.equals(rule_every_year)) {//every year
			diffDays=getEveryYeayDays(firstTime_months,firstTime_day,firstTime_hour,firstTime_minute,nowAll,currentTime_months,currentTime_day,currentTime_DayMax,currentTime_hour,currentTime_minute,diff);
		}
		return diffDays;
	}

	/**
	 * Forward distance to the stored weekday, wrapping past Saturday; on the same weekday it is 0
	 * while the reminder time is still ahead and 7 once it has passed or is this minute. Example:
	 * stored Monday (2), today Thursday (5) gives 2+7-5 = 4.
	 */
	private static int getEveryWeekDays(int firstTime_week, int firstTime_hour, int firstTime_minute, int currentTime_week, int currentTime_hour, int currentTime_minute, int diff) {
		int diffDays=0;
		if(firstTime_week>currentTime_week) {
			diffDays =firstTime_week-currentTime_week;
		} else if(firstTime_week<currentTime_week) {
			diffDays =firstTime_week+7-currentTime_week;
		} else {
			if(firstTime_hour<currentTime_hour) {//The following week
				diffDays = 7;
			} else if(firstTime_hour==currentTime_hour) {
				if(firstTime_minute<currentTime_minute) {//The following week
					diffDays = 7;
				} else if(firstTime_minute>currentTime_minute) {//Today
					diffDays=0;
				} else {//The following week
					diffDays = 7;
				}
			} else {
				diffDays=0;
			}
		}
		return diffDays;
	}

	/**
	 * 0 while the reminder's hour:minute is still ahead today, otherwise 1; the exact minute
	 * counts as passed, e.g. reminder 08:30 at now 08:30 gives 1.
	 */
	private static int getEveryDayDays(int firstTime_hour, int firstTime_minute, int currentTime_hour, int currentTime_minute, int diff) {
		int diffDays=0;
		if(firstTime_hour<currentTime_hour) {//Tomorrow
			diffDays=1;
		} else if(firstTime_hour==currentTime_hour) {//Today or tomorrow
			if(firstTime_minute<currentTime_minute) {//Tomorrow
				diffDays=1;
			} else if(firstTime_minute>currentTime_minute) {//Today
				diffDays=0;
			} else {//Tomorrow
				diffDays = 1;
			}
		} else {
			diffDays=0;
		}
		return diffDays;
	}

	/*/////////////////////////////////THis Once////////////////////////////////*/
	private static int  getOnceDays(long firstTime, int firstTime_hour, int firstTime_minute, long currentTimeLong,
								   int currentTime_hour, int currentTime_minute) {
		int diffDays=0;
		// The day count comes from CommonUtils.computeIntervalDays; the time of day only matters
		// when it reports 0.
		diffDays= CommonUtils.computeIntervalDays(currentTimeLong, firstTime);
		if(diffDays==0) {
			// A reminder at or before the present minute gets -1000; a later time keeps 0.
			if(firstTime_hour<currentTime_hour) {
				diffDays=-1000;
			} else if(firstTime_hour==currentTime_hour) {
				if(firstTime_minute<=currentTime_minute) {
					diffDays=-1000;
				}
			}
		}
		return diffDays;
	}

	/*/////////////////////////////////THis Month////////////////////////////////*/
	private static int getEveryMonthDays(long currentTime, int firstTime_day, int currentTime_DayMax,
			int currentTime_day, int firstTime_hour, int firstTime_minute, int currentTime_hour,
			int currentTime_minute, int diff) {
		int diffDays=0;
		// A stored day missing from this month, such as 31 in a 30-day month, goes to
		// computeMonthDays, which also passes over later months too short for it.
		if(firstTime_day<=currentTime_DayMax) {
			if(firstTime_day>currentTime_day){
				// Later day this month is a plain difference, e.g. stored 20, today 12 gives 8.
				diffDays =  firstTime_day-currentTime_day;
			} else if(firstTime_day==currentTime_day){//Today or next month
				// On the day itself a later hour or minute falls through with 0 (today); a passed
				// hour, a passed minute or the exact minute counts to the same day in a following
				// month.
				if(firstTime_hour<currentTime_hour){//Next month
					diffDays=computeMonthDays(currentTime,firstTime_day);
				} else if(firstTime_hour==currentTime_hour) {
					if(firstTime_minute<currentTime_minute) {//Next month
						diffDays=computeMonthDays(currentTime,firstTime_day);
					} else if(firstTime_minute<=currentTime_minute){
						diffDays = firstTime_minute==currentTime_minute ?  computeMonthDays(currentTime,firstTime_day) : -1;
					}
				}
			} else {
				diffDays = computeMonthDays(currentTime,firstTime_day);
			}
		} else {
			diffDays = computeMonthDays(currentTime,firstTime_day);
		}
		return diffDays;
	}

	/**
	 * Count the days until the given day of a following month, skipping months that do not have this day
	 * @param currentTime
	 * @param firstTime_day
	 * @return
	 */
	private static int computeMonthDays(long currentTime, int firstTime_day) {
		int diffDays = 0;
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTime);
		int currentTime_day = cal.get(Calendar.DAY_OF_MONTH);
		int currentTime_DayMax = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Starts with the days left after today in this month, e.g. today 10 of a 30-day month
		// gives 20; with target 5 and a 31-day next month the result is 20+5 = 25.
		int distance_day = currentTime_DayMax - currentTime_day;
		while(true) {
			// add clamps the day of month when the next month is shorter, but only each month's
			// length is read, so the clamp does not change the count.
			cal.add(Calendar.MONTH, 1);
			int currentTime_DayMax_next = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
			if(firstTime_day>currentTime_DayMax_next) {
				// A month too short for the target adds its full length. Example: today the 31st
				// of a 31-day month, next month 28 days: 0+28, then the following 31-day month
				// holds day 31, giving 28+31 = 59.
				distance_day = distance_day + currentTime_DayMax_next;
			} else {
				diffDays = distance_day + firstTime_day;
				break;
			}
		}

		return diffDays;
	}

	/*/////////////////////////////////THis year////////////////////////////////*/
	private static int getEveryYeayDays(int firstTime_months, int firstTime_day, int firstTime_hour,
			int firstTime_minute, long currentTime, int currentTime_months, int currentTime_day,
			int currentTime_DayMax, int currentTime_hour, int currentTime_minute, int diff) {
		int diffDays=0;

		// computeYearDays advances this calendar month by month, so it is set here to now for that
		// walk.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTime);
		// Only a later day in this month is a plain difference and only a later time today stays
		// 0; every other case, including the exact minute today, counts forward with
		// computeYearDays.
		if(firstTime_months>currentTime_months) {
			diffDays = computeYearDays(cal,currentTime_DayMax,currentTime_day, firstTime_months, firstTime_day);
		} else if(firstTime_months==currentTime_months){
			if(firstTime_day>currentTime_day) {
				diffDays = firstTime_day-currentTime_day;
			} else if(firstTime_day==currentTime_day) {
				if(firstTime_hour<currentTime_hour) {
					diffDays = computeYearDays(cal,currentTime_DayMax,currentTime_day, firstTime_months, firstTime_day);
				} else if(firstTime_hour==currentTime_hour) {
					if(firstTime_minute<currentTime_minute) {
						diffDays = computeYearDays(cal,currentTime_DayMax,currentTime_day, firstTime_months, firstTime_day);
					} else if(firstTime_minute==currentTime_minute) {
						diffDays = computeYearDays(cal,currentTime_DayMax,currentTime_day, firstTime_months, firstTime_day);
					}
				}
			} else {
				diffDays = computeYearDays(cal,currentTime_DayMax,currentTime_day, firstTime_months, firstTime_day);
			}
		} else {
			diffDays = computeYearDays(cal,currentTime_DayMax,currentTime_day, firstTime_months, firstTime_day);
		}
		return diffDays;
	}

	/**
	 * Starts from the days left in the current month, adds each whole month that is not the
	 * target, then adds the target day on reaching its month. Example: today the 20th of a 31-day
	 * month, target day 5 three months on with 30- and 31-day months between: 11+30+31+5 = 77. If
	 * the target month is the current one, the walk goes round the year before matching.
	 */
	private static int computeYearDays(Calendar cal, int currentTime_DayMax, int currentTime_day, int firstTime_months, int firstTime_day) {
		int diffDays = 0;
		int distance_day = currentTime_DayMax - currentTime_day;
		while(true) {
			cal.add(Calendar.MONTH, 1);
			int fistTime = cal.get(Calendar.MONTH) + 1;
			if(fistTime == firstTime_months) {
				diffDays = distance_day + firstTime_day;
				break;
			} else {
				int currentTime_DayMax_next = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
				distance_day = distance_day + currentTime_DayMax_next;
			}
		}
		return diffDays;
	}

	/**
	 *
	 * @param firstTime
	 * @param rule
	 * @param currentCalendar
	 * @param diff
	 * @return:  0 : Don't need to update
	 *           otherwise : the reminder time on the day of currentCalendar
	 * Get the time setting after the recovery reminders
	 */
	public static long analyseFirstDsatrt(long firstTime, String rule, Calendar currentCalendar, int diff) {
		// Stays 0, the no-update result, when the rule is unknown or currentCalendar's day does
		// not fit the rule.
		long newFirstTime = 0;
		Calendar firstTmeCalendar = Calendar.getInstance();
		firstTmeCalendar.setTimeInMillis(firstTime);
		int firstTime_year = firstTmeCalendar.get(Calendar.YEAR);
		int firstTime_months = firstTmeCalendar.get(Calendar.MONTH) + 1;//0~11
		int firstTime_day =  firstTmeCalendar.get(Calendar.DAY_OF_MONTH);
		int firstTime_week = firstTmeCalendar.get(Calendar.DAY_OF_WEEK);//1~7
		int firstTime_hour = firstTmeCalendar.get(Calendar.HOUR_OF_DAY);//24hours
		int firstTime_minute = firstTmeCalendar.get(Calendar.MINUTE);//0~59

		// currentCalendar is read here and later moved by getNewRemindersTime, so whenever a time
		// is returned the caller's calendar is left at that instant.
		int currentTime_year = currentCalendar.get(Calendar.YEAR);
		int currentTime_months = currentCalendar.get(Calendar.MONTH) + 1;//0-11
		int currentTime_day = currentCalendar.get(Calendar.DAY_OF_MONTH);
		int currentTime_week = currentCalendar.get(Calendar.DAY_OF_WEEK);
		int currentTime_hour  = currentCalendar.get(Calendar.HOUR_OF_DAY);//24
		int currentTime_minute = currentCalendar.get(Calendar.MINUTE);//0~59
		// rule is the argument of equals, so a null rule falls through every branch and returns 0.
		if(rule_every_day.equals(rule)){//every day
			if(diff!=0){//已经在之前更新完了
				newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
			} else {
				// With diff 0 the time is rebuilt only while it has not passed; unlike
				// getDiffDays, the exact minute still counts, e.g. now 08:30 with reminder 08:30
				// returns a time.
				if(currentTime_hour<firstTime_hour){
					newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
				} else if(currentTime_hour==firstTime_hour){
					if(currentTime_minute<=firstTime_minute) {
						newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
					}
				}
			}
		} else if(rule_every_week.equals(rule)) {//every week
			if(firstTime_week==currentTime_week) {//this week or next week
				if(diff!=0){//Already update at before
					newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
				} else {
					if(currentTime_hour<firstTime_hour){
						newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
					} else if(currentTime_hour==firstTime_hour){
						if(currentTime_minute<=firstTime_minute) {
							newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
						}
					}
				}
			}
		} else if(rule_every_month.equals(rule)) {//every month
			// Same day of month only, so a stored 31 never matches in a shorter month.
			if(firstTime_day==currentTime_day) {
				if(diff!=0){//Already update at before
					newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
				} else {
					if(currentTime_hour<firstTime_hour){
						newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
					} else if(currentTime_hour==firstTime_hour){
						if(currentTime_minute<=firstTime_minute) {
							newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
						}
					}
				}
			}
		} else if (rule_every_year.equals(rule)) {//every year
			// Month and day must both match; the year is not compared.
			if(firstTime_months == currentTime_months && firstTime_day == currentTime_day){
				if(diff!=0){//Already update at before
					newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
				} else {
					if(currentTime_hour<firstTime_hour){
						newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
					} else if(currentTime_hour==firstTime_hour){
						if(currentTime_minute<=firstTime_minute) {
							newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
						}
					}
				}
			}
		} else if (rule_only_once.equals(rule)) {//single
			// A one-time reminder needs year, month and day all equal.
			if(firstTime_year == currentTime_year && firstTime_months == currentTime_months && firstTime_day == currentTime_day){
				if(diff!=0){//Already update at before
					newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
				} else {
					if(currentTime_hour<firstTime_hour){
						newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
					} else if(currentTime_hour==firstTime_hour){
						if(currentTime_minute<=firstTime_minute) {
							newFirstTime = getNewRemindersTime(firstTime_hour,firstTime_minute,currentCalendar);
						}
					}
				}
			}
		}
		return newFirstTime;
	}

	/**
	 * Returns the instant at hour:minute on the calendar's date, with seconds and milliseconds
	 * zero, by joining yyyyMMddHHmm digits and parsing them in the default time zone.
	 */
	public static long getNewRemindersTime(int hour, int minute, Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int months = calendar.get(Calendar.MONTH) + 1;//0-11
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		String timeView="";
		timeView+=year;
		// Each field is zero-padded to a fixed width so the pattern parses, e.g. month 3, day 7,
		// hour 9, minute 5 give 03, 07, 09, 05 after the year.
		if(months<10) {
			timeView+="0"+months;
		} else {
			timeView+=months;
		}
		if(day<10) {
			timeView+="0"+day;
		} else {
			timeView+=day;
		}
		if(hour<10) {
			timeView+="0"+hour;
		} else {
			timeView+=hour;
		}
		if(minute<10) {
			timeView+="0"+minute;
		} else {
			timeView+=minute;
		}
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		Date d =null;
		try {
			d = format.parse(timeView);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Overwrites the passed calendar's time, so the caller sees it moved to the returned
		// instant.
		calendar.setTime(d);
		return calendar.getTimeInMillis();
	}

	/**
	 * Sunday-Saturday
	 *@param  1~7
	 */
	public static String transAbbreviationWeek(int week){
		// Index 0 is Sunday so week-1 lines up with Calendar.DAY_OF_WEEK, where Sunday is 1; the
		// strings come from the application context CommonUtils returns.
		String[] as = {CommonUtils.getAppContext().getString(R.string.all_abbreviation_sunday),
				CommonUtils.getAppContext().getString(R.string.all_abbreviation_monday),
				CommonUtils.getAppContext().getString(R.string.all_abbreviation_tuesday),
				CommonUtils.getAppContext().getString(R.string.all_abbreviation_wednesday),
				CommonUtils.getAppContext().getString(R.string.all_abbreviation_thursday),
				CommonUtils.getAppContext().getString(R.string.all_abbreviation_friday),
				CommonUtils.getAppContext().getString(R.string.all_abbreviation_saturday)};	
		String ret = null;
		// Outside 1 to 7 the result is null.
		if(week>=1 && week<=7){
			ret = as[week-1];
		}
		return ret;
		
	}
	
	/**
	 * Reverses transAbbreviationWeek: matches week against the abbreviations in the current
	 * resources and returns the full name at the same position, null when nothing matches; week
	 * must not be null since equals is called on it.
	 */
	public static String transSpellingWeek(Context context, String week){
		String[] as = {context.getString(R.string.all_spelling_sunday),
				context.getString(R.string.all_spelling_monday),
				context.getString(R.string.all_spelling_tuesday),
				context.getString(R.string.all_spelling_wednesday),
				context.getString(R.string.all_spelling_thursday),
				context.getString(R.string.all_spelling_friday),
				context.getString(R.string.all_spelling_saturday)};	
		String ret = null;
		if(week.equals(context.getString(R.string.all_abbreviation_sunday))){
			ret = as[0];
		} else if(week.equals(context.getString(R.string.all_abbreviation_monday))){
			ret = as[1];
		} else if(week.equals(context.getString(R.string.all_abbreviation_tuesday))){
			ret = as[2];
		} else if(week.equals(context.getString(R.string.all_abbreviation_wednesday))){
			ret = as[3];
		} else if(week.equals(context.getString(R.string.all_abbreviation_thursday))){
			ret = as[4];
		} else if(week.equals(context.getString(R.string.all_abbreviation_friday))){
			ret = as[5];
		} else if(week.equals(context.getString(R.string.all_abbreviation_saturday))){
			ret = as[6];
		}
		return ret;
		
	}
	
	/**
	 * month is 1-based, 1 for January, so a Calendar.MONTH value needs +1 first; anything outside
	 * 1 to 12 returns null.
	 */
	public static String transAbbreviationMonth(Context context, int month){
        String ret = null;
        switch (month) {
		case 1:
			ret = context.getString(R.string.all_abbreviation_january);
			break;
		case 2:
			ret = context.getString(R.string.all_abbreviation_february);
			break;
		case 3:
			ret = context.getString(R.string.all_abbreviation_march);
			break;
		case 4:
			ret = context.getString(R.string.all_abbreviation_apri);
			break;
		case 5:
			ret = context.getString(R.string.all_abbreviation_may);
			break;
		case 6:
			ret = context.getString(R.string.all_abbreviation_june);
			break;
		case 7:
			ret = context.getString(R.string.all_abbreviation_july);
			break;
		case 8:
			ret = context.getString(R.string.all_abbreviation_august);
			break;
		case 9:
			ret = context.getString(R.string.all_abbreviation_september);
			break;
		case 10:
			ret = context.getString(R.string.all_abbreviation_october);
			break;
		case 11:
			ret = context.getString(R.string.all_abbreviation_november);
			break;
		case 12:
			ret = context.getString(R.string.all_abbreviation_december);
			break;

		default:
			break;
		}
        return ret;
	}
	
	/**
	 * Full-name counterpart of transAbbreviationMonth, with the same 1-based months and null
	 * outside 1 to 12.
	 */
	public static String transSpellingMonth(Context context, int month){
        String ret = null;
        switch (month) {
		case 1:
			ret = context.getString(R.string.all_spelling_january);
			break;
		case 2:
			ret = context.getString(R.string.all_spelling_february);
			break;
		case 3:
			ret = context.getString(R.string.all_spelling_march);
			break;
		case 4:
			ret = context.getString(R.string.all_spelling_apri);
			break;
		case 5:
			ret = context.getString(R.string.all_spelling_may);
			break;
		case 6:
			ret = context.getString(R.string.all_spelling_june);
			break;
		case 7:
			ret = context.getString(R.string.all_spelling_july);
			break;
		case 8:
			ret = context.getString(R.string.all_spelling_august);
			break;
		case 9:
			ret = context.getString(R.string.all_spelling_september);
			break;
		case 10:
			ret = context.getString(R.string.all_spelling_october);
			break;
		case 11:
			ret = context.getString(R.string.all_spelling_november);
			break;
		case 12:
			ret = context.getString(R.string.all_spelling_december);
			break;

		default:
			break;
		}
        return ret;
	}
	
	/**
	 * Returns the weekday abbreviation of a date given as year, 1-based month and day, by parsing
	 * zero-padded yyyyMMdd digits and reading DAY_OF_WEEK from the result.
	 */
	public static String calculateWeek(Context context, int year, int month, int day) {
		String timeView="";
		timeView+=year;
		if(month<10) {
			timeView+="0"+month;
		} else {
			timeView+=month;
		}
		if(day<10) {
			timeView+="0"+day;
		} else {
			timeView+=day;
		}
		final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Date d =null;
		try {
			d = format.parse(timeView);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		long time = cal.getTimeInMillis();
		cal.setTimeInMillis(time);
		int week = cal.get(Calendar.DAY_OF_WEEK);
		return EventUtils.transAbbreviationWeek(week);
	}

	
}
