package com.garbebex.sharkey.mvp.view;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;

import java.util.List;

/**
 * The sports ranking screen as SportsRankingActivity draws it: the list, and the current user's
 * row pinned to the top or bottom while it is scrolled out of sight.
 */
public interface SportsRankingView {

    void setAvatar(Bitmap headPortrait);

    void showLoading(int msgId);

    void showError(int msgId);

    void dismissDialogs();

    void showRankList(List<UserRankInfo> rankInfos, int curUserPosition, Bitmap headPortrait);

    void updateRankList(List<UserRankInfo> rankInfos);

    RelativeLayout.LayoutParams createCurUserParams();

    void hideCurUser();

    void alignCurUserTop(RelativeLayout.LayoutParams params);

    void alignCurUserBottom(RelativeLayout.LayoutParams params);

    int getItemHeightCount();

    void setHighlightColor();

    void setWarningColor();

    void setAlertColor();

    void setDefaultColor();

    void setRankInfo(String rankNum, String nickName, String walkNum, String zanNum);

    void showToast(int msgId);

    void setCityArea(String cityArea);
}
