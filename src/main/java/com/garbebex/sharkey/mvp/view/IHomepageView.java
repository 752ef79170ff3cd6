/*
 * Contract for a user homepage that shows either the current user or another user. It is fed vote
 * info from the sport general download or from the group sport situation download, each with
 * current-user, from-ranking and other-user setters. Pictures arrive as Bitmaps, and dialogs and
 * toasts are chosen by int ids.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.network.bean.group.resp.DownloadGroupSportSituationRespBody;
import com.garbebex.sharkey.network.bean.sport.resp.SportGeneralInfoDownloadRespBody;

public interface IHomepageView {
    Intent getIntentData();
    void initCurUser(Bitmap headPic, UserRankInfo userRankInfo, Bitmap bgPic);
    void initElseUser(UserRankInfo userRankInfo);

    /**
     * These three take sport general vote info and differ by whether the shown user is the current
     * one, the current one reached from ranking, or someone else.
     */
    void setCurUserInfo(SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo voteInfo);
    void setCurUserInfoFromRank(SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo voteInfo);
    void setElseUserInfo(SportGeneralInfoDownloadRespBody.SportGeneralInfoDownloadRespVoteInfo voteInfo);

    /**
     * Group counterparts of the three setters above, taking group sport situation vote info
     * instead.
     */
    void setCurUserInfoInGroup(DownloadGroupSportSituationRespBody.DownloadGroupSportSituationRespVoteInfo voteinfo);
    void setCurUserInfoFromRankInGroup(DownloadGroupSportSituationRespBody.DownloadGroupSportSituationRespVoteInfo voteinfo);
    void setElseUserInfoInGroup(DownloadGroupSportSituationRespBody.DownloadGroupSportSituationRespVoteInfo voteinfo);

    /**
     * The group detail variants also take the vote count as a String, and only the current-user
     * variant takes a head picture.
     */
    void setCurUserInfoInGroupDetail(Bitmap headPic, String voteNum, DownloadGroupSportSituationRespBody.DownloadGroupSportSituationRespVoteInfo voteinfo);
    void setElseUserInfoInGroupDetial(String voteNum, DownloadGroupSportSituationRespBody.DownloadGroupSportSituationRespVoteInfo voteinfo);

    void setBgPcture(Bitmap bgPcutrue);

    void showLoadingDialog(int id);
    void showSingleBtnDialog(int content);
    void dismissAllDialog();
    void showToast(int id);

    /**
     * This overload takes the vote count as a String in place of a UserRankInfo, plus head and
     * background Bitmaps.
     */
    void initCurUser(Bitmap headPic, String voteNum, Bitmap bgPic);

    /**
     * Vote counts travel as Strings here and in getVoteNum, so any arithmetic must parse them.
     */
    void setAfterVote(String voteNum);

    String getVoteNum();
}
