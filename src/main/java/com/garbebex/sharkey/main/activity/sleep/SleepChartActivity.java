/*
 * Shows weekly sleep charts in a DiscreteScrollView and fills hour and minute totals for the
 * selected week. Weeks are kept in dataSourceList oldest first. Paging onto index 0 loads the
 * previous week from the presenter's local store and prepends it. If nothing is stored, it asks
 * the server, and reqSleepResult finishes the load. sleepDataList always points to the earliest
 * loaded week, and dateYesterday carries the date to load from the scroll handler to
 * reqSleepResult.
 */
package com.garbebex.sharkey.main.activity.sleep;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SleepChartAdapter;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepChartPresenter;
import com.garbebex.sharkey.mvp.view.ISleepChartView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SleepChartActivity extends BaseActivity implements ISleepChartView {
    private static final Logger LOGGER = LoggerFactory.getLogger(SleepChartActivity.class.getSimpleName());
    private DiscreteScrollView sleepChartView;
    private SleepChartAdapter sleepChartAdapter;
    /**
     * The week loaded last; after reversal its element 0 is the earliest day, which onScrollStart
     * reads to find the next date to load.
     */
    private List<SleepBase> sleepDataList;
    /**
     * One list per week, oldest at index 0 and newest at the end, so an adapter position maps
     * directly to an index here; older weeks are inserted at the front.
     */
    private List<List<SleepBase>> dataSourceList;
    private TextView tvDataInterval;
    private TextView tvSleepDurationHour;
    private TextView tvSleepDurationMinute;
    private TextView tvSleepAverageDurationHour;
    private TextView tvSleepAverageDurationMinute;
    private TextView tvSleepDeepDurationhour;
    private TextView tvSleepDeepDurationMinute;
    private TextView tvSleepLightDurationHour;
    private TextView tvSleepLightDurationMinute;

    private Dialog mDialog;
    private SleepChartPresenter sleepPresenter;
    /**
     * Holds the earliest date last sent to the server, checked before sending another request.
     */
    private Date tempSleepDate;
    /**
     * The day before the earliest loaded day, set in onScrollStart and reused by reqSleepResult to
     * query local data again.
     */
    private Date dateYesterday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_chart);
        // The activity is passed both to SleepBiz and to the presenter as its ISleepChartView.
        sleepPresenter = new SleepChartPresenter(new SleepBiz(this), this);
        sleepDataList = sleepPresenter.getWeekSleepBases(AppUtils.getFistDate());

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SleepChartActivity.this.finish();
            }
        });
        findViewById(R.id.ll_sleep_pie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting SleepVpActivity swaps the two screens instead of
                // stacking them.
                SleepChartActivity.this.startActivity(new Intent(SleepChartActivity.this,SleepVpActivity.class));
                SleepChartActivity.this.finish();
            }
        });
        tvDataInterval = findViewById(R.id.tv_date_interval);
        tvSleepDurationHour = findViewById(R.id.tv_sleep_duration_hour_total);
        tvSleepDurationMinute = findViewById(R.id.tv_sleep_duration_minute_total);

        tvSleepAverageDurationHour = findViewById(R.id.tv_sleep_average_duration_hour_total);
        tvSleepAverageDurationMinute = findViewById(R.id.tv_sleep_average_duration_minute_total);

        tvSleepDeepDurationhour = findViewById(R.id.tv_sleep_deep_duration_hour_total);
        tvSleepDeepDurationMinute = findViewById(R.id.tv_sleep_deep_duration_minute_total);

        tvSleepLightDurationHour = findViewById(R.id.tv_sleep_light_duration_hour_total);
        tvSleepLightDurationMinute = findViewById(R.id.tv_sleep_light_duration_minute_total);

        sleepChartView = findViewById(R.id.discreteScrollView_sleepchart);
        dataSourceList  = new ArrayList<>();
        // Without a starting week the method stops after finding views, so the adapter, both
        // scroll listeners and the first summary are never set up.
        if(sleepDataList == null){
            return;
        }
        // Reversed so index 0 holds the earliest day; the range label and onScrollStart both rely
        // on this order.
        Collections.reverse(sleepDataList);
        dataSourceList.add(sleepDataList);
        sleepChartAdapter  = new SleepChartAdapter(dataSourceList);
        sleepChartView.setAdapter(sleepChartAdapter);
        sleepChartView.setItemTransitionTimeMillis(150);
        // A minimum scale of 1.0 keeps every page at full size while scrolling.
        sleepChartView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(1.0f).build());
        // With one week loaded this is position 0, the only week.
        sleepChartView.scrollToPosition(dataSourceList.size()-1);
        sleepChartView.setCurrentItemChangeListener(new DiscreteScrollView.CurrentItemChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                List<SleepBase> currentList = dataSourceList.get(adapterPosition);
                // The label runs from the first to the last day of the page, both formatted as
                // year.month.day and joined by a hyphen.
                String end = currentList.get(currentList.size()-1).getDateFormat("yyyy.MM.dd");
                String start = currentList.get(0).getDateFormat("yyyy.MM.dd");
                tvDataInterval.setText(start+"-"+end);
                showSleepInfo(adapterPosition);
            }
        });

        sleepChartView.setScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                // Only reaching index 0, the oldest loaded week, triggers loading an earlier week.
                if(adapterPosition ==0){
                    LOGGER.debug("sleepxxx  柱图请求睡眠数据");
                    //获取当前界面最早一天的时间
                    Date fistDate = sleepDataList.get(0).getSleepDate();
                    // One day before the earliest shown day, so the next lookup starts just before
                    // the loaded range.
                    dateYesterday = DateUtils.addDays(fistDate,-1);
                    LOGGER.debug("sleepxxx 当前周最早一天的时间"+fistDate+" \n 最早一天时间的前一天"+String.valueOf(dateYesterday));
                    //获取存储在数据库中的睡眠数据
                    if(sleepPresenter.haveMoreData(dateYesterday)){
                        sleepDataList = sleepPresenter.getWeekSleepBases(dateYesterday);
                        Collections.reverse(sleepDataList);
                        LOGGER.debug("sleepxxx 新的周数据"+sleepDataList.toString());
                        dataSourceList.add(0,sleepDataList);
                        sleepChartAdapter.setList(dataSourceList);
                        // The prepended week shifts the current page from 0 to 1; scrolling to 1
                        // keeps the user on the week they were viewing.
                        sleepChartView.scrollToPosition(1);

                    }else{ //如果没有数据,请求服务器获取数据
                        LOGGER.debug("sleepxxx 数据库中无更多睡眠数据需要请求服务器获取");
                        // The == compares Date references; when it matches the last requested
                        // date, the handler returns without another server call.
                        if(tempSleepDate == fistDate){
                            return;
                        }
                        sleepPresenter.reqWeekSleepBasesFromServer(fistDate);
                        tempSleepDate = fistDate;
                    }
                }
            }

            @Override
            public void onScroll(float scrollPosition) {

            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

            }
        });

        // Fills the summaries for index 0, the only week loaded at this point.
        showSleepInfo(0);

    }

    /**
     * Gets four values from the presenter for the given week, in order total, average, deep and
     * light, and splits each into quotient and remainder by 60 for its hour and minute fields; the
     * list must hold at least four values.
     */
    private void showSleepInfo(int position){
        List<Integer> sleepList = sleepPresenter.getSleepWeekData(dataSourceList.get(position));
        // For example, 455 gives 7 in the hour field and 35 in the minute field.
        tvSleepDurationHour.setText(""+sleepList.get(0)/60);
        tvSleepDurationMinute.setText(""+sleepList.get(0)%60);
        tvSleepAverageDurationHour.setText(""+sleepList.get(1)/60);
        tvSleepAverageDurationMinute.setText(""+sleepList.get(1)%60);
        tvSleepDeepDurationhour.setText(""+sleepList.get(2)/60);
        tvSleepDeepDurationMinute.setText(""+sleepList.get(2)%60);
        tvSleepLightDurationHour.setText(""+sleepList.get(3)/60);
        tvSleepLightDurationMinute.setText(""+sleepList.get(3)%60);
        LOGGER.debug("sleepxxx 饼图 onCurrentItemChanged");
    }
    @Override
    public void showLoadingDialog() {
        // Each call replaces mDialog, and dissmissLoddingDialog dismisses only the dialog held
        // there.
        mDialog  = DialogUtils.loadingDialog(this,R.string.motion_loading);
    }

    @Override
    public void reqSleepResult(boolean isSuccess) {
        if(isSuccess){
            if(sleepPresenter.haveMoreData(dateYesterday)){
                sleepDataList = sleepPresenter.getWeekSleepBases(dateYesterday);
                Collections.reverse(sleepDataList);
                LOGGER.debug("sleepxxx 果然在数据库中查到了在服务器中请求的睡眠数据\n"+sleepDataList.toString());
                dataSourceList.add(0,sleepDataList);
                sleepChartAdapter.setList(dataSourceList);
                // Unlike the local path, this moves to position 0 to show the newly inserted older
                // week.
                sleepChartView.scrollToPosition(0);
            }else{
                LOGGER.debug("sleepxxx 数据库中还是没有睡眠数据");
            }
        }else{
            ToastUtils.showToast(R.string.traffic_search_fail);
        }

    }

    @Override
    public void dissmissLoddingDialog(){
        DialogUtils.dismissShowingDialog(mDialog);
    }
}
