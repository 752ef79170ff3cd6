/*
 * Converts a downloaded ranking list into UserRankInfo rows, with the current user always placed
 * first. Each other user is marked as voted or liking-me by whether their id appears in the
 * matching id list. It also keeps one UserRankInfo in a static field that every instance shares
 * through the getter and setter.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import com.garbebex.sharkey.mvp.biz.model.IUserRankInfoModel;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.network.bean.sport.resp.SportRankDownloadRespBody;
import com.garbebex.sharkey.utils.ByteBuffer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class UserRankInfoModel implements IUserRankInfoModel {

    /**
     * Static, so a value set through one instance is visible through every other instance.
     */
    private static UserRankInfo userRankInfo;

    @Override
    public List<UserRankInfo> dealwithInfoList(List<SportRankDownloadRespBody.SportRankDownloadRespUserInfo> userInfoList,
                                               List<String> votedIdList,
                                               SportRankDownloadRespBody.SportRankDownloadRespCurUser curUser,
                                               List<String> likeMeIdList) {

        List<UserRankInfo> list = new ArrayList<UserRankInfo>();
        // A null or empty list still returns one row, the current user.
        if((null != userInfoList) && (userInfoList.size() > 0)){
            for(int i = 0; i < userInfoList.size(); i++) {
                SportRankDownloadRespBody.SportRankDownloadRespUserInfo userInfo = userInfoList.get(i);
                UserRankInfo userRankInfo = new UserRankInfo();
                userRankInfo.setUserId(userInfo.getUserId());
                userRankInfo.setUserRank(userInfo.getUserRank());
                userRankInfo.setSmallPicUrl(userInfo.getSmallPicUrl());
                userRankInfo.setNickName(userInfo.getNickName());
                userRankInfo.setWalkNum(ByteBuffer.formatNum(userInfo.getWalkNum()));
                // A blank vote count becomes "0" so the field always holds text.
                if(StringUtils.isBlank(userInfo.getVoteNum())){
                    userRankInfo.setVotedNum("0");
                } else{
                    userRankInfo.setVotedNum(userInfo.getVoteNum());
                }

                userRankInfo.setVoted(judgeIsVotedOrLikeMe(userInfo.getUserId(),votedIdList));
                userRankInfo.setPersonBgPicUrl(userInfo.getPersonPagePic());
                userRankInfo.setLikeMe(judgeIsVotedOrLikeMe(userInfo.getUserId(),likeMeIdList));
                list.add(userRankInfo);
            }
        }
        // 添加当前用户信息
        UserRankInfo curUserInfo = getCurUser(curUser);
        // Inserting at index 0 shifts ranked users right, so the result has one more row than the
        // input. For example, 3 users give 4 rows with the current user first.
        list.add(0, curUserInfo);
        return list;
    }

    /**
     * curUser is dereferenced directly and must be non-null; likeMe is left at its default for
     * this row.
     */
    private UserRankInfo getCurUser(SportRankDownloadRespBody.SportRankDownloadRespCurUser curUser) {
        UserRankInfo userRankInfo = new UserRankInfo();
        userRankInfo.setUserId(curUser.getUserId());
        userRankInfo.setUserRank(curUser.getUserRank());
        userRankInfo.setSmallPicUrl(curUser.getSmallPicUrl());
        userRankInfo.setNickName(curUser.getNickName());
        userRankInfo.setWalkNum(ByteBuffer.formatNum(curUser.getWalkNum()));
        userRankInfo.setVotedNum(StringUtils.isBlank(curUser.getVoteNum()) ? "0" : curUser.getVoteNum());
        // 当前用户默认为false
        userRankInfo.setVoted(false);
        return userRankInfo;
    }

    /**
     * Returns true when userId equals any entry. StringUtils.equals treats two nulls as equal, so
     * a null userId matches a null entry; a null or empty list gives false.
     */
    private boolean judgeIsVotedOrLikeMe(String userId,List<String> votedIdList ) {
        if((null != votedIdList) && (votedIdList.size() != 0)) {
            int num = 0;
            boolean flag = false;
            for(int i = 0; i < votedIdList.size(); i++){
                if(StringUtils.equals(userId,votedIdList.get(i))){
                    num++;
                }
            }

            if(num > 0){
                flag = true;
            }
            return flag;
        }
        return false;

    }

    @Override
    public UserRankInfo getUserRankInfo() {
        return userRankInfo;
    }

    @Override
    public void setUserRankInfo(UserRankInfo userRankInfo) {
        UserRankInfoModel.userRankInfo = userRankInfo;

    }
}
