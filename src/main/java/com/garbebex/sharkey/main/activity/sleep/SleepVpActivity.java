/*
 * Shows a swipeable history of per-day sleep records, each drawn as a pie chart in a
 * DiscreteScrollView, with the selected day's deep and light durations and a list of sleep
 * segments below. The activity is the view for SleepPresenter. The presenter fills the pie
 * adapter's list, then calls showPieInfo or addPieInfo to redraw and scroll, and showSleepInfo to
 * fill the texts. Each swipe passes the new position to the presenter, which returns the pie
 * percentage. Reaching the first item while the left arrow is visible asks the presenter for the
 * previous day. currPos and holderLast carry the selected position and pie holder between these
 * callbacks.
 */
package com.garbebex.sharkey.main.activity.sleep;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbebex.sharkey.main.activity.calendar.DateViewDialogActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SleepDeepAdapter;
import com.garbebex.sharkey.main.custom.adapter.SleepPieAdapter;
import com.garbebex.sharkey.main.custom.view.CustomViewPager;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.SleepBiz;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepBase;
import com.garbebex.sharkey.mvp.biz.model.bean.SleepDetailStr;
import com.garbebex.sharkey.mvp.presenter.sleep.SleepPresenter;
import com.garbebex.sharkey.mvp.view.ISleepView;
import com.garbebex.sharkeyII.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @fileName SleepVpActivity.java
 * @description
 *   睡眠历史数据浏览画面
 */
public class SleepVpActivity extends BaseActivity implements ISleepView, SleepPieAdapter.HolderListener {

    private static final Logger LOGGER = LoggerFactory.getLogger(SleepVpActivity.class.getSimpleName());
    /**
     * Request code for the date picker; onActivityResult acts only on results carrying this code.
     */
    private final int TAG_CHOOSE_DATE = 10002;
    private DiscreteScrollView sleep_pie_view;
    private ImageView imvLeft, imvRight;
    private CustomViewPager viewPager;
    private TextView tvSleepDate;
    private TextView tvSleepDeepDuration;
    private TextView tvSleepLightDuration;
    private SleepDeepAdapter sleepDeepAdapter;
    private SleepPieAdapter sleepPieAdapter;
    private Map<Integer, View> map = new HashMap<>();
    private Dialog loadingDialog;
    /**
     * Adapter position of the selected pie, -1 until showPieInfo or a swipe sets it. The
     * item-change listener compares against it to tell a real move from a repeated event for the
     * same position.
     */
    private int currPos = -1;
    private SleepPresenter sleepPresenter;
    // 首次进入页面则显示默认的数据
    private SleepPieAdapter.ViewHolder holderLast;
    /**
     * Cleared once the last item's holder binds, so the initial percentage animation in bindHodler
     * runs a single time.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_vp);
        // The presenter is built before initView because the listeners set up there call it.
        // init() runs last so its callbacks find every view already in place.
        sleepPresenter = new SleepPresenter(new SleepBiz(this), this);
        this.initView();
        sleepPresenter.init();
    }

    private void initView() {
        imvLeft = findViewById(R.id.imv_arr_left);
        imvRight = (ImageView) findViewById(R.id.imv_arr_right);
        // The right arrow starts hidden; showRightArrow reveals it.
        imvRight.setVisibility(View.INVISIBLE);
        tvSleepDate = findViewById(R.id.tv_sleep_date);
        // Initial title is the today string if AppUtils.getFistDate() falls on the current day,
        // otherwise the yesterday string.
        if (DateUtils.isSameDay(AppUtils.getFistDate(), new Date())) {
            tvSleepDate.setText(getString(R.string.motion_sleep_navi_title_today));
        } else {
            tvSleepDate.setText(getString(R.string.motion_sleep_navi_title_yest));
        }

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.rl_sleep_chart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SleepVpActivity.this, SleepChartActivity.class));
                // Finishes this screen so the chart activity replaces it instead of stacking above
                // it.
                finish();
            }
        });

        tvSleepDeepDuration = findViewById(R.id.tv_sleep_deep_duration);
        tvSleepLightDuration = findViewById(R.id.tv_sleep_light_duration);

        final RecyclerView rcvSleepDeep = findViewById(R.id.rcv_sleep_deep);
        rcvSleepDeep.setLayoutManager(new LinearLayoutManager(this));

        sleepDeepAdapter = new SleepDeepAdapter(this);
        rcvSleepDeep.setAdapter(sleepDeepAdapter);

        sleep_pie_view = findViewById(R.id.sleep_pie_view);
        sleepPieAdapter = new SleepPieAdapter();
        sleepPieAdapter.setHolderListener(this);
        sleep_pie_view.setAdapter(sleepPieAdapter);
        // 滑动速度
        sleep_pie_view.setItemTransitionTimeMillis(150);
        // 放大动画
        sleep_pie_view.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(1.0f)
                .build());

        // Fires when the scroller settles on a pie; per-day loading and pie animation are driven
        // from here.
        sleep_pie_view.setCurrentItemChangeListener(new DiscreteScrollView.CurrentItemChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int pos) {
                try {
                    LOGGER.debug("onCurrentItemChanged toPos:{}; fromPos:{}", pos, currPos);
                    // Same position as before, so nothing is reloaded. At index 0 with the left
                    // arrow showing, older days may remain, so the day before the earliest record
                    // is requested; a first item dated the 10th requests the 9th.
                    if (currPos == pos) {
                        if (pos == 0 && imvLeft.isShown()) {
                            LOGGER.debug("not need setPercentage, wait more data!");
                            SleepBase sleepBase = getDataList().get(0);
                            sleepPresenter.loadMoreData(DateUtils.addDays(sleepBase.getSleepDate(), -1));
                        }
                        return;
                    }

                    // loadData runs before the index-0 check, so the presenter sees the new
                    // position even when the returned percentage goes unused while more data is
                    // awaited.
                    int perVal = sleepPresenter.loadData(pos);
                    if (pos == 0 && imvLeft.isShown()) {
                        LOGGER.debug("not need setPercentage, wait more data!");
                        SleepBase sleepBase = getDataList().get(0);
                        sleepPresenter.loadMoreData(DateUtils.addDays(sleepBase.getSleepDate(), -1));
                        return;
                    }

                    if (viewHolder != null) {
                        SleepPieAdapter.ViewHolder holder = (SleepPieAdapter.ViewHolder) viewHolder;
                        LOGGER.debug("setPercentage pos:{}, perVal:{}", pos, perVal);
                        // Resets the previously selected pie to 0 without animation, so only the
                        // newly selected one animates from zero.
                        clearPer();
                        holder.pieView.setPercentage(perVal);
                    } else {
                        LOGGER.error("onScroll end holder is null!");
                    }
                } finally {
                    // Runs on every path, including both early returns, so currPos, the
                    // presenter's selected date and holderLast always follow the latest position.
                    currPos = pos;
                    sleepPresenter.setSelectDate(currPos);
                    if (viewHolder != null) {
                        holderLast = (SleepPieAdapter.ViewHolder) viewHolder;
                    }
                }
            }
        });

        sleep_pie_view.setScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {
            @Override
            public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                LOGGER.debug("onScroll Start pos:{}", adapterPosition);
            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
                LOGGER.debug("onScroll End pos:{}", adapterPosition);
            }

            @Override
            public void onScroll(float position) {
            }
        });
        ImageView calendar = findViewById(R.id.sleep_iv_calendar);
        calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sleepPresenter.chooseDate();
            }
        });
    }

    /**
     * 睡眠详情动画归0
     */
    private void clearPer() {
        // 睡眠详情动画归0
        if (holderLast != null) {
            holderLast.pieView.setPercentNoAnim(0);
        }
    }

