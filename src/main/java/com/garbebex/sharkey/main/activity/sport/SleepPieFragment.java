/*
 * Fragment that shows one day's sleep as a round progress bar with a time text, plus previous-day
 * and next-day buttons and swipe gestures. SleepPiePresenter holds the day logic. It is built with
 * the activity, this view and the host callback cast to MotionView. The fragment forwards button
 * clicks and fling directions to the presenter. The presenter calls back to update the progress,
 * toggle the next-day button, show toasts and open dialogs. The two dialog fields keep the last
 * progress and tip dialogs so dismissDialogs can close them together.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.RoundProgressBar;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.sport.SleepPiePresenter;
import com.garbebex.sharkey.mvp.view.sport.GestureCallback;
import com.garbebex.sharkey.mvp.view.sport.MotionView;
import com.garbebex.sharkey.mvp.view.sport.SleepPieActionView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 睡眠饼图的信息
 */
public class SleepPieFragment extends BaseFragment implements View.OnClickListener,
        GestureCallback, SleepPieActionView {
    private static final Logger logger = LoggerFactory.getLogger(SleepPieFragment.class.getSimpleName());
    private MotionActivity motionActivity;// 运动界面哪个的activity
    private SleepPiePresenter presenter;// 行为类实现

    private RoundProgressBar progressBar;// 圆形进度条
    private TextView sleepTimeView;// 当前的时间
    private ImageView previousDateView;// 前一天按钮
    private ImageView nextDateView;// 后一天按钮
    private Dialog progressDialog;
    private Dialog tipDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_sleep_pie_fragment, container, false);
        motionActivity = (MotionActivity) getActivity();
        // hostCallback comes from BaseFragment; the cast requires the host to implement
        // MotionView.
        presenter = new SleepPiePresenter(motionActivity, this, (MotionView) hostCallback);
        initViews(view);
        // Started only after initViews has bound the widgets and attached the gesture listener, so
        // early callbacks and swipes have somewhere to land.
        presenter.start();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        progressBar = (RoundProgressBar) view.findViewById(R.id.motion_sleep_percent_pro);
        sleepTimeView = (TextView) view.findViewById(R.id.tv_sleep_time);
        previousDateView = (ImageView) view.findViewById(R.id.iv_motion_sleep_foregoing_date);
        nextDateView = (ImageView) view.findViewById(R.id.iv_motion_sleep_behind_date);
        previousDateView.setOnClickListener(this);
        nextDateView.setOnClickListener(this);
        // Registers this fragment as the GestureCallback for swipes on the whole root view, which
        // is how onFlingDirection gets called.
        presenter.attachGesture(this, view);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        return false;
    }

    /**
     * 设置点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Both buttons only delegate to the presenter; deciding which day comes next is the
        // presenter's job.
        switch (v.getId()) {
            //前一天
            case R.id.iv_motion_sleep_foregoing_date:
                presenter.showPreviousDay();
                break;
            //后一天
            case R.id.iv_motion_sleep_behind_date:
                presenter.showNextDay();
                break;
            default:
                break;
        }
    }

    /**
     * Raw fling data is ignored; only the direction reported to onFlingDirection is acted on.
     */
    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    }

    /**
     * 滑动事件的回调
     */
    @Override
    public void onFlingDirection(int direction) {
        // Direction code 1 is a left swipe, which moves to the next day; code 2 is a right swipe,
        // which moves to the previous day. Each swipe counts only while the matching button is
        // shown. After hideNextDate, nextDateView.isShown() is false, so a left swipe on the last
        // day does nothing. Any other code is only logged.
        switch (direction) {
            //左滑动，看后一天的数据
            case 1:
                logger.debug("onFling left");
                if (nextDateView.isShown()) {
                    presenter.showNextDay();
                }
                break;
            //右滑动，看前一天的数据
            case 2:
                logger.debug("onFling right");
                // Same guard as the left swipe. This class never hides previousDateView, so this
                // check fails only when the button's own visibility or its ancestors are changed
                // elsewhere.
                if (previousDateView.isShown()) {
                    presenter.showPreviousDay();
                }
                break;
            default:
                logger.debug("onFling unkown");
                break;
        }
    }

    /**
     * 进度条
     *
     * @param progress
     * @param textTime
     */
    @Override
    public void showProgress(int progress, String textTime) {
        // The value goes straight to RoundProgressBar; its meaning as a fraction depends on that
        // bar's maximum.
        progressBar.setProgress(progress);
        sleepTimeView.setText(textTime);
    }

    /**
     * 显示下一天的看数据
     */
    @Override
    public void showNextDate() {
        nextDateView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏下一天的按钮
     */
    @Override
    public void hideNextDate() {
        // INVISIBLE rather than GONE keeps the layout fixed and makes isShown() false, which the
        // swipe guard in onFlingDirection depends on.
        nextDateView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示提示信息
     *
     * @param resId
     */
    @Override
    public void showToast(int resId) {
        // Centered on screen, with no offset, instead of the default bottom position.
        Toast toast = Toast.makeText(motionActivity, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgressDialog(int shareSporting) {
        // Keeps the returned dialog so dismissDialogs can close it; a second call overwrites the
        // reference to the first.
        progressDialog = DialogUtils.showProgressDialog(motionActivity, shareSporting);
    }

    /**
     * 显示提示框
     */
    @Override
    public void showTipDialog(int gattBusy) {
        tipDialog = DialogUtils.showTipDialog(motionActivity, gattBusy);
    }

    /**
     * 隐藏进度条和提示框
     */
    @Override
    public void dismissDialogs() {
        // Closes the most recently stored progress dialog and tip dialog, in that order.
        DialogUtils.dismissShowingDialog(progressDialog);
        DialogUtils.dismissShowingDialog(tipDialog);
    }

    @Override
    public MotionActivity getMotionActivity() {
        // Lets presenter-side code reach the host activity through the SleepPieActionView
        // interface.
        return motionActivity;
    }

}
