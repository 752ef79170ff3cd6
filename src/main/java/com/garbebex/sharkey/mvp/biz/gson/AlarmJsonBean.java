/*
 * Maps an alarm payload whose alarm object holds up to four entries under the keys 1 to 4, each
 * giving an hour, a minute, an enabled value and a repeat mode. The list is a fixed set of four
 * named fields rather than a collection, so a fifth key has nowhere to go.
 */
package com.garbebex.sharkey.mvp.biz.gson;

import com.google.gson.annotations.SerializedName;

public class AlarmJsonBean {

    private AlarmJsonBeanBodyList alarm;

    public AlarmJsonBeanBodyList getAlarm() {
        return alarm;
    }

    public void setAlarm(AlarmJsonBeanBodyList alarm) {
        this.alarm = alarm;
    }

    public static class AlarmJsonBeanBodyList {

        /**
         * Gson's SerializedName binds the JSON key 1 to this field, because a Java field name
         * cannot be a digit; an absent key leaves the field null.
         */
        @SerializedName("1")
        private AlarmJsonBeanBody firstAlarm;
        @SerializedName("2")
        private AlarmJsonBeanBody secondAlarm;
        @SerializedName("3")
        private AlarmJsonBeanBody thirdAlarm;
        @SerializedName("4")
        private AlarmJsonBeanBody fourthAlarm;
        public AlarmJsonBeanBody getFirstAlarm() {
            return firstAlarm;
        }
        public void setFirstAlarm(AlarmJsonBeanBody firstAlarm) {
            this.firstAlarm = firstAlarm;
        }
        public AlarmJsonBeanBody getSecondAlarm() {
            return secondAlarm;
        }
        public void setSecondAlarm(AlarmJsonBeanBody secondAlarm) {
            this.secondAlarm = secondAlarm;
        }
        public AlarmJsonBeanBody getThirdAlarm() {
            return thirdAlarm;
        }
        public void setThirdAlarm(AlarmJsonBeanBody thirdAlarm) {
            this.thirdAlarm = thirdAlarm;
        }
        public AlarmJsonBeanBody getFourthAlarm() {
            return fourthAlarm;
        }
        public void setFourthAlarm(AlarmJsonBeanBody fourthAlarm) {
            this.fourthAlarm = fourthAlarm;
        }


    }

    /**
     * One alarm entry; every field is an int with no range check, so an hour of 25 is kept as
     * given.
     */
    public static class AlarmJsonBeanBody {

        private int minute;
        /**
         * An int, not a boolean, so any number is kept.
         */
        private int enabled;
        private int repeatmode;
        private int hour;

        public int getMinute() {
            return minute;
        }
        public void setMinute(int minute) {
            this.minute = minute;
        }
        public int getEnabled() {
            return enabled;
        }
        public void setEnabled(int enabled) {
            this.enabled = enabled;
        }
        public int getRepeatmode() {
            return repeatmode;
        }
        public void setRepeatmode(int repeatmode) {
            this.repeatmode = repeatmode;
        }
        public int getHour() {
            return hour;
        }
        public void setHour(int hour) {
            this.hour = hour;
        }

    }

}
