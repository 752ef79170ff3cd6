/*
 * Forms the XML body of the heart-oxygen upload. A SportsMonitor element holds the user, token,
 * upload type and a HeartOxygenList. Each reading in that list is a HeartOxygen entry with a date
 * and a value. Callers build the HeartOxygen entries with their setters and pass the list in; the
 * constructor only stores it.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

import java.util.List;

public class HeartOxygenUploadReqBody extends AbsBody {

    @XStreamAlias("SportsMonitor")
    private SportsMonitor sportsMonitor = new SportsMonitor();

    public HeartOxygenUploadReqBody(String userId, String token, String uploadType, List<HeartOxygen> list) {
        sportsMonitor.setUserId(userId);
        sportsMonitor.setToken(token);
        sportsMonitor.setUploadType(uploadType);
        sportsMonitor.setList(list);
    }

    private static class SportsMonitor {
        /**
         * The tag here is UserId, while the download body writes UserID. Keep each spelling as it
         * is when editing.
         */
        @XStreamAlias("UserId")
        private String userId;
        @XStreamAlias("Token")
        private String token;
        @XStreamAlias("UploadType")
        private String uploadType;
        /**
         * The list is written as a HeartOxygenList element, and each entry uses the HeartOxygen
         * tag declared on its class.
         */
        @XStreamAlias("HeartOxygenList")
        private List<HeartOxygen> list;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUploadType() {
            return uploadType;
        }

        public void setUploadType(String uploadType) {
            this.uploadType = uploadType;
        }

        public List<HeartOxygen> getList() {
            return list;
        }

        public void setList(List<HeartOxygen> list) {
            this.list = list;
        }
    }

    /**
     * One reading, written as Date and HeartOxygenData children. Both are plain strings with no
     * format check here, and the class exposes setters only.
     */
    @XStreamAlias("HeartOxygen")
    public static class HeartOxygen {
        @XStreamAlias("Date")
        private String date;
        @XStreamAlias("HeartOxygenData")
        private String heartOxygenValue;

        public void setHeartOxygenValue(String heartOxygenValue) {
            this.heartOxygenValue = heartOxygenValue;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

}