    @Override
    public void showSleepInfo(String deepDuration, String lightDuration, List<SleepDetailStr> sleeps) {
        tvSleepDeepDuration.setText(deepDuration);
        tvSleepLightDuration.setText(lightDuration);
        sleepDeepAdapter.setList(sleeps);
    }

    @Override
    public void showMsgDialog(int resid) {
        Dialog msgDlg = DialogUtils.msgDialog(SleepVpActivity.this,
                this.getString(resid),
                 false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        msgDlg.show();
    }

    @Override
    public void showLoadingDialog() {
        // Stores the dialog so dissmissLoadingDialog can close it; that call relies on this one
        // having run first.
        loadingDialog = DialogUtils.loadingDialog(this, R.string.motion_sleep_loading);
        loadingDialog.show();
    }

    @Override
    public void dissmissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void finishSelf() {
        finish();
    }

    @Override
    public List<SleepBase> getDataList() {
        // The adapter's list serves as the shared data store. The presenter reads it through this
        // view method, and the scroll listener takes the earliest date from index 0.
        return sleepPieAdapter.getList();
    }

    @Override
    public void setSleepTitle(int resid) {
        tvSleepDate.setText(resid);
    }

    @Override
    public void setSleepTitle(String title) {
        tvSleepDate.setText(title);
    }

    @Override
    public void hideLeftArrow() {
        imvLeft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLeftArrow() {
        imvLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightArrow() {
        imvRight.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRightArrow() {
        imvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPieInfo() {
        sleepPieAdapter.notifyDataSetChanged();

        // Selects the newest record: with 7 items currPos becomes 6 and the scroller jumps to the
        // last pie.
        currPos = sleepPresenter.getSleepBaseInfo().size() - 1;
        sleep_pie_view.scrollToPosition(currPos);
    }

    @Override
    public void addPieInfo(int pos) {
        sleepPieAdapter.notifyDataSetChanged();

        // currPos is set before scrolling, so a change event for this same position takes the
        // no-reload branch of the item-change listener.
        currPos = pos;
        sleep_pie_view.scrollToPosition(currPos);
        LOGGER.debug("addPieInfo...");
    }

    @Override
    public void bindHodler(SleepPieAdapter.ViewHolder holder) {
        holderLast = holder;
        if (firstLoad) {
            // first load
            if (holderLast.getAdapterPosition() + 1 == sleepPieAdapter.getItemCount()) {
                firstLoad = false;
                int perVal = sleepPresenter.loadData(currPos);
                if (holderLast != null) {
                    holderLast.pieView.setPercentage(perVal);
                } else {
                    LOGGER.error("bindHodler first holder is null!");
                }
            }
        }
    }

    @Override
    public void chooseDate(Bundle bundle) {
        final Intent intent = new Intent(this, DateViewDialogActivity.class);
        // The caller's Bundle is forwarded as extras to the date picker.
        intent.putExtras(bundle);
        startActivityForResult(intent, TAG_CHOOSE_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that carry no Intent are logged and ignored, whatever their request code.
        if (data == null) {
            LOGGER.error("get activity result data error!");
            return;
        }
        if (requestCode == TAG_CHOOSE_DATE) {
            // The picker returns the chosen day as the "selectdate" string extra, which is passed
            // to the presenter as is.
            String selectdate = data.getStringExtra("selectdate");
            sleepPresenter.selectdate(selectdate);
        }
    }
}
