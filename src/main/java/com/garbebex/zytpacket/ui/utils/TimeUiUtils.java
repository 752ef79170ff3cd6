/*
 * Date-string helpers for record queries: reformatting a date and time pair, turning a yyyy-MM
 * month into yyyyMMdd bounds, and listing the months from a start day to now. Parsing and
 * formatting both use GMT formatters, so a value read by getDateFromDateString and written by
 * transferStringFromDate keeps the same digits with no zone shift. getDateFromDateString returns
 * null instead of throwing on bad input, and getMonthData falls back to the current month in that
 * case.
 */
package com.garbebex.zytpacket.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUiUtils {



    /**
     * 返回日期和时间的规定格式字符串
     *
     * @param idate        日期，格式yyyyMMdd
     * @param itime       时间，格式HHmmss
     * @return yyyy.MM.dd HH:mm:ss 格式的字符串
     */
    public static String getTimeStr(String idate, String itime) {
        // Only the lengths are checked: an 8-character date and a 6-character time are parsed as
        // one yyyyMMddHHmmss string and regrouped with dots and colons.
        if (null != idate
                && 8 == idate.length()
                && null != itime
                && 6 == itime.length()
                ) {
        Date date = getDateFromDateString(idate + itime, "yyyyMMddHHmmss");
        itime = transferStringFromDate(date, "yyyy.MM.dd HH:mm:ss");
        } else {
            // 入参不合规则，返回入参的合并
            itime = idate + itime;
        }
        return itime;
    }


    /**
     * 返回查询记录时的起始日期
     *
     * @param monthDate 选择的月份
     * @return 月初的日期
     */
    public static String getStartDate(String monthDate) {
        // The dash is removed and day 01 is appended, so a yyyy-MM value becomes yyyyMM01.
        return monthDate.replace("-", "") + "01";
    }

    /**
     * 返回查询记录时的截止日期
     *
     * @param monthDate 选择的月份
     * @return 月末的日期
     */
    public static String getEndDate(String monthDate) {
        // 根据月日期，获取当前月份的最大天数(即当前月的最后一天是多少)
        Date date = getDateFromDateString(monthDate, "yyyy-MM");
        // A GMT calendar matches the GMT parse, so the parsed month is not shifted by the local
        // zone; getActualMaximum then gives 28 to 31, leap years included.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);
        int monthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        String monthDayS = String.valueOf(monthDay);
        if (monthDayS.length() == 1) {
            monthDayS = "0" + monthDayS;
        }

        return monthDate.replace("-", "") + monthDayS;
    }




    /**
     * 获取当前月份
     * @return yyyy-MM 格式的当前月份
     */
    public static String getCurrMonth() {
        // This uses the device's default time zone, unlike the GMT helpers in this class.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String monthStr = sdf.format(new Date());
        return monthStr;
    }

    // 返回从起始日期所在月到当前月的所有月份(yyyy-MM)
    public static String[] getMonthData(String startTime) {
        Date date = getDateFromDateString(startTime, "yyyyMMdd");
        // An unparseable start day yields a one-element array holding only the current month.
        if (null ==date) {
            return new String[]{ getCurrMonth()};
        }
        String[] months;

        // The start day was read as GMT, so its month is taken in GMT too.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // 起始时间的年月
        calendar.setTime(date);
        int startYear = calendar.get(Calendar.YEAR);
        int startMon = calendar.get(Calendar.MONTH) + 1;
        // 当前时间年月
        calendar = Calendar.getInstance();
        // The current year and month are read in the default time zone.
        calendar.setTime(new Date());
        int currYear = calendar.get(Calendar.YEAR);
        int currMon = calendar.get(Calendar.MONTH) + 1;

        // 获取开始月份到现在共有多少个月，有多个显示多个月，没有就是当前月份
        // 年差：
        int year = currYear - startYear;
        // Each whole year of difference adds 12 months; a zero or negative year difference adds
        // nothing.
        if (year > 0) {
            year = (year * 12);
        } else {
            year = 0;
        }
        // 总的月数=月差+年差
        int sum = currMon - startMon + year + 1;
        months = new String[sum];
        String year1 = String.valueOf(startYear);
        for (int i = 0; i < sum; i++) {
            int cu =  startMon + i;
            // 超过12后每逢一月即为下一年
            if (cu > 12 && cu % 12 == 1) {
                year1 = String.valueOf(++startYear);
            }
            // 去掉年的部分
            String month = String.valueOf(cu % 12);
            if (month.length() == 1) {
                month = "0" + month;
            }

            // cu % 12 is 0 for every December, which pads to "00" and is replaced by "12".
            if ("00".equals(month)) {
                month = "12";
            }
            months[i] = year1 + "-" + month;
        }
        return months;
    }


    /**
     * 把字符串日期转换为日期对象类型
     *
     * @param dateStr   时间（与format格式一致）
     * @param format 时间格式（年月日）
     * @return {@link Date}
     */
    public static Date getDateFromDateString(String dateStr, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date myDate = null;
        try {
            // On a parse failure the exception is caught, its stack trace is printed and null is
            // returned.
            myDate = dateFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myDate;
    }

    /**
     * 把日期类型转换为指定格式的字符串
     *
     * @param date   时间
     * @param format 时间格式（年月日）
     * @return 格式化后的字符串
     */
    public static String transferStringFromDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Written in GMT, as getDateFromDateString reads.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

}
