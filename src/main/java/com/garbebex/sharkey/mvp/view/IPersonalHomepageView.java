/*
 * Screen contract for PersonalHomepagePresenter: it supplies the launch intent and shows the
 * header, rank, progress, errors, motion totals and vote count.
 */
package com.garbebex.sharkey.mvp.view;

import android.content.Intent;
import android.graphics.Bitmap;

import com.garbebex.sharkey.cloud.bean.motion.resp.MotionRankResp;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;

/**
 * 个人主页
 */
public interface IPersonalHomepageView {

    Intent getLaunchIntent();

    void showHeaderInfo(Bitmap bitmap, String nickname);

    void showRankInfo(Bitmap bitmap, UserRankInfo rank);

    void showUserRank(UserRankInfo rank);

    /**
     * The int arguments here are string resource ids, as the presenter passes R.string values.
     */
    void showProgress(int msg);

    void showError(int msg);

    void dismissDialogs();

    void showMotionSummary(MotionRankResp.Body v);

    void updateTotals(MotionRankResp.Body v);

    void updatePicAndTotals(MotionRankResp.Body v);

    void showToast(int msg);

    String getNickname();

    void showZanCount(String count);
}
