/*
 * Receives the sport parameter reply. XStream fills the nested monitor object by reflection, and
 * callers reach each value through getSportsMonitor and then a getter.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.garbebex.sharkey.network.base.AbsBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply body of the sport parameter query: the user's sex, age, weight, height, step target and
 * other info as strings; an absent element reads as null.
 */
public class SportParamQueryRespBody extends AbsBody {

    /**
     * Null when the reply has no SportsMonitor element, so check it before calling its getters.
     */
    @XStreamAlias("SportsMonitor")
    private SportParamQueryRespSportsMonitor sportsMonitor;

    public SportParamQueryRespSportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    /**
     * Has no setters, so only deserialization writes these fields.
     */
    public static class SportParamQueryRespSportsMonitor {
        @XStreamAlias("UserSex")
        private String userSex;
        @XStreamAlias("UserAge")
        private String userAge;
        @XStreamAlias("UserWeight")
        private String userWeight;
        @XStreamAlias("UserHeight")
        private String userHeight;
        /**
         * Numbers arrive as text and are not parsed. For example,
         * <TargetStepNum>8000</TargetStepNum> gives "8000", which callers must convert themselves
         * and may find malformed.
         */
        @XStreamAlias("TargetStepNum")
        private String targetStepNum;
        @XStreamAlias("OtherInfo")
        private String otherInfo;

        public String getUserSex() {
            return userSex;
        }

        public String getUserAge() {
            return userAge;
        }

        public String getUserWeight() {
            return userWeight;
        }

        public String getUserHeight() {
            return userHeight;
        }

        public String getTargetStepNum() {
            return targetStepNum;
        }

        public String getOtherInfo() {
            return otherInfo;
        }
    }
}
