/*
 * Shows daily step pie charts in a horizontal scroller, with total, walk and run figures, all
 * driven by SportPresenter through the ISportPieView callbacks. onCreate builds the views, then
 * calls sportPresenter.init(), then starts a background HandlerThread that polls the device every
 * second and, on a zero result code, asks the presenter to rebuild its data. When the selected pie
 * changes, the presenter is told the new index and returns that day's percentage, which the pie
 * then animates. Reaching index 0 while the left arrow shows asks for older data instead. currPos
 * and holderLast are shared by the scroll listener, bindHodler and the presenter callbacks to
 * track the selected index and the last bound pie.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.main.activity.UserTargetStepNumActivity;
import com.garbebex.sharkey.main.activity.calendar.DateViewDialogActivity;
import com.garbebex.sharkey.main.activity.motiontrail.SportTrackActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.adapter.SportPieAdapter;
import com.garbebex.sharkey.main.custom.view.discretescrollview.DiscreteScrollView;
import com.garbebex.sharkey.main.custom.view.discretescrollview.transform.ScaleTransformer;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.impl.PedoModel;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;
import com.garbebex.sharkey.mvp.presenter.sport.SportPresenter;
import com.garbebex.sharkey.mvp.view.sport.ISportPieView;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SportActivity extends BaseActivity implements ISportPieView, SportPieAdapter.HolderListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SportActivity.class.getSimpleName());
    /**
     * Request code for the date picker; onActivityResult matches it before passing the
     * "selectdate" extra to the presenter.
     */
    private final int TAG_CHOOSE_DATE = 10003;
    private SportPresenter sportPresenter;
    private DiscreteScrollView sportPieScrollView;
    private SportPieAdapter sportPieAdapter;
    /**
     * Last pie holder that was bound or selected; clearPer resets it to 0 before another pie
     * animates, and bindHodler animates it on first load.
     */
    private SportPieAdapter.ViewHolder holderLast;
    /**
     * Index of the selected pie, -1 until the presenter or a scroll sets it, so the first reported
     * position never counts as a repeat.
     */
    private int currPos = -1;
    private TextView sportPieTitle;
    private TextView tvAllKm;
    private TextView tvAllGoal;
    private TextView tvAllCalorie;
    private TextView tvWalkKm;
    private TextView tvWalkStepNum;
    private TextView tvWalkCalorie;
    private TextView tvWalkMinute;
    private TextView tvRunKm;
    private TextView tvRunStepNum;
    private TextView tvRunCalorie;
    private TextView tvRunMinute;
    private RelativeLayout runInfoRl, walkInfoRl;
    private ImageView foreIv, behindIv;
    private Dialog dialogTip;
    /**
     * Looper thread and handler for the once-a-second device poll; startRefreshPedo creates them
     * and onDestroy quits the thread.
     */
    private HandlerThread mRefreshThread;
    private Handler mRefreshHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        // The presenter must exist before initView, whose listeners call it, and init runs after
        // so the views it updates are already found.
        sportPresenter = new SportPresenter(this);
        initView();
        sportPresenter.init();

        startRefreshPedo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LOGGER.debug("on start!");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁对话框
        DialogUtils.dismissShowingDialog(dialogTip);
        stopRefreshPedo();
    }

    private void startRefreshPedo(){
        mRefreshThread = new HandlerThread("RefreshThread");
        mRefreshThread.start();
        mRefreshHandler = new Handler(mRefreshThread.getLooper());
        mRefreshHandler.post(mRefreshRunnable);
    }

    private void stopRefreshPedo(){
        if (mRefreshThread != null){
            // quitSafely discards messages due later, such as the next delayed poll, and refuses
            // new posts, so the self-rescheduling runnable stops.
            mRefreshThread.quitSafely();
        }
    }

    /**
     * Runs on the refresh thread, not the UI thread. A code of 0 from loadPedoDataFromDev counts
     * as success; any other code is only logged. It re-posts itself 1000 ms later either way, so
     * polling goes on until the looper quits.
     */
    Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            int code = PedoModel.loadPedoDataFromDev(SharkeyDeviceModel.getSharkeyDevice());
            if (code == 0){
                sportPresenter.initData();
            }else{
                LOGGER.debug("run: 刷新步数失败");
            }
            mRefreshHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void showTipDialog(int msgId){
        // The dialog is kept in dialogTip so onDestroy can dismiss it; its button closes this
        // screen.
        dialogTip = DialogUtils.msgDialog(this, msgId, false, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }

        });
    }

    /**
     * 清空饼图百分比数据显示
     */
    private void clearPer(){
        // Nothing is bound before the first item, so there may be nothing to clear.
        if (holderLast != null){
            holderLast.pieView.setPercentNoAnim(0);
        }
    }

    private void initView() {
        final RelativeLayout rlTrack = this.findViewById(R.id.rl_track);
        // The track entry is shown and clickable only for W2 devices; other types keep it
        // INVISIBLE, so it still takes its layout space.
        if(SharkeyDeviceModel.getSharkeyDevice().getType() == SharkeyDevice.TYPE_W2) {
            rlTrack.setVisibility(View.VISIBLE);
            rlTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SportActivity.this, SportTrackActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            rlTrack.setVisibility(View.INVISIBLE);
        }
        // 返回主界面
        this.findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 进入运动图表信息
        this.findViewById(R.id.sportCharIv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the chart screen and finishes this one, so the two screens replace each
                // other rather than stacking.
                startActivity(new Intent(SportActivity.this, SportChartActivity.class));
                finish();
            }
        });

        sportPieTitle = this.findViewById(R.id.tv_pedo_date);
        tvAllKm = this.findViewById(R.id.tv_all_km);
        tvAllGoal = this.findViewById(R.id.tv_all_goal);
        tvAllCalorie = this.findViewById(R.id.tv_all_calorie);
        tvWalkKm = this.findViewById(R.id.tv_walk_km);
        tvWalkStepNum = this.findViewById(R.id.tv_walk_step_num);
        tvWalkCalorie = this.findViewById(R.id.tv_walk_calorie);
        tvWalkMinute = this.findViewById(R.id.tv_walk_minute);
        tvRunKm = this.findViewById(R.id.tv_run_km);
        tvRunStepNum = this.findViewById(R.id.tv_run_step_num);
        tvRunCalorie = this.findViewById(R.id.tv_run_calorie);
        tvRunMinute = this.findViewById(R.id.tv_run_minute);
        runInfoRl = this.findViewById(R.id.run_info_rl);
        walkInfoRl = (RelativeLayout)this.findViewById(R.id.walk_info_rl);


        sportPieScrollView = findViewById(R.id.sport_pie_v);
        sportPieAdapter = new SportPieAdapter();
        sportPieAdapter.setHolderListener(this);
        sportPieScrollView.setAdapter(sportPieAdapter);
        sportPieAdapter.setClickStepListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setAimStep();
            }
        });
        // A 150 ms snap, and a minimum scale of 1, so neighbouring pies are not shrunk.
        sportPieScrollView.setItemTransitionTimeMillis(150);
        sportPieScrollView.setItemTransformer(new ScaleTransformer.Builder().setMinScale(1f).build());
        sportPieScrollView.setCurrentItemChangeListener(new DiscreteScrollView.CurrentItemChangeListener<RecyclerView.ViewHolder>() {

            @Override
            public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int newPosition) {
                // The finally block updates currPos, the selected date and holderLast on every
                // path, even if loadData throws.
                try{
                    LOGGER.debug("onCurrentItemChanged" + " toPos:{}; fromPos:{}", Integer.valueOf(newPosition), Integer.valueOf(currPos));
                    // The same position is reported again, for example after showPieInfo or
                    // addPieInfo set currPos before scrolling. Only a lone item at index 0 with
                    // the left arrow visible then asks for older data.
                    if(currPos == newPosition){
                        if(newPosition == 0 && foreIv.isShown() && sportPieAdapter.getItemCount() == 1){//这个逻辑表示数据不足，不需要setPercentage，并触发数据加载
                            LOGGER.debug("not need setPercentage, wait more data!");
                            sportPresenter.loadMoreData();
                        }
                    }else{
                        // loadData runs before the index-0 check, so the day's figures are
                        // requested even when its pie is not animated.
                        int perVal = sportPresenter.loadData(newPosition);
                        // At index 0 with the left arrow shown, more data is fetched instead of
                        // animating. Otherwise the last bound pie is reset to 0 and the new one
                        // animates to perVal.
                        if(newPosition == 0 && foreIv.isShown()){//这个逻辑表示数据不足加载，不需要setPercentage，并触发加载
                            LOGGER.debug("not need setPercentage, wait more data!");
                            sportPresenter.loadMoreData();
                        }else{
                            if(viewHolder != null){
                                SportPieAdapter.ViewHolder pieHolder = (SportPieAdapter.ViewHolder) viewHolder;
                                LOGGER.debug("setPercentage pos:{}, perVal:{}", Integer.valueOf(newPosition), Integer.valueOf(perVal));
                                clearPer();
                                pieHolder.pieView.setPercentage(perVal);
                            }else{
                                LOGGER.error("onScroll end holder is null!");
                            }
                        }
                    }
                }finally {
                    currPos = newPosition;
                    // The presenter gets the selected index even when the position repeats.
                    sportPresenter.setSelectDate(currPos);
                    if(viewHolder != null){
                        holderLast = (SportPieAdapter.ViewHolder) viewHolder;
                    }
                }
            }
        });
        sportPieScrollView.setScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {

            @Override
            public void onScrollStart(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                LOGGER.debug("onScroll Start pos:{}", Integer.valueOf(adapterPosition));
            }

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                LOGGER.debug("onScroll End pos:{}", Integer.valueOf(adapterPosition));
            }

            @Override
            public void onScroll(float position) {

            }
        });

        // foreIv is the left arrow. The item-change listener reads its visibility to decide
        // whether index 0 should load more data.
        behindIv = (ImageView)this.findViewById(R.id.imv_arr_right);
        foreIv = this.findViewById(R.id.imv_arr_left);
        // Empty texts clear the figures until the presenter supplies them; these calls also make
        // both info rows visible.
        this.showRunInfo("", "", "");
        this.showWalkInfo("", "", "");
        this.showAllInfo("", "", "");


        // 选择日期
        ((ImageView)this.findViewById(R.id.sport_iv_calendar)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sportPresenter.chooseDate();
            }
        });
    }

    private void setAimStep() {
        startActivity(new Intent(this, UserTargetStepNumActivity.class));
    }

    @Override
    public void showPieInfo() {
        sportPieAdapter.notifyDataSetChanged();
        // Selects the last day of the week list: with 7 entries, currPos becomes 6. Because
        // currPos is set before scrolling, a report of that same position takes the repeat branch
        // and skips loadData.
        currPos = sportPresenter.getStepOneWeek().size() - 1;
        sportPieScrollView.scrollToPosition(currPos);
    }

    @Override
    public void notifyData(){
        sportPieAdapter.notifyDataSetChanged();
    }

    @Override
    public List<StepBase> getDataList(){
        return sportPieAdapter.getList();
    }

    @Override
    public void refreshPieInfo() {
        // Rebinds with animation and reloads the figures for the current selection; the percentage
        // loadData returns is not used here.
        sportPieAdapter.setNeedBindAnim(true);
        sportPieAdapter.notifyDataSetChanged();
        LOGGER.debug("refreshPieInfo: 计步数据{}", getDataList().toString());
        sportPresenter.loadData(currPos);
    }

    @Override
    public void addPieInfo(int currPos) {
        sportPieAdapter.setNeedBindAnim(true);
        sportPieAdapter.notifyDataSetChanged();
        LOGGER.debug("refreshPieInfo: 计步数据{}", getDataList().toString());
        this.currPos = currPos;
        sportPieScrollView.scrollToPosition(this.currPos);
        LOGGER.debug("addPieInfo...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the presenter to refresh all data, including after returning from the
        // target-step or date screens.
        sportPresenter.refreshAllData();
    }

    @Override
    public void disableScroll() {
        sportPieScrollView.setScrollEnabled(false);
    }

    @Override
    public void enableScroll() {
        sportPieScrollView.setScrollEnabled(true);
    }

    @Override
    public void showAllInfo(String goal, String km, String calorie) {
        tvAllKm.setText(km);
        tvAllGoal.setText(goal);
        tvAllCalorie.setText(calorie);

    }

    @Override
    public void showWalkInfo(String stepNum, String km, String calorie) {
        walkInfoRl.setVisibility(View.VISIBLE);
        tvWalkKm.setText(km);
        tvWalkStepNum.setText(stepNum);
        tvWalkCalorie.setText(calorie);
        // Minutes stay hidden; only steps, distance and calories are shown for walking, and the
        // same holds for running below.
        tvWalkMinute.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRunInfo(String stepNum, String km, String calorie) {
        runInfoRl.setVisibility(View.VISIBLE);
        tvRunKm.setText(km);
        tvRunStepNum.setText(stepNum);
        tvRunCalorie.setText(calorie);
        tvRunMinute.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideRunInfo() {
        // Only the run row is hidden; hideSportInfo hides both rows.
        runInfoRl.setVisibility(View.GONE);
    }

    @Override
    public void hideSportInfo() {
        runInfoRl.setVisibility(View.GONE);
        walkInfoRl.setVisibility(View.GONE);
    }

    @Override
    public void hideLeftArrow() {
        foreIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLeftArrow() {
        foreIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightArrow() {
        behindIv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showRightArrow() {
        behindIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSportTitle(int resId) {
        sportPieTitle.setText(resId);
    }

    @Override
    public void setSportTitle(String title) {
        sportPieTitle.setText(title);
    }

    // 加载成功后，操作第一次数据刷新界面
    private boolean firstLoad = true;
    @Override
    public void bindHodler(SportPieAdapter.ViewHolder viewHolder) {
        holderLast = viewHolder;
        // Position + 1 equal to the item count means the last item: with 7 items, index 6.
        if(firstLoad && viewHolder.getAdapterPosition() + 1 == sportPieAdapter.getItemCount()){
            firstLoad = false;
            // Uses currPos, which showPieInfo sets to the last index.
            int perVal = sportPresenter.loadData(currPos);
            if(holderLast == null){
                LOGGER.error("bindHodler first holder is null!");
            }else{
                holderLast.pieView.setPercentage(perVal);
            }
        }
    }

    @Override
    public void chooseDate(Bundle bundle){
        Intent intent = new Intent(this, DateViewDialogActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, TAG_CHOOSE_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any result without data returns early; resultCode is not checked.
        if (data == null) {
            LOGGER.error("get activity result data error!");
            return;
        }

        if (requestCode == TAG_CHOOSE_DATE) {
            String strData = data.getStringExtra("selectdate");
            sportPresenter.selectdate(strData);
        }
    }
}
