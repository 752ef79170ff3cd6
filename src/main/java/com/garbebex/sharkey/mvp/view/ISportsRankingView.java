/*
 * Contract for the sports ranking screen. It shows a top entry from a UserRankInfo and a list
 * built from UserRankInfo items, a start index, a head Bitmap and an int. A separate current-user
 * row has its own rank, nickname, vote and step text. That row uses one colour variant for rank 1,
 * 2 or 3 and another for all other ranks, and exposes its layout params.
 */
package com.garbebex.sharkey.mvp.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;

import java.util.List;

public interface ISportsRankingView {
    void setHeadPic(Bitmap bitmap);

    void setCurUserInvisible();
    void setCurUser();
    void setCurUserColorRank1();
    void setCurUserColorRank2();
    void setCurUserColorRank3();
    void setCurUserColorRankElse();

    void setRankTopInfo(UserRankInfo userRankInfo);
    RelativeLayout.LayoutParams getCurUserLayoutParams();
    void setTitle(String title);

    void setCurUserData(String rank, String nickname, String voteNum, String stepNum);

    int getBottomNum();

    void showListView(List<UserRankInfo> listDatas, int first, Bitmap headPic, int i);

    void showLoadingDialog(int content);
    void showSingleBtnDialog(int content);
    void dismissAllDialog();
    void showToast(int content);

    void updataListView(List<UserRankInfo> listDatas);
}
