/*
 * Holds one UserRankInfo read from the launch intent, and whether it is present decides every
 * branch. loadHeader and loadMotionInfo show either the passed user's data or the signed-in
 * user's. The fetch runs on threadExecutor and its result is posted back through postExeUiThread.
 * vote edits that object in place, so getResultIntent returns the new count.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.content.Intent;

import com.garbebex.sharkey.cloud.bean.motion.resp.MotionRankResp;
import com.garbebex.sharkey.mvp.biz.impl.PersonalHomepageBizImpl;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.IPersonalHomepageView;
import com.garbebex.sharkeyII.R;

/**
 * 个人主页. Opened from the ranking with the user's UserRankInfo as "UserRankInfo", it shows that
 * user and lets the signed-in user vote once; opened without one, it shows the signed-in user.
 * The (updated) UserRankInfo goes back to the ranking in the result intent.
 */
public class PersonalHomepagePresenter extends AbsPresenter {

    private final IPersonalHomepageView view;
    private final PersonalHomepageBizImpl biz;
    private UserRankInfo rank;

    public PersonalHomepagePresenter(IPersonalHomepageView view, PersonalHomepageBizImpl biz) {
        this.view = view;
        this.biz = biz;
        Intent intent = view.getLaunchIntent();
        if (intent != null && intent.getExtras() != null) {
            // Left null when the intent or its extras are missing.
            rank = intent.getExtras().getParcelable("UserRankInfo");
        }
    }

    public void loadHeader() {
        if (rank == null) {
            view.showHeaderInfo(biz.getImageBitmap(), biz.getNickName());
        } else {
            view.showUserRank(rank);
        }
    }

    public void loadMotionInfo() {
        view.showProgress(R.string.traffic_searching);
        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                MotionRankResp.Body body = null;
                try {
                    // A null id asks for the signed-in user. Any Throwable becomes a null body,
                    // which the UI thread shows as a network error.
                    body = biz.loadMotionRank(rank == null ? null : rank.getUserId());
                } catch (Throwable e) {
                    body = null;
                }
                final MotionRankResp.Body result = body;
                postExeUiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dismissed first on every outcome, so the progress dialog never lingers.
                        view.dismissDialogs();
                        if (result == null) {
                            view.showError(R.string.no_networkremind);
                        } else if (rank == null) {
                            view.showMotionSummary(result);
                        } else {
                            view.updateTotals(result);
                        }
                    }
                });
            }
        });
    }

    public void vote() {
        if (rank == null || rank.isVoted()) {
            return;
        }
        // The count rises locally without waiting on the upload. A null or non-numeric count
        // parses as 0, so "12" gives "13" and "abc" gives "1".
        biz.uploadVoted(rank.getUserId(), null);
        int votes = 0;
        try {
            votes = Integer.parseInt(rank.getVotedNum());
        } catch (NumberFormatException e) {
            votes = 0;
        }
        rank.setVotedNum(String.valueOf(votes + 1));
        // Later calls then return early, so one presenter adds at most one vote.
        rank.setVoted(true);
        view.showZanCount(rank.getVotedNum());
    }

    public Intent getResultIntent() {
        Intent intent = new Intent();
        // Without a passed rank, the intent carries no extras.
        if (rank != null) {
            intent.putExtra("UserRankInfo", rank);
        }
        return intent;
    }
}
