/*
 * Holds one device's battery record as a single string. The key is combined from BAT_STATUS_QUERY,
 * a ## separator and the device MAC. The value packs a day, a battery level and a remind status
 * into one ##-delimited string. genVal builds that string from the fields, and parseVal fills the
 * fields back from it. genKey reads mac, so setMac has to be called before the key is generated.
 */
package com.garbebex.sharkey.confmanager.bean;

import com.garbebex.sharkey.confmanager.base.ICombinedKey;
import com.garbebex.sharkey.confmanager.base.ICombinedValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 绑定设备的电池状态
 */
public class BatteryConf extends BaseConf<String> implements ICombinedValue, ICombinedKey {
    private static final String BAT_STATUS_QUERY = "BAT_STATUS_QUERY";
    private static final String DATE_PATTERN = "yyyyMMdd";
    public static final String REMINDED = "1";
    private static final String SEPARATE = "##";
    private static final Logger LOGGER = LoggerFactory.getLogger(BatteryConf.class);
    private String mac;
    private Date date; //!< 日期
    private int batLev; //!< 当前系统电池百分比
    private String remindStatus; //!< 表示是否已提醒，1：已提醒 NULL：未提醒

    /**
     * Registers this same object as both the combined-key and the combined-value provider; mac is
     * still null at this point.
     */
    public BatteryConf() {
        setCombinedKey(this);
        setCombinedValue(this);
    }

    @Override
    public void genKey() {
        combineToKey(BAT_STATUS_QUERY, SEPARATE, mac);
    }

    @Override
    public String genVal() {

        // Both checks run before any formatting, so a blank status or a missing day ends in
        // IllegalArgumentException rather than in a partial value.
        if (StringUtils.isBlank(remindStatus)) {
            throw new IllegalArgumentException("remindStatus arg is blank!");
        }

        if (date == null) {
            throw new IllegalArgumentException("date arg is null!");
        }

        // StringUtils.join with no separator just concatenates, so the ## markers are array
        // elements; batLev 55 with status 1 gives the yyyyMMdd day followed by ##55##1.
        return StringUtils.join(new String[]{DateFormatUtils.format(date, DATE_PATTERN), SEPARATE, String.valueOf(batLev), SEPARATE, remindStatus});
    }

    @Override
    public void parseVal(String value) {
        // Blank input only logs a warning and leaves every field as it was.
        if (StringUtils.isBlank(value)) {
            LOGGER.warn("value is blank, cannot parseVal!");
            return;
        }
        String[] valArr = value.split(SEPARATE);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN);
        // A day that fails to parse is only logged; date keeps its previous value, and the level
        // and status are still read.
        try {
            this.date = sdf.parse(valArr[0]);
        } catch (ParseException e) {
            LOGGER.error("ParseException", e);
        }
        this.batLev = Integer.parseInt(valArr[1]);
        this.remindStatus = valArr[2];
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getBatLev() {
        return batLev;
    }

    public void setBatLev(int batLev) {
        this.batLev = batLev;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    @Override
    protected String defaultValue() {
        return "";
    }
}
