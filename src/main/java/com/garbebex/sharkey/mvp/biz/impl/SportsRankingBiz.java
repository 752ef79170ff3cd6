/*
 * Backs a sports ranking screen: it loads the stored user's head picture as a rounded bitmap,
 * picks a city code for requests, downloads a city or group ranking, and uploads a like vote. Both
 * download methods check the result code, then read the like lists, the current user and a title
 * chosen by language from the response, and pass them to UserRankInfoModel.dealwithInfoList. The
 * group path first copies its entries into the city-ranking bean types so that one model call
 * serves both. No state is kept between calls, since each method creates its own database or
 * network helpers.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import android.graphics.Bitmap;

import com.garbebex.sharkey.db.bean.User;
import com.garbebex.sharkey.db.impl.DeviceDbImpl;
import com.garbebex.sharkey.db.impl.UserDbImpl;
import com.garbebex.sharkey.mvp.biz.ISportsRankingBiz;
import com.garbebex.sharkey.mvp.biz.model.IUserRankInfoModel;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.biz.model.impl.UserRankInfoModel;
import com.garbebex.sharkey.network.bean.group.req.GroupRankInfoQueryReq;
import com.garbebex.sharkey.network.bean.group.resp.GroupRankInfoQueryResp;
import com.garbebex.sharkey.network.bean.group.resp.GroupRankInfoQueryRespBody;
import com.garbebex.sharkey.network.bean.sport.req.SportRankDownloadReq;
import com.garbebex.sharkey.network.bean.sport.req.VoteInfoUploadReq;
import com.garbebex.sharkey.network.bean.sport.req.VoteInfoUploadReqBody;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadResp;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadRespBody;
import com.garbebex.sharkey.utils.Base64Utils;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.TimeTransferUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动排行榜的业务实现类
 */
public class SportsRankingBiz implements ISportsRankingBiz {


