/*
 * Shows step statistics in a horizontally scrolled chart, with total, average, calories, distance
 * and date range, filled by SportChartPresenter through ISportChartView. onStart initialises the
 * presenter and loads position 0 each time the screen starts. showChart and addCharInfo hand the
 * presenter's list to the adapter. Scrolling to a new position loads its data, and reaching
 * position 0 also asks for more data.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SportChartAdapter;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.mvp.presenter.sport.PedoWeekAvgVO;
import com.garbebex.sharkey.mvp.presenter.sport.SportChartPresenter;
import com.garbebex.sharkey.mvp.view.sport.ISportChartView;
import com.garbebex.sharkey.utils.ByteBuffer;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportChartActivity extends BaseActivity implements ISportChartView {
    private static final Logger LOGGER = LoggerFactory.getLogger(SportChartActivity.class.getSimpleName());
    private SportChartAdapter sportChartAdapter;
    private DiscreteScrollView sportChartView;
    private SportChartPresenter presenter;
    private TextView tvChartAllStep;
    private TextView tvChartAverageStep;
    private TextView tvCharAllKcal;
    private TextView tvChartAllKm;
    private TextView tvDateInterval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sportchart);
        presenter = new SportChartPresenter(this);
        initView();
    }

    private void initView() {
        // 切换饼图
        this.findViewById(R.id.ll_sport_pie).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the pie screen and finishes this one, matching the chart button in
                // SportActivity.
                startActivity(new Intent(SportChartActivity.this, SportActivity.class));
                finish();

            }
        });

        this.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sportChartView = findViewById(R.id.scroll_view_sport_chart);
        sportChartAdapter = new SportChartAdapter();
        sportChartView.setAdapter(sportChartAdapter);
        sportChartView.setItemTransitionTimeMillis(150);
        sportChartView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(1f)
                .build());
        sportChartView.setCurrentItemChangeListener(new DiscreteScrollView.CurrentItemChangeListener<RecyclerView.ViewHolder>() {

            // Last position this listener loaded; -1 means none, so the next report of any
            // position is treated as a change.
            private int piePosLast = -1;

            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                LOGGER.debug("viewHolder:{};sportChartView Change to:{};fromPos:{}", viewHolder.hashCode(), adapterPosition, piePosLast);
                // Repeated reports of the loaded position do nothing in every branch.
                if (piePosLast == adapterPosition) {
                    if (piePosLast == 0) {
                    } else if (piePosLast + 1 == presenter.getListSource().size()) {
                    } else {
                        //不做处理
                    }
                } else {
                    piePosLast = adapterPosition;
                    presenter.loadData(adapterPosition);
                    // At index 0 older data is requested, and piePosLast goes back to -1, so a
                    // later report of position 0 loads again rather than counting as a repeat.
                    if (piePosLast == 0) {//第一个，补齐数据
                        LOGGER.debug("sportChartView load more");
                        piePosLast = -1;
                        presenter.loadMoreData();
                    }
                }
            }
        });
        tvChartAllStep = this.findViewById(R.id.tv_chart_all_step);
        tvChartAverageStep = this.findViewById(R.id.tv_chart_average_step);
        tvCharAllKcal = this.findViewById(R.id.tv_chart_all_kcal);
        tvChartAllKm = this.findViewById(R.id.tv_chart_all_km);
        tvDateInterval = this.findViewById(R.id.tv_date_interval);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen reinitialises the presenter and
        // reloads position 0.
        presenter.init();
        presenter.loadData(0);
    }

    @Override
    public void hideUserSportInfoTip() {
    }

    @Override
    public void showUserSportInfoTip() {
    }

    @Override
    public void showInfo(PedoWeekAvgVO pedoWeekAvgVO) {
        // Counts are turned into strings and formatted by ByteBuffer.formatNum; getTotalKm is set
        // as returned.
        tvChartAllStep.setText(ByteBuffer.formatNum(String.valueOf(pedoWeekAvgVO.getTotalNum())));
        tvChartAverageStep.setText(ByteBuffer.formatNum(String.valueOf(pedoWeekAvgVO.getAvgNum())));
        tvCharAllKcal.setText(ByteBuffer.formatNum(String.valueOf(pedoWeekAvgVO.getTotalKCal())));
        tvChartAllKm.setText(pedoWeekAvgVO.getTotalKm());
    }

    @Override
    public void showChart() {
        sportChartAdapter.setList(presenter.getListSource());
    }

    @Override
    public void showTime(String currTime) {
        tvDateInterval.setText(currTime);
    }

    @Override
    public void disableScroll() {
        sportChartView.setScrollEnabled(false);
    }

    @Override
    public void enableScroll() {
        sportChartView.setScrollEnabled(true);
    }

    @Override
    public void addCharInfo() {
        sportChartAdapter.setList(presenter.getListSource());
        // After the list is replaced, index 1 becomes the current item, so position 0 is no longer
        // selected.
        sportChartView.scrollToPosition(1);
    }
}
