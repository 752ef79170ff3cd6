/*
 * Builds the sport parameter upload body. The constructor writes eight strings straight into one
 * SportsMonitor element, as UserId, Token, UserSex, UserAge, UserWeight, UserHeight, TargetStepNum
 * and OtherInfo, in that order.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.garbebex.sharkey.network.base.AbsBody;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Body of the sport parameter upload: the user's sex, age, weight, height, step target and other info.
 */
public class SportParamSetReqBody extends AbsBody {

    @XStreamAlias("SportsMonitor")
    private Monitor sportsMonitor = new Monitor();

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. Weight comes
     * before height here: for example (…, "65", "170", …) sets weight to 65 and height to 170.
     * Units are not checked.
     */
    public SportParamSetReqBody(String userId, String token, String userSex, String userAge, String userWeight, String userHeight, String targetStepNum, String otherInfo) {
        sportsMonitor.userId = userId;
        sportsMonitor.token = token;
        sportsMonitor.userSex = userSex;
        sportsMonitor.userAge = userAge;
        sportsMonitor.userWeight = userWeight;
        sportsMonitor.userHeight = userHeight;
        sportsMonitor.targetStepNum = targetStepNum;
        sportsMonitor.otherInfo = otherInfo;
    }

    private static class Monitor {
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("UserSex")
        private String userSex;
        @XStreamAlias("UserAge")
        private String userAge;
        @XStreamAlias("UserWeight")
        private String userWeight;
        @XStreamAlias("UserHeight")
        private String userHeight;
        @XStreamAlias("TargetStepNum")
        private String targetStepNum;
        @XStreamAlias("OtherInfo")
        private String otherInfo;
    }
}
