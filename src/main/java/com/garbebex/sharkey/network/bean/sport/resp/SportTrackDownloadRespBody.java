/*
 * Reads the sport track download reply: a SportsMonitor element with a start time and a
 * HistoryTrackList whose items reuse the SportTrack type from the upload request body. There are
 * getters only, so XStream's reflection fills the fields rather than any setter.
 */
package com.garbebex.sharkey.network.bean.sport.resp;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.garbebex.sharkey.network.base.AbsBody;
import com.garbebex.sharkey.network.bean.sport.req.SportTrackUploadReqBody;

import java.util.List;

public class SportTrackDownloadRespBody extends AbsBody {

    /**
     *  服务器返回信息
     */
    @XStreamAlias("SportsMonitor")
    private SportsMonitor sportsMonitor;
    
    /**
     * 获取服务器返回信息
     * @return sportsMonitor 服务器返回信息
     */
    public SportsMonitor getSportsMonitor() {
        // SportsMonitor is a non-static inner class, so each instance belongs to an enclosing body
        // object.
        return sportsMonitor;
    }
    
   /**
    * 服务器返回用户历史信息
    */
    public class SportsMonitor {
        
        /**
         * 开始时间
         */
        @XStreamAlias("StartTime")
        private String startTime;
        
        /**
         * 返回历史轨迹列表
         */
        @XStreamAlias("HistoryTrackList")
        private List<SportTrackUploadReqBody.SportTrack> list;
        
        public String getStartTime() {
            return startTime;
        }
        
        public List<SportTrackUploadReqBody.SportTrack> getList() {
            return list;
        }
        
    }
    
}
