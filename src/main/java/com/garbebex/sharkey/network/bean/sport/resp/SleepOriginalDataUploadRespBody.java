/*
 * Describes the XML body of the sleep raw-data upload reply for XStream: a SportsMonitor element
 * holds a SleepDataList, and each SleepData item in it carries four text fields. Every value,
 * including the minute count, is kept as a String, so callers parse it themselves, and an element
 * missing from the reply leaves its field null.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class SleepOriginalDataUploadRespBody extends AbsBody {
    
    @XStreamAlias("SportsMonitor")
    private SleepOriginalDataUploadRespSportsMonitor sportsMonitor;
    
    /**
     * 获取服务器返回信息
     * @return sportsMonitor 服务器返回信息
     */
    public SleepOriginalDataUploadRespSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }
    
    public void setSportsMonitor(SleepOriginalDataUploadRespSportsMonitor sportsMonitor) {
        this.sportsMonitor = sportsMonitor;
    }

   /**
    * 服务器返回信息
    */
    public static class SleepOriginalDataUploadRespSportsMonitor {
        /**
         * 睡眠信息
         */
        @XStreamAlias("SleepDataList")
        private List<SleepOriginalDataUploadeRespSleepData> sleepDataList;
        
        /**
         * 获取睡眠信息列表
         * @return sleepDataList 睡眠信息列表
         */
        public List<SleepOriginalDataUploadeRespSleepData> getSleepDataList() {
            // Returns the stored list itself, not a copy, so changes made through it change this
            // bean; it stays null until a SleepDataList element is read or the setter is called.
            return sleepDataList;
        }
        
        public void setSleepDataList(List<SleepOriginalDataUploadeRespSleepData> sleepDataList) {
            this.sleepDataList = sleepDataList;
        }
    }

    /**
     * 睡眠信息
     */
    @XStreamAlias("SleepData")
    public static class SleepOriginalDataUploadeRespSleepData {
        
        /**
         * 睡眠信息日期
         */
        @XStreamAlias("SleepDate")
        private String sleepDate;
        
        /**
         * 起始睡眠时间点（分钟）
         */
        @XStreamAlias("StartMinutes")
        private String startMinutes;

        /**
         * rawData
         */
        @XStreamAlias("RawData")
        private String rawData;
        
        /**
         * DataType
         */
        @XStreamAlias("DataType")
        private String dataType;
        
        /**
         * The class-level SleepData alias is what lets each list item be read from a SleepData
         * element; for example, two SleepData children under SleepDataList yield a list of size
         * two, in document order.
         */
        public String getSleepDate() {
            return sleepDate;
        }

        public void setSleepDate(String sleepDate) {
            this.sleepDate = sleepDate;
        }

        public String getStartMinutes() {
            return startMinutes;
        }

        public void setStartMinutes(String startMinutes) {
            this.startMinutes = startMinutes;
        }

        public String getRawData() {
            return rawData;
        }

        public void setRawData(String rawData) {
            this.rawData = rawData;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }
        
    }
}