    /**
     * Returns null if there is no user, the stored picture is null or "", decoding fails, or
     * rounding the corners fails.
     */
    @Override
    public Bitmap getImageBitmap() {
        // Each call reads the user from the local database through a new UserDbImpl, because this
        // class caches nothing.
        UserDbImpl userDbImpl = new UserDbImpl();
        User user = userDbImpl.getUser();
        if(user == null){
            return null;
        }

        // The head picture is held as text and handed to Base64Utils.getBitmap to build the
        // bitmap.
        String base64 = user.getHeadPicture();
        if (base64 == null || base64.equals("")) {
            return null;
        }

        Bitmap bitmap = Base64Utils.getBitmap(base64);
        if(bitmap == null){
            return null;
        }

        // Callers receive the rounded result, not the decoded bitmap.
        Bitmap out = CommonUtils.getRoundCornerImage(bitmap);
        if(out == null){
            return null;
        }else {
            return out;
        }
    }
    /**
     * Uses the latest stored city code only when it is exactly 4 characters; otherwise it falls
     * back to "FFFF".
     */
    @Override
    public String getLastCityCode() {

        // For example, "0755" is returned as is, while null, "075" or "07555" all yield "FFFF".
        String cityCode = new DeviceDbImpl().getLatestCityCode();
        if(cityCode != null && cityCode.length() == 4){
            return cityCode;
        }
        return "FFFF";
    }
    /**
     * The returned map always has the keys "userRankInfoList" and "rankTitle". A result code other
     * than "0000" leaves the list empty and the title null.
     */
    @Override
    public Map<String, Object> dowmloadSportsRank(String cityCode) throws Throwable {
        Map<String, Object> retMap = new HashMap<String, Object>();
        List<UserRankInfo> userRankInfoList  = new ArrayList<UserRankInfo>();

        // Nothing here catches exceptions, so a failure in the request propagates to the caller
        // through the declared Throwable.
        SportRankDownloadResp sportRankDownloadResp = SportRankDownloadReq.SportRankDownload(cityCode);
        String retCode = "";
        retCode = sportRankDownloadResp.getHead().getResultCode();
        String rankTitle = null;
        List<String> otherLikeList = null;
        // equals is called on the literal, so a null result code fails the check instead of
        // throwing. The SportsMonitor check protects every later getSportsMonitor() call in this
        // branch.
        if("0000".equals(retCode) && sportRankDownloadResp.getBodyRes().getSportsMonitor() != null){
            // 排行榜中的用户信息列表
            List<SportRankDownloadRespBody.SportRankDownloadRespUserInfo> userInfoList = sportRankDownloadResp.getBodyRes().getSportsMonitor().getUserInfoList();
            // 本月已点赞的用户信息

            List<String> likeUserList = null;
            // The like list, the other-like list and the title each stay null when their parts are
            // missing from the response.
            if(sportRankDownloadResp.getBodyRes().getSportsMonitor() != null){
                if(sportRankDownloadResp.getBodyRes().getSportsMonitor().getLikeList() != null){
                    likeUserList = sportRankDownloadResp.getBodyRes().getSportsMonitor().getLikeList().getLikeUserList();
                }
                if(sportRankDownloadResp.getBodyRes().getSportsMonitor().getOtherLikeList() != null){
                    otherLikeList = sportRankDownloadResp.getBodyRes().getSportsMonitor().getOtherLikeList().getOtherLikeList();
                }
                // 排行榜的名称
                if(CommonUtils.isChnLang()){
                    // The getRankTile value is used when CommonUtils.isChnLang() is true, and
                    // getRankTileEn otherwise. Whichever is chosen may be null, and the map's
                    // title is then null.
                    rankTitle = sportRankDownloadResp.getBodyRes().getSportsMonitor().getRankTile();
                }else{
                    rankTitle = sportRankDownloadResp.getBodyRes().getSportsMonitor().getRankTileEn();
                }
            }

            // 服务器返回的当前用户的排名信息
            SportRankDownloadRespBody.SportRankDownloadRespCurUser curUser = sportRankDownloadResp.getBodyRes().getSportsMonitor().getCurUser();
            // 组织数据，准备显示
            IUserRankInfoModel userRankInfoModel = new UserRankInfoModel();
            // On success the result replaces the empty list created above, so the map holds
            // whatever dealwithInfoList returns.
            userRankInfoList = userRankInfoModel.dealwithInfoList(userInfoList, likeUserList, curUser, otherLikeList);

        }

        // Both keys are written on every path that returns, so callers can read them without
        // checking whether the download succeeded.
        retMap.put("userRankInfoList", userRankInfoList);
        retMap.put("rankTitle", rankTitle);
        return retMap;
    }
    /**
     * Same result shape and "0000" rule as dowmloadSportsRank, but for a group ranking.
     */
    @Override
    public Map<String, Object> dowmloadSportsRankInGroup(String groupId, String cityCode) throws Throwable {
        // 最终返回的数据
        Map<String, Object> retMap = new HashMap<String, Object>();
        // UI显示的排行榜信息列表
        List<UserRankInfo> userRankInfoList  = new ArrayList<>();

        // As in the city download, exceptions from the request are not caught and reach the
        // caller.
        GroupRankInfoQueryResp groupRankInfoQueryResp = GroupRankInfoQueryReq.groupRankInfoQuery(groupId,cityCode);



        String retCode = "";
        retCode = groupRankInfoQueryResp.getHead().getResultCode();
        String rankTitle = null;
        // 今日该用户已经点赞列表
        List<String> otherLikeList = null;
        // The literal-first equals and the GroupRankQuery null check play the same roles as in
        // dowmloadSportsRank.
        if("0000".equals(retCode) && groupRankInfoQueryResp.getBodyRes().getGroupRankQuery() != null){
            // 排行榜中的用户信息列表
            List<GroupRankInfoQueryRespBody.UserInfo> userInfoList = groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getUserInfoList();

            // 本月已点赞的用户信息

            List<String> likeUserList = null;
            if(groupRankInfoQueryResp.getBodyRes().getGroupRankQuery() != null){
                if(groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getLikeList() != null){
                    likeUserList = groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getLikeList().getLikeUserList();

                }
                if(groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getOtherLikeList() != null){
                    otherLikeList = groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getOtherLikeList().getOtherLikeList();
                }
                // 排行榜的名称
                if(CommonUtils.isChnLang()){
                    rankTitle = groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getRankTile();
                }else{
                    rankTitle = groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getRankTileEn();
                }
            }

            // 服务器返回的当前用户的排名信息
            GroupRankInfoQueryRespBody.CurUser curUser = groupRankInfoQueryResp.getBodyRes().getGroupRankQuery().getCurUser();

            // 组织数据，准备显示
            IUserRankInfoModel userRankInfoModel = new UserRankInfoModel();

            // Group entries are copied into the sport-rank bean types so that the same
            // dealwithInfoList builds both rankings.
            List<SportRankDownloadRespBody.SportRankDownloadRespUserInfo> userInfoTmpList = new ArrayList<>();
            //转换数据格式
            for (int i=0;i<userInfoList.size();i++) {
                // Each group entry becomes a new sport-rank entry at the same index, which keeps
                // the server's ordering.
                GroupRankInfoQueryRespBody.UserInfo groupUserInfo = userInfoList.get(i);
                SportRankDownloadRespBody.SportRankDownloadRespUserInfo tmpUserInfo = new SportRankDownloadRespBody.SportRankDownloadRespUserInfo();
                // The field names differ between the two bean types. A group entry with userName
                // "A" and userRank 3 becomes an entry with nickName "A" and userRank 3.
                tmpUserInfo.setNickName(groupUserInfo.getUserName());
                tmpUserInfo.setPersonPagePic(groupUserInfo.getPersonPagePic());
                tmpUserInfo.setSmallPicUrl(groupUserInfo.getSmallPicUrl());
                tmpUserInfo.setUserId(groupUserInfo.getUserId());
                tmpUserInfo.setUserRank(groupUserInfo.getUserRank());
                tmpUserInfo.setVoteNum(groupUserInfo.getVoteNum());
                tmpUserInfo.setWalkNum(groupUserInfo.getWalkNum());
                userInfoTmpList.add(tmpUserInfo);
            }

            // The current user gets only these six fields; personPagePic is not carried over,
            // unlike the list entries.
            SportRankDownloadRespBody.SportRankDownloadRespCurUser tmpUser = new SportRankDownloadRespBody.SportRankDownloadRespCurUser();
            tmpUser.setNickName(curUser.getUserName());
            // The group bean's getSmallPic_URL feeds the same small-picture field that list
            // entries fill from getSmallPicUrl.
            tmpUser.setSmallPicUrl(curUser.getSmallPic_URL());
            tmpUser.setUserId(curUser.getUserId());
            tmpUser.setUserRank(curUser.getUserRank());
            tmpUser.setVoteNum(curUser.getVoteNum());
            tmpUser.setWalkNum(curUser.getWalkNum());
            // From here on, group data follows the same model path as the city ranking, with both
            // like lists passed unchanged.
            userRankInfoList = userRankInfoModel.dealwithInfoList(userInfoTmpList, likeUserList, tmpUser, otherLikeList);


        }

        retMap.put("userRankInfoList", userRankInfoList);
        retMap.put("rankTitle", rankTitle);
        return retMap;
    }
    /**
     * Runs on a new thread and returns at once. Failures are only printed and never reach the
     * caller.
     */
    @Override
    public void uploadVoted(final String voteUserId, final String groupId) {
        // No reference to the thread is kept, so the caller cannot wait for the upload or learn
        // its result.
        new Thread(){
            @Override
            public void run() {
                try{
                    // The user id and token are read when the thread runs, not when uploadVoted is
                    // called.
                    String curUserID = UserModelImpl.getUserId();
                    String token = UserModelImpl.getToken();
                    List<VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo> likeList = new ArrayList<VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo>();
                    VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo voteInfo = new VoteInfoUploadReqBody.VoteInfoUploadReqVoteInfo();
                    // The vote carries today's local date as yyyy-MM-dd and the single voted user.
                    voteInfo.setVoteDate(TimeTransferUtils.transferStringFromDate(new Date(),"yyyy-MM-dd"));
                    voteInfo.setVoteType("00");
                    voteInfo.setVoteUser(voteUserId);
                    // The list sent always holds exactly one vote entry.
                    likeList.add(voteInfo);
                    // The upload's return value is discarded.
                    VoteInfoUploadReq.uploadVoteInfoUpload(curUserID, token, groupId, likeList);

                }catch (Throwable e){
                    // Any Throwable, including one from reading the id or token, ends the thread
                    // after printing.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Returns the raw response without checking the result code. rankCode goes into the same
     * argument slot that dowmloadSportsRankInGroup fills with the city code.
     */
    @Override
    public GroupRankInfoQueryResp dowmloadSportsRankFromGroup(String groupId, String rankCode) throws Throwable {
        // Exceptions from the query propagate to the caller. Callers must check the head's result
        // code themselves before reading the body.
        return GroupRankInfoQueryReq.groupRankInfoQuery(groupId, rankCode);
    }

}
