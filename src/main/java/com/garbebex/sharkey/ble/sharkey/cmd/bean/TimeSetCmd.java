/*
 * Builds the payload for command code 6 from the phone's current clock and default time zone.
 * getData rebuilds it on every call, so the time sent is the moment of sending. The payload holds
 * the date and time fields, then a zone block with the weekday, a sign flag and the offset's hours
 * and minutes.
 */
package com.garbebex.sharkey.ble.sharkey.cmd.bean;

import com.garbebex.sharkey.ble.sharkey.cmd.BaseSharkeyCmd;
import com.garbebex.sharkey.utils.HexSupport;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimeSetCmd extends BaseSharkeyCmd<TimeSetCmdResp> {
	private static final Logger LOGGER = LoggerFactory.getLogger(TimeSetCmd.class.getSimpleName());
	
	private byte[] genTimeCmd() {
		TimeZone tz = TimeZone.getDefault();
		String country = Locale.getDefault().getDisplayLanguage();
		boolean flag = tz.inDaylightTime(new Date());
		// ZONE_OFFSET is the raw offset in milliseconds, without daylight saving. For +5:30 it is
		// 19,800,000, which gives hour 5 and minute (19,800,000 − 18,000,000) / 60,000 = 30.
		int zoneoffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
		int hour = zoneoffset / 3600 / 1000;
		int minute = (zoneoffset - hour * 3600 * 1000) / 60 / 1000;
		// Daylight saving is folded in by adding one hour to the zone hours.
		if (flag) {
			LOGGER.debug("时区是夏令时");
			++hour;
		}
		int msb = -1;// 正负
		if (minute < 0) {
			minute = -minute;
		}
		// The sign goes into msb (0 for negative, 1 otherwise), and hours and minutes are sent as
		// magnitudes.
		if (hour < 0) {
			hour = -hour;
			msb = 0;
		} else {
			msb = 1;
		}
		String hours = Integer.toHexString(hour);
		String minutes = Integer.toHexString(minute);
		// 补足两位十六进制
		if (hours.length() < 2) {
			hours = "0" + hours;
		}
		if (minutes.length() < 2) {
			minutes = "0" + minutes;
		}
		Date datetime = new Date();
		String timeinfo = "";
		String zoneinfo = "";
		timeinfo = TimeTransferUtils.transferStringFromDate(datetime, "yyyyMMddHHmmss");
		Calendar ca = new GregorianCalendar();
		ca.setTime(datetime);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting one and mapping 0 to 7 numbers
		// the days Monday 1 through Sunday 7.
		int week = ca.get(Calendar.DAY_OF_WEEK) - 1;
		if (week == 0) {
			week = 7;
		}
		// For a Wednesday at +8:00 this is "3" "0" "1" "08" "00" "00" = "301080000".
		zoneinfo = week + "" + "0" + msb + hours + minutes + "00";
		// These substring offsets rely on the 14-character yyyyMMddHHmmss layout.
		String year = timeinfo.substring(0, 4);
		String month = timeinfo.substring(4, 6);
		String day = timeinfo.substring(6, 8);
		String hours1 = timeinfo.substring(8, 10);
		String minutes1 = timeinfo.substring(10, 12);
		String second = timeinfo.substring(12, 14);
		byte[] time = new byte[] {};
		int yearInt = Integer.parseInt(year);
		byte[] yearbyte = HexSupport.intToBytes2(yearInt);
		int monthInt = Integer.parseInt(month);
		byte monthbyte = HexSupport.toByteFromInt(monthInt);
		int dayInt = Integer.parseInt(day);
		byte daybyte = HexSupport.toByteFromInt(dayInt);
		int hour1Int = Integer.parseInt(hours1);
		byte hour1byte = HexSupport.toByteFromInt(hour1Int);
		int minute1Int = Integer.parseInt(minutes1);
		byte minute1byte = HexSupport.toByteFromInt(minute1Int);
		int secondInt = Integer.parseInt(second);
		byte secondbyte = HexSupport.toByteFromInt(secondInt);
		// The leading zero turns "301080000" into "0301080000", an even count of ten hex digits.
		zoneinfo = "0" + zoneinfo;
		byte[] zoneInfobyte = HexSupport.toBytesFromHex(zoneinfo);
		// The bytes go in this order: year, month, day, hour, minute, second, then the zone bytes.
		time = ArrayUtils.addAll(ArrayUtils.addAll(yearbyte, monthbyte, daybyte, hour1byte, minute1byte, secondbyte), zoneInfobyte);
		return time;
	}

	@Override
	public byte[] getData() {
		return genTimeCmd();
	} 

	@Override
	public Class<TimeSetCmdResp> getRespClass() {
		return TimeSetCmdResp.class;
	}

	@Override
	public byte getCmdCode() {
		return 6;
	}

}
