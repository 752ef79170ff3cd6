package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.cloud.bean.motion.resp.MotionRankResp;
import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.network.bean.sport.req.SportGeneralInfoDownloadReq;
import com.garbebex.sharkey.network.bean.sport.resp.SportGeneralInfoDownloadRespBody;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.Date;

/**
 * 个人主页: the signed-in user's own header, a user's sport summary from the server, and a vote
 * for another user (through the ranking's vote upload).
 */
public class PersonalHomepageBizImpl extends SportsRankingBiz {

    public String getNickName() {
        User user = new UserDbImpl().getUser();
        return user == null ? "" : user.getNickName();
    }

    /**
     * Today's and all-time steps, ranks and likes of the given user (the signed-in user for null).
     */
    public MotionRankResp.Body loadMotionRank(String queryUserId) throws Throwable {
        String curUserId = UserModelImpl.getUserId();
        SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo info =
                SportGeneralInfoDownloadReq.sportGeneralInfoDownload(curUserId,
                        queryUserId == null ? curUserId : queryUserId, "00",
                        TimeTransferUtils.transferStringFromDate(new Date(), "yyyy-MM-dd"));
        if (info == null) {
            return null;
        }
        return new MotionRankResp.Body(info.getTotalLikeNum(), info.getCurDayTotalWalk(), info.getCurDayRank(),
                info.getTotalWalkNum(), info.getHisBestRank(), info.getHomePagePicURL());
    }
}
