/*
 * Info-slot child under the step pie that splits the day into a walking row and a running row,
 * each with steps, km and kcal. It takes the parent's StepPresenter and registers itself as the
 * pie info view. The presenter then picks which rows are visible (both, walk only, or none) and
 * fills them through showWalkData and showRunData. This fragment starts no loading; it only shows
 * what the presenter pushes to it.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.common.AppContext;
import com.garbebex.sharkey.common.StringUtils2;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.presenter.sport.StepPresenter;
import com.garbebex.sharkey.mvp.view.sport.StepPieInfoView;
import com.garbebex.sharkeyII.R;

/**
 * 饼状信息的Fragment
 */
public class StepPieInfoFrag extends BaseFragment implements StepPieInfoView {
    private TextView walkNumText;// 走的步数
    private TextView walkKmText;// 走的公里数
    private TextView walkKcalText;// 走的大卡数
    private TextView walkTimeView;// 走的时间
    private TextView runNumText;// 跑的步数
    private TextView runKmText;// 跑的公里数
    private TextView runKcalText;// 跑的大卡数
    private TextView runTimeView;// 跑的时间
    private LinearLayout walkLayout;// 走的布局
    private LinearLayout runLayout;// 跑的布局

    private StepPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.motion_step_pie_info_fragment, container, false);
        StepFragHost host = (StepFragHost) getParentFragment();
        presenter = host.getPresenter();
        initViews(view);
        // Registration only; the data arrives later through the presenter's calls.
        presenter.setPieInfoView(this);
        return view;
    }

    private void initViews(View view) {
        walkLayout = (LinearLayout) view
                .findViewById(R.id.motion_step_pie_info_walk_content_title);
        runLayout = (LinearLayout) view
                .findViewById(R.id.motion_step_pie_info_run_content_title);
        walkNumText = (TextView) view
                .findViewById(R.id.motion_step_pie_info_walk_num);
        walkKmText = (TextView) view
                .findViewById(R.id.motion_step_pie_info_walk_km);
        walkKcalText = (TextView) view
                .findViewById(R.id.motion_step_pie_info_walk_kcal);
        walkTimeView = (TextView) view
                .findViewById(R.id.motion_step_pie_info_walk_time);

        runNumText = (TextView) view
                .findViewById(R.id.motion_step_pie_info_run_num);
        runKmText = (TextView) view
                .findViewById(R.id.motion_step_pie_info_run_km);
        runKcalText = (TextView) view
                .findViewById(R.id.motion_step_pie_info_run_kcal);
        runTimeView = (TextView) view
                .findViewById(R.id.motion_step_pie_info_run_time);
        // Both time fields are hidden here, and no method in this class shows them again, so each
        // row shows only steps, km and kcal.
        walkTimeView.setVisibility(View.INVISIBLE);
        runTimeView.setVisibility(View.INVISIBLE);

    }

    /**
     * 显示行走的数据
     *
     * @param num
     * @param km
     * @param kcal
     */
    @Override
    public void showWalkData(String num, String km, String kcal) {
        // Steps and kcal go through formatNumber; km is appended unformatted. Each value gets its
        // localized unit string, the same pattern as the history info panel.
        walkNumText.setText(StringUtils2.formatNumber(num) + AppContext.getContext().getString(R.string.motion_step_info_step));
        walkKmText.setText(km + AppContext.getContext().getString(R.string.motion_step_info_distance));
        walkKcalText.setText(StringUtils2.formatNumber(kcal) + AppContext.getContext().getString(R.string.motion_step_info_kcal_unit));
    }

    /**
     * 显示跑的数据
     *
     * @param num
     * @param km
     * @param kcal
     */
    @Override
    public void showRunData(String num, String km, String kcal) {
        // Same formatting as the walking row.
        runNumText.setText(StringUtils2.formatNumber(num) + AppContext.getContext().getString(R.string.motion_step_info_step));
        runKmText.setText(km + AppContext.getContext().getString(R.string.motion_step_info_distance));
        runKcalText.setText(StringUtils2.formatNumber(kcal) + AppContext.getContext().getString(R.string.motion_step_info_kcal_unit));
    }

    /**
     * 显示跑和走的数据
     */
    @Override
    public void showWalkAndRun() {
        walkLayout.setVisibility(View.VISIBLE);
        runLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示走路的数据
     */
    @Override
    public void showWalkOnly() {
        walkLayout.setVisibility(View.VISIBLE);
        // GONE removes the running row's space, so nothing is left blank under the walking row.
        runLayout.setVisibility(View.GONE);
    }

    /**
     * 均隐藏
     */
    @Override
    public void hideAll() {
        // Both rows are GONE, so the panel takes no space for them until showWalkOnly or
        // showWalkAndRun is called.
        walkLayout.setVisibility(View.GONE);
        runLayout.setVisibility(View.GONE);
    }
}
