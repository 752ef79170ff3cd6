/*
 * Traffic record under the fixed key traffic_monitor_info, whose value packs a time, a traffic
 * amount and an upload flag as time##traffic##flag. The instance is its own combined-value
 * provider. genVal encodes the three fields, and parseVal restores them.
 */
package com.garbebex.sharkey.confmanager.bean;

import com.garbebex.sharkey.confmanager.base.ICombinedValue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * key：保存流量的配置，当前流量超过阈值时使用，
 * value：保存当前时间、当前流量值、是否已上传服务器标记，格式为时间##流量值##标记
 */
public class TrafficConf extends BaseKvConf<String> implements ICombinedValue {
    private static final Logger LOGGER = LoggerFactory.getLogger(TrafficConf.class);
    private static final String SEPARATE = "##";
    /**
     * Flag encoding: 0 stands for upWarnToSer true and 1 for false.
     */
    private static final String UP_VAL = "0";
    private static final String UP_NOT_VAL = "1";
    private long dateCurr; //!<  当前时间
    private long traffic; //!<  当前流量值
    private boolean upWarnToSer; //!<  是否已经上传服务器

    public TrafficConf() {
        keyForConf = "traffic_monitor_info";
        setCombinedValue(this);
    }

    @Override
    public String genVal() {
        String upVal = upWarnToSer ? UP_VAL : UP_NOT_VAL;
        // Example: dateCurr 1000, traffic 2048 and upWarnToSer true encode as 1000##2048##0.
        return StringUtils.join(new String[]{String.valueOf(dateCurr), SEPARATE, String.valueOf(traffic), SEPARATE, upVal});
    }

    @Override
    public void parseVal(String value) {
        if (StringUtils.isBlank(value)) {
            LOGGER.warn("value is blank, cannot parseVal!");
            return;
        }

        String[] valArr = value.split(SEPARATE);
        // Blank input, or any field count other than three, only logs a warning and leaves the
        // fields unchanged. A non-numeric time or traffic field throws NumberFormatException.
        if (valArr.length != 3) {
            LOGGER.warn("value arg len not 3!");
            return;
        }

        this.dateCurr = Long.parseLong(valArr[0]);
        this.traffic = Long.parseLong(valArr[1]);
        // Any third field other than 0, including 1, reads back as upWarnToSer false.
        if (StringUtils.equals(UP_VAL, valArr[2])) {
            this.upWarnToSer = true;
        } else {
            this.upWarnToSer = false;
        }
    }

    @Override
    protected String defaultValue() {
        return "";
    }

    public long getDateCurr() {
        return dateCurr;
    }

    public long getTraffic() {
        return traffic;
    }

    public boolean isUpWarnToSer() {
        return upWarnToSer;
    }

    public void setDateCurr(long dateCurr) {
        this.dateCurr = dateCurr;
    }

    public void setTraffic(long traffic) {
        this.traffic = traffic;
    }

    public void setUpWarnToSer(boolean upWarnToSer) {
        this.upWarnToSer = upWarnToSer;
    }

}
