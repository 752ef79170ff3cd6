/*
 * Holds the XML body for deleting sport tracks. It is a SportsMonitor element with the user id,
 * token and the start times of the tracks to delete, all fixed at construction.
 */
package com.garbebex.sharkey.network.bean.sport.req;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;

/** 
 * 类描述：运动轨迹删除报文Body
 */
public class SportTrackDeleteReqBody extends AbsBody{
    
    @XStreamAlias("SportsMonitor")
    private SportsMonitor sportsMonitor;

    public SportsMonitor getSportsMonitor() {
        return sportsMonitor;
    }

    /**
     * Creates the monitor in the only constructor, so getSportsMonitor returns a non-null object
     * for every instance.
     */
    public SportTrackDeleteReqBody(String userId, String token, String deleteTrackStartTimes) {
        this.sportsMonitor = new SportsMonitor(userId, token, deleteTrackStartTimes);
    }

    /**
     * Has no setters, so values can only be given through the constructor.
     */
    public static class SportsMonitor{
        
        /**
         * The tag here is UserId, unlike the UserID written by the upload body.
         */
        @XStreamAlias("UserId")
        private String userId;
        
        @XStreamAlias("Token")
        private String token;
        
        /**
         * Passed through as a single String without any parsing.
         */
        @XStreamAlias("DeleteTrackStartTimes")
        private String deleteTrackStartTimes;

        public SportsMonitor(String userId, String token, String deleteTrackStartTimes) {
            this.userId = userId;
            this.token = token;
            this.deleteTrackStartTimes = deleteTrackStartTimes;
        }

        public String getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getDeleteTrackStartTimes() {
            return deleteTrackStartTimes;
        }
        
    }
}
