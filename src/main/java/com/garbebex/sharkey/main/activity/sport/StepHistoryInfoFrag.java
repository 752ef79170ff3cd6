/*
 * Panel below the history chart showing total steps, average steps, kcal and distance for the
 * period shown. The summary is read from the parent's StepPresenter once, when the view is
 * created. It registers no view callback, so new data shows only when StepFragMent replaces it
 * together with the history graph.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.common.AppContext;
import com.garbebex.sharkey.common.StringUtils2;
import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.presenter.sport.StepPresenter;
import com.garbebex.sharkeyII.R;

/**
 * 运动历史信息的fragment
 */
public class StepHistoryInfoFrag extends BaseFragment {
    private TextView totalStepsView;// 总步数
    private TextView avgStepsView;// 平均步数
    private TextView kcalView;// 热量
    private TextView totalKmView;// 总里程
    private StepPresenter presenter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_step_history_info_fragment, container, false);
        StepFragHost host = (StepFragHost) getParentFragment();
        presenter = host.getPresenter();
        // A snapshot: later changes in the presenter do not update this panel.
        StepPresenter.StepSummary summary = presenter.getHistorySummary();
        fillSummary(view, summary);
        return view;
    }

    /**
     * 填充数据
     *
     * @param view
     * @param summary
     */
    private void fillSummary(View view, StepPresenter.StepSummary summary) {

        totalStepsView = (TextView) view.findViewById(R.id.tv_step_his_info_total_steps);
        avgStepsView = (TextView) view.findViewById(R.id.tv_step_his_info_avg_steps);
        kcalView = (TextView) view.findViewById(R.id.tv_step_his_info_all_kcal);
        totalKmView = (TextView) view.findViewById(R.id.tv_step_his_info_total_km);
        // Each count becomes a string, is passed through StringUtils2.formatNumber, and gets a
        // localized unit string appended. Total steps, for example, become the formatted number
        // followed by motion_step_info_step.
        totalStepsView.setText(StringUtils2.formatNumber(String.valueOf(summary.getTotalSteps())) +
                AppContext.getContext().getString(R.string.motion_step_info_step));
        avgStepsView.setText(StringUtils2.formatNumber(String.valueOf(summary.getAverageSteps())) + AppContext
                .getContext().getString(R.string.motion_step_info_step));
        kcalView.setText(StringUtils2.formatNumber(String.valueOf(summary.getKcal())) + AppContext
                .getContext().getString(R.string.motion_step_info_kcal_unit));
        // Distance skips formatNumber and is appended as StepSummary returns it, followed by the
        // distance unit string.
        totalKmView.setText(summary.getDistance() + AppContext.getContext()
                .getString(R.string.motion_step_info_distance));
    }
}
