/*
 * Shows a week-based histogram of sleep history inside MotionActivity. SleepHistoryPresenter gets
 * the activity, this view, and the host activity as a MotionView. It supplies the date-range text,
 * loads the histogram, and calls back showHistogram and the dialog methods. Flings on the
 * histogram move to the previous or next period through the presenter.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.main.custom.view.HistogtamBean;
import com.garbebex.sharkey.main.custom.view.OnHisChangeListener;
import com.garbebex.sharkey.main.custom.view.OnHisFiling;
import com.garbebex.sharkey.main.custom.view.HistogtamView;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepHistoryPresenter;
import com.garbebex.sharkey.mvp.view.motion.MotionView;
import com.garbebex.sharkey.mvp.view.motion.SleepHistoryView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.LinkedHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepHistoryFrag extends BaseFragment implements SleepHistoryView {

    private static final Logger LOG = LoggerFactory.getLogger(StepHistoryFrag.class.getSimpleName());
    private MotionActivity motionActivity;
    private SleepHistoryPresenter presenter;
    private TextView dateWeeksText;
    private HistogtamView histogramView;
    private Dialog loadingDialog;
    private Dialog alertDialog;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_sleep_history_fragment, container, false);
        motionActivity = (MotionActivity) getActivity();
        // Built before initViews, which calls the presenter straight away for the date text and
        // the histogram.
        presenter = new SleepHistoryPresenter(motionActivity, this, (MotionView)hostActivity);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        dateWeeksText = (TextView) view.findViewById(R.id.tv_sleep_his_date_weeks);
        dateWeeksText.setText(presenter.getDateWeeksText());

        histogramView = (HistogtamView) view.findViewById(R.id.motion_hist_view);
        presenter.loadHistogram();
        // A fling to the right loads the previous period and a fling to the left loads the next,
        // the same direction as a paging swipe.
        histogramView.setOnHisFiling(new OnHisFiling() {
            @Override
            public void onFilingRight() {
                presenter.loadPrevious();
            }

            @Override
            public void onFilingLeft() {
                presenter.loadNext();
            }
        });
        histogramView.setOnHisChangeListener(new OnHisChangeListener() {
            @Override
            public void onHisChange(Date focusDate) {
                LOG.debug("onHisChange...");
            }
        });
    }

    @Override
    public boolean handleKey(int keyCode, KeyEvent keyEvent) {
        // Returning false leaves every key unhandled by this fragment.
        return false;
    }

    @Override
    public MotionActivity getMotionActivity() {
        return motionActivity;
    }

    @Override
    public void showHistogram(LinkedHashMap<Date,HistogtamBean> histogramBeanMap, Date now) {
        histogramView.setHistogtamBeans(histogramBeanMap);
        // The aim and unit are set again with the same fixed values on every load, together with
        // the new bars.
        histogramView.setAim(12);
        histogramView.setUnit(2);
        histogramView.setFocusDate(now);
    }

    @Override
    public void showAlertDialog(int status) {
        // Only the newest alert and loading dialog are kept in fields, so dismissDialogs reaches
        // the last one of each.
        alertDialog = DialogUtils.showAlertDialog(motionActivity,status);
    }

    @Override
    public void showLoadingDialog(int layout) {
        loadingDialog = DialogUtils.showDialog(motionActivity,layout);
    }

    @Override
    public void dismissDialogs() {
        DialogUtils.dismissDialog(alertDialog);
        DialogUtils.dismissDialog(loadingDialog);
    }
}
