/*
 * Child fragment of the step container that draws step history as a bar chart with a week label.
 * It takes the shared StepPresenter from its parent and binds the chart to the presenter's
 * date-keyed bean map. It forwards chart swipes to the presenter and registers itself as the
 * history view. Only after all that does it ask the presenter to load history data. Results come
 * back through showWeeks and setAim.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.HistogtamBean;
import com.garbebex.sharkey.main.custom.view.OnHisFiling;
import com.garbebex.sharkey.main.custom.view.HistogtamView;
import com.garbebex.sharkey.mvp.presenter.sport.StepPresenter;
import com.garbebex.sharkey.mvp.view.sport.StepHistoryView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 运动历史View
 */
public class StepHistoryFrag extends BaseFragment implements StepHistoryView {

    private static final Logger logger = LoggerFactory.getLogger(StepHistoryFrag.class.getSimpleName());
    private HistogtamView histogramView;
    private StepPresenter presenter;// 行为类的实现
    private TextView weekText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_step_history_fragment, container, false);
        // The parent must implement StepFragHost; this holds when StepFragMent adds this fragment
        // through its child fragment manager.
        final StepFragHost host = (StepFragHost) getParentFragment();
        presenter = host.getPresenter();
        initViews(view);
        // Called after initViews has registered this view with setHistoryView, so loaded data can
        // reach showWeeks and setAim.
        presenter.loadHistoryData();
        return view;
    }

    private void initViews(View view) {
        weekText = (TextView) view.findViewById(R.id.tv_step_his_date_weeks);
        histogramView = (HistogtamView) view
                .findViewById(R.id.motion_hist_view);
        // The chart gets the presenter's LinkedHashMap, which keeps its date keys in insertion
        // order.
        LinkedHashMap<Date, HistogtamBean> linkedHashMap = presenter.getHistogramBeans();
        histogramView.setHistogtamBeans(linkedHashMap);
        // 2000 and 100 are starting values; setAim later replaces the aim with the total steps the
        // presenter supplies.
        histogramView.setUnit(2000);
        histogramView.setAim(100);
        // Right and left swipes on the chart go to the presenter, which decides which period to
        // show.
        histogramView.setOnHisFiling(new OnHisFiling() {
            @Override
            public void onFilingRight() {
                logger.debug("onFilingRight...");
                presenter.onFilingRight();
            }

            @Override
            public void onFilingLeft() {
                logger.debug("onFilingLeft...");
                presenter.onFilingLeft();
            }
        });
        presenter.setHistoryView(this);
    }


    @Override
    public void showWeeks(String weeksStr) {
        weekText.setText(weeksStr);
    }

    @Override
    public void setAim(int totalSteps) {
        histogramView.setAim(totalSteps);
    }
}
