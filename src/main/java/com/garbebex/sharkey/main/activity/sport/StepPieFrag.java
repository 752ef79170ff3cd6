/*
 * Graph-slot child that shows one day's steps as a round progress bar with step count, quality,
 * percent, km and kcal. It takes the parent's StepPresenter, binds its widgets, registers as the
 * pie view and asks for pie data. The previous/next buttons and swipes on the pie area call
 * showPreviousDay or showNextDay, passing this fragment. The presenter toggles the buttons through
 * the show/hide methods and can read their state through isForegoingShown and isBehindShown.
 * Tapping the step-total block calls setUserSportInfo on the presenter.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.common.StringUtils2;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.RoundProgressBar;
import com.garbebex.sharkey.mvp.presenter.sport.StepPresenter;
import com.garbebex.sharkey.mvp.view.sport.GestureCallback;
import com.garbebex.sharkey.mvp.view.sport.StepPieView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 饼状View
 */
public class StepPieFrag extends BaseFragment implements GestureCallback, StepPieView {
    private static final Logger logger = LoggerFactory.getLogger(StepPieFrag.class.getSimpleName());
    private ImageView foregoingDateView;// 前一天的按钮
    private ImageView behindDateView;// 后一天的按钮
    private RoundProgressBar progressBar;// 进度条
    private TextView allStepNumText;// 所有步数
    private TextView qualityText;// 质量
    private TextView percentText;// 百分比
    private TextView kmText;// 公里数
    private TextView kcalText;// 大卡数
    private RelativeLayout pieLayout;// 饼图布局
    private LinearLayout allStepLayout;// 所有数据布局
    private StepPresenter presenter;// 行为类实现
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_step_pie_fragment, container, false);
        StepFragHost host = (StepFragHost) getParentFragment();
        presenter = host.getPresenter();
        initViews(view);
        // Registered before loadPieData, so the loaded values can reach showPieData and
        // setProgress.
        presenter.setPieView(this);
        presenter.loadPieData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Only delegates to BaseFragment.
        super.onDestroy();
    }

    private void initViews(View view) {
            progressBar = (RoundProgressBar) view.findViewById(R.id.motion_step_round_progress);
            allStepNumText = (TextView) view.findViewById(R.id.motion_step_pie_all_step_num_tv);
            qualityText = (TextView) view.findViewById(R.id.motion_step_quality_tv);
            percentText = (TextView) view.findViewById(R.id.motion_step_pie_percent_tv);
            kmText = (TextView) view.findViewById(R.id.motion_step_pie_km_val_tv);
            kcalText = (TextView) view.findViewById(R.id.motion_step_pie_kcal_val_tv);
            allStepLayout = (LinearLayout) view.findViewById(R.id.motion_step_all_step_num_ll);
            pieLayout = (RelativeLayout) view.findViewById(R.id.motion_step_rela_layout_pi);
            foregoingDateView = (ImageView) view.findViewById(R.id.motion_step_foregoing_date);
            behindDateView = (ImageView) view.findViewById(R.id.motion_step_behind_date);
            foregoingDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes this fragment so the presenter can check and update the buttons on
                    // the same view.
                    presenter.showPreviousDay(StepPieFrag.this);
                }
            });
            behindDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showNextDay(StepPieFrag.this);
                }
            });

        // Tapping the total-steps block calls the presenter's setUserSportInfo.
        allStepLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("Set user sport info!");
                presenter.setUserSportInfo();
            }
        });

            // Swipes are detected only over the pie layout, not over the whole fragment.
            presenter.attachGesture(this, pieLayout);
    }

    /**
     * 滑动事件
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     */
    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
    }

    /**
     * 滑动方向的回调事件
     *
     * @param direction
     */
    @Override
    public void onFlingDirection(int direction) {
        // Code 1 is a left swipe, which moves to the next day; code 2 is a right swipe, which
        // moves to the previous day. Unlike the sleep pie, there is no isShown check here. The
        // presenter receives this fragment and can check isBehindShown or isForegoingShown itself.
        switch (direction) {
            //向左滑动，看后一天
            case 1:
                logger.debug("onFling left");
                presenter.showNextDay(this);
                break;
            //向右滑动，看前一天
            case 2:
                logger.debug("onFling right");
                presenter.showPreviousDay(this);
                break;
            default:
                logger.debug("onFling unkown");
                break;
        }
    }

    /**
     * 显示饼状的数据
     *
     * @param allStepNumStr
     * @param kcalStr
     * @param kmStr
     * @param percentStr
     * @param qualityStr
     */
    @Override
    public void showPieData(String allStepNumStr, String kcalStr, String kmStr, String percentStr, String qualityStr) {
        // Only the kcal text goes through formatNumber; the other strings are shown exactly as the
        // presenter formats them.
        allStepNumText.setText(allStepNumStr);
        qualityText.setText(qualityStr);
        kmText.setText(kmStr);
        percentText.setText(percentStr);
        kcalText.setText(StringUtils2.formatNumber(kcalStr));
    }

    /**
     * 后一天的按钮
     */
    @Override
    public void showBehindDate() {
        behindDateView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏后一天的按钮
     */
    @Override
    public void hideBehindDate() {
        // INVISIBLE keeps the layout in place and makes isBehindShown return false.
        behindDateView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示前一天的按钮
     */
    @Override
    public void showForegoingDate() {
        foregoingDateView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏前一天的按钮
     */
    @Override
    public void hideForegoingDate() {
        foregoingDateView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isForegoingShown() {
        // isShown is also false when any ancestor is not visible, not only when the button itself
        // is hidden.
        return foregoingDateView.isShown();
    }

    @Override
    public boolean isBehindShown() {
        return behindDateView.isShown();
    }

    @Override
    public void setProgress(int progress) {
        // Sets the value on RoundProgressBar directly; its scale depends on that bar's maximum.
        progressBar.setProgress(progress);
    }
}
