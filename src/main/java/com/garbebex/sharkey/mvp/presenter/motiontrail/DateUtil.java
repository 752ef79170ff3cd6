package com.garbebex.sharkey.mvp.presenter.motiontrail;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateUtil {

    /**
     * 返回指定格式的时间
     *
     * @param  millisecond 时间的毫秒数
     * @param  format 时间格式字符串
     * @return String 指定的时间格式
     */
    public static  String getDateFromatStr(long millisecond,String format){

        SimpleDateFormat sdf=new SimpleDateFormat(format);
        // GMT keeps the offset at zero, so the value reads as elapsed time, not local clock time.
        // For example, 3723000 ms gives "01:02:03" in any device time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String str = sdf.format(millisecond);
        return str;
    };

     /**
     * 返回时间的时分秒字符串
     *
     * @param  millisecond 时间的毫秒
     * @return String 时分秒
     */
     public static String getDurarion(long millisecond){
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");//小写的mm表示的是分钟
         sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // HH wraps at 24 hours, so 90000000 ms (25 h) prints "01:00:00".
        String endTime = sdf.format(millisecond);
        return endTime;
    };

    /**
     * 返回时间的时分秒字符串
     *
     * @param  timeSecond 时间的秒 字符串
     * @return String 时分秒
     */
    public static String getDurarion(String timeSecond){
        if(timeSecond == null || timeSecond.length() == 0){
            return "00:00:00";
        }

        long time = 0;
        try {
            time = Long.parseLong(timeSecond);
        }catch (Exception e){
            return "00:00:00";
        }
        // The input is whole seconds, for example "90" → 90000 ms → "00:01:30". Null, empty or
        // non-numeric input gives the zero string.
        return getDurarion(time * 1000);
    };


     /**
     * 返回配速字符串
     *
     * @param  millisecond 时间的毫秒
     * @return String 配速字符串
     */
    public static  String getSpeed(long millisecond){
        SimpleDateFormat sdf=new SimpleDateFormat("mm:ss");//小写的mm表示的是分钟
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        String speed = sdf.format(millisecond);
        // For example, 330000 ms → "05:30" → "05'30''". Minutes wrap at 60.
        speed = speed.replace(":","'");
        speed += "''";
        return speed;
    };


    /**
     * 返回配速字符串
     *
     * @param  timeSecond 时间的秒 字符串
     * @return String 配速字符串
     */
    public static String getSpeed(String timeSecond){
        if(timeSecond == null || timeSecond.length() == 0){
            return "00'00''";
        }

        long time = 0;
        try {
            time = Long.parseLong(timeSecond);
        }catch (Exception e){
            return "00'00''";
        }
        return getSpeed(time * 1000);
    };
}
