/*
 * Shows a user's homepage with avatar, nickname, like count, today's and total steps and ranks, a
 * heart for voting and a share button. onCreate builds the presenter, wires the views, then starts
 * the header and motion loads. The presenter answers through the view-interface methods, which
 * write into the view fields kept here. The heart's click listener is switched off once the heart
 * is shown as on and restored only by showUserRank for a rank not yet voted. Leaving through the
 * back row or the back key hands the presenter's result intent to the caller with RESULT_OK.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.garbebex.sharkey.cloud.bean.motion.resp.MotionRankResp;
import com.garbebex.sharkey.util.AppContext;
import com.garbebex.sharkey.util.StringUtils2;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.image.SmartImageView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkey.mvp.presenter.PersonalHomepagePresenter;
import com.garbebex.sharkey.mvp.biz.model.bean.UserRankInfo;
import com.garbebex.sharkey.mvp.view.IPersonalHomepageView;
import com.garbebex.sharkeyII.R;

//个人主页
public class PersonalHomepageActivity extends BaseActivity implements View.OnClickListener, IPersonalHomepageView {
    /**
     * Filled either with a bitmap from the header and rank callbacks or from a URL in
     * updatePicAndTotals.
     */
    private SmartImageView picView;
    private TextView nicknameView;
    private TextView zanNumView;
    private TextView todayStepView;
    private TextView todayRankView;
    private TextView totalStepView;
    private TextView historyRankView;
    private ImageView zanHeartView;
    private ImageView shareButton;
    private PersonalHomepagePresenter presenter;
    /**
     * Both dialogs are kept in fields only so dismissDialogs can close them later.
     */
    private Dialog progressDialog;
    private Dialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalhomepage);

        presenter = new PersonalHomepagePresenter(this, new com.garbebex.sharkey.mvp.biz.impl.PersonalHomepageBizImpl());

        initViews();

        // The presenter callbacks write into the views, so initViews must run before these loads.
        presenter.loadHeader();
        presenter.loadMotionInfo();
    }

    /**
     * The heart starts with a listener here, and later callbacks detach or reattach it according
     * to the vote state.
     */
    private void initViews() {
        LinearLayout backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        shareButton = findViewById(R.id.iv_homepage_share);
        shareButton.setOnClickListener(this);

        zanHeartView = findViewById(R.id.iv_zan_heart);
        zanHeartView.setOnClickListener(this);

        zanNumView = findViewById(R.id.tv_zan_num);

        picView = findViewById(R.id.siv_pic);
        picView.setRound(true);

        nicknameView = findViewById(R.id.tv_nickname);
        todayStepView = findViewById(R.id.tv_step_today);
        todayRankView = findViewById(R.id.tv_rank_today);
        totalStepView = findViewById(R.id.tv_step_total);
        historyRankView = findViewById(R.id.tv_rank_history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                // The caller gets RESULT_OK with the intent built by the presenter.
                finishWithResult();

                break;
            case R.id.iv_homepage_share:
                share();
                break;
            case R.id.iv_zan_heart:
                // The heart is tappable only while it has a listener, so voting is possible only
                // until showZanCount or another callback marks it on.
                presenter.vote();
                break;

            default:
                break;
        }
    }

    /**
     * Sharing needs an SD card and a network connection. The SDK is initialised before OnekeyShare
     * is built, and the fixed image /sdcard/share.png is shared.
     */
    private void share() {
        if (AppContext.hasSdCard()) {
            if (NetworkUtils.isNetworkAvailable()) {
                ShareSDK.initSDK(this);
                OnekeyShare oks = new OnekeyShare();
                // 关闭sso授权
                oks.disableSSOWhenAuthorize();

                oks.setTitle(getString(R.string.ssdk_oks_share));
                oks.setImagePath("/sdcard/share.png");

                // 启动分享GUI
                oks.show(PersonalHomepageActivity.this);
            } else {
                Toast.makeText(PersonalHomepageActivity.this, R.string.motion_share__error, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(PersonalHomepageActivity.this, R.string.motion_share_no_sdcard, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super runs.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        // The result must be set before finish so the caller receives the presenter's intent with
        // RESULT_OK.
        setResult(RESULT_OK,  presenter.getResultIntent());
        finish();
    }

    @Override
    public Intent getLaunchIntent() {
        // Exposes the intent that started this screen to the presenter through the view interface.
        return getIntent();
    }


    @Override
    public void showHeaderInfo(Bitmap bitmap, String nickname) {
        // A null bitmap keeps the current picture. The heart is shown as on and its click listener
        // is removed, so no vote can be sent from this view. Share is shown.
        if (bitmap != null) {
            picView.setImageBitmap(bitmap);
        }

        nicknameView.setText(nickname);
        shareButton.setVisibility(View.VISIBLE);

        zanHeartView.setBackgroundResource(R.drawable.vote_heart_on);
        zanHeartView.setOnClickListener(null);
    }

    @Override
    public void showRankInfo(Bitmap bitmap, UserRankInfo rank) {
        if (bitmap != null) {
            picView.setImageBitmap(bitmap);
        }

        nicknameView.setText(rank.getNickname());
        zanHeartView.setBackgroundResource(R.drawable.vote_heart_on);
        zanHeartView.setOnClickListener(null);
        zanNumView.setText(rank.getZanNum());
        todayStepView.setText(StringUtils2.formatNumber(rank.getStepNum()));
        todayRankView.setText(rank.getRank());
        shareButton.setVisibility(View.VISIBLE);
    }


    @Override
    public void showUserRank(UserRankInfo rank) {
        nicknameView.setText(rank.getNickname());

        if (rank.isVoted()) {
            zanHeartView.setBackgroundResource(R.drawable.vote_heart_on);
            zanHeartView.setOnClickListener(null);
            zanNumView.setTextColor(getResources().getColor(R.drawable.words_d3));
        } else {
            zanHeartView.setBackgroundResource(R.drawable.vote_heart_off);
            zanHeartView.setOnClickListener(this);
            zanNumView.setTextColor(getResources().getColor(R.drawable.black));
        }

        zanNumView.setText(rank.getZanNum());
        todayStepView.setText(StringUtils2.formatNumber(rank.getStepNum()));
        todayRankView.setText(rank.getRank());
        // INVISIBLE hides share but keeps its space in the layout, unlike the VISIBLE set by the
        // header and rank callbacks.
        shareButton.setVisibility(View.INVISIBLE);
    }


    @Override
    public void showProgress(int msg) {
        // Only the latest progress dialog is kept for dismissDialogs.
        progressDialog = DialogUtils.loadingDialog(this, msg);
    }

    @Override
    public void showError(int msg) {
        // Confirming the error dialog also finishes this screen.
        errorDialog = DialogUtils.msgDialog(PersonalHomepageActivity.this, msg, false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        //错误时不允许强制操作，直接结束当前界面
                        PersonalHomepageActivity.this.finish();
                    }
                });
    }

    @Override
    public void dismissDialogs() {
        // Each field holds only the latest dialog, or null if none was shown yet, and both are
        // handed to DialogUtils either way.
        DialogUtils.dismissShowingDialog(progressDialog);
        DialogUtils.dismissShowingDialog(errorDialog);
    }

    @Override
    public void showMotionSummary(MotionRankResp.Body v) {
        zanNumView.setText(v.getZanNum());
        todayStepView.setText(StringUtils2.formatNumber(v.getTodayStep()));
        todayRankView.setText(v.getTodayRank());
        totalStepView.setText(StringUtils2.formatNumber(v.getTotalStep()));
        historyRankView.setText(v.getHistoryRank());
    }

    @Override
    public void updateTotals(MotionRankResp.Body v) {
        totalStepView.setText(StringUtils2.formatNumber(v.getTotalStep()));
        historyRankView.setText(v.getHistoryRank());
    }

    @Override
    public void updatePicAndTotals(MotionRankResp.Body v) {
        // The picture here comes from the URL in the response body, not from a decoded bitmap as
        // in the header callbacks.
        picView.setImageUrl(v.getImageUrl());
        totalStepView.setText(StringUtils2.formatNumber(v.getTotalStep()));
        historyRankView.setText(v.getHistoryRank());
    }

    @Override
    public void showToast(int msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getNickname() {
        // Returns whatever nickname the latest callback wrote, or the layout's initial text before
        // any callback.
        return nicknameView.getText().toString();
    }

    @Override
    public void showZanCount(String count) {
        // Marks the vote as done: the heart shows on, the count is greyed and the listener is
        // removed so another tap cannot vote again.
        zanHeartView.setBackgroundResource(R.drawable.vote_heart_on);

        zanNumView.setText(count);
        zanNumView.setTextColor(getResources().getColor(R.drawable.words_d3));
        zanHeartView.setOnClickListener(null);
    }
}
