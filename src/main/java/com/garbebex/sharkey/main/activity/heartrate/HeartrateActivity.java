/*
 * Shows heart-rate data as swipeable pages, one HeartrateBean per page, with a date title, two
 * arrows and text fields for average, max, min and the last two readings. The activity does no
 * data work itself: the HeartratePresenter created in initView pushes values in through the
 * IHeartrateView setters, and page swipes, the calendar click and the picked date are passed back
 * to it. The presenter has to exist before initData runs, so initView must come first.
 * mListHeartrateDatas is owned here and shared by reference with the pager adapter, so replacing
 * its contents changes what the pages show.
 */
package com.garbebex.sharkey.main.activity.heartrate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.main.activity.calendar.DateViewDialogActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.heartrate.HeartratePresenter;
import com.garbebex.sharkey.mvp.view.heartrate.IHeartrateView;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Heartrate Activity
 *
 * @ClassName : HeartrateActivity
 * @PackageName : com.garbebex.sharkey.main.activity.heartrate
 */
public class HeartrateActivity extends BaseActivity implements IHeartrateView {

    private final String TAG = "HeartrateActivity";

    //获取选中时间请求码
    private final int TAG_CHOOSE_DATE = 10001;

    //日期名称
    private TextView mTVDateTitle;

    /**
     * Average, max and min fields take text already formatted by the presenter.
     */
    private TextView mTVAveValue;

    private TextView mTVMaxValue;

    private TextView mTVMinValue;

    private TextView mTVLastTime;

    private TextView mTVLastValue;

    private TextView mTVNowTime;

    private TextView mTVNowValue;

    private Dialog mLoadingDialog;

    //左箭头
    private ImageView mIVDateTitleLeftArrow;

    //右箭头
    private ImageView mIVDateTitleRightArrow;

    //平台的ViewPager
    private ViewPager mVPHeartrateView;

    //平台的adpter
    private HeartrateViewPagerAdapter mViewPagerAdapter;

    //平台数据集合
    private List<HeartrateBean> mListHeartrateDatas = new LinkedList<>();

    /**
     * Created in initView, not at declaration, so it is null until initView has run.
     */
    private HeartratePresenter mHeartratePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heartrate);
        //初始化控件
        initView();
        // Must follow initView, which creates the presenter and the views it fills.
        mHeartratePresenter.initData();

    }

    private void initView() {
        mHeartratePresenter = new HeartratePresenter(this);
        mIVDateTitleLeftArrow = findViewById(R.id.heart_iv_left);
        mIVDateTitleRightArrow = findViewById(R.id.heart_iv_right);
        mTVDateTitle = findViewById(R.id.heart_tv_datetitle);
        mVPHeartrateView = findViewById(R.id.heart_viewapager);
        mTVLastTime = findViewById(R.id.heart_tv_lasttime);
        mTVLastValue = findViewById(R.id.heart_tv_lastvalue);
        mTVNowTime = findViewById(R.id.heart_tv_nowtime);
        mTVNowValue = findViewById(R.id.heart_tv_nowvalue);

        mTVAveValue = findViewById(R.id.heart_tv_avevalue);
        mTVMaxValue = findViewById(R.id.heart_tv_maxvalue);
        mTVMinValue = findViewById(R.id.heart_tv_minvalue);

        // The adapter keeps this same list instance, so the later clear and addAll in
        // notifyViewpagerDataChanged reach it without a new adapter.
        mViewPagerAdapter = new HeartrateViewPagerAdapter(this, mListHeartrateDatas);
        mVPHeartrateView.setAdapter(mViewPagerAdapter);
        //设置监听
        mVPHeartrateView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last scroll state reported by the pager; -1 until the first state change.
            private int mState = -1;
            // Set while the user drags on the first page with no pixel offset, which means they
            // are pulling towards an earlier page that does not exist.
            private boolean isLoadMore = false;
            // True only during a user drag, so selections made by setViewPagerCurrentItem are not
            // sent back to the presenter.
            private boolean isDrag = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Cleared on every scroll frame, so only the latest frame decides the toast on
                // idle.
                isLoadMore = false;
                //判断mState是否未滑过viewpager,并且手指是否松开
                if (mState == ViewPager.SCROLL_STATE_DRAGGING && positionOffsetPixels == 0) {
                    if (position == 0) {
                        //设置为加载
                        isLoadMore = true;
                    }
                }
            }
            @Override
            public void onPageSelected(int position) {
                // Only user swipes reach the presenter; a programmatic page change would otherwise
                // call viewPagerSelect again for the page the presenter just chose.
                if(isDrag){
                    isDrag = false;
                    mHeartratePresenter.viewPagerSelect(position);
                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {
                mState = state;
                // Idle always ends a drag; then, if the last scroll frame was a pull past page 0,
                // the toast says no earlier data exists.
                if(state == ViewPager.SCROLL_STATE_IDLE){ isDrag = false; }
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    isDrag = true;
                }else if(state == ViewPager.SCROLL_STATE_IDLE && isLoadMore){
                    showToast(getString(R.string.no_data_earlier));
                }
            }
        });
    }

    @Override
    public void chooseDate(Bundle bundle) {
        // The presenter builds the bundle; the picked date comes back in onActivityResult under
        // TAG_CHOOSE_DATE.
        Intent intent = new Intent(HeartrateActivity.this, DateViewDialogActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, TAG_CHOOSE_DATE);
    }

    @Override
    public void setDateTitle(String dateTitle) {
        mTVDateTitle.setText(dateTitle);
    }

    @Override
    public void setLeftArrowVisiable(boolean visiable) {
        if(visiable){
            // GONE, not INVISIBLE, so a hidden arrow also frees its layout space.
            mIVDateTitleLeftArrow.setVisibility(View.VISIBLE);
        }else{
            mIVDateTitleLeftArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRightArrowVisiable(boolean visiable) {
        if(visiable){
            mIVDateTitleRightArrow.setVisibility(View.VISIBLE);
        }else{
            mIVDateTitleRightArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTVLastTime(String text) {
        mTVLastTime.setText(text);
    }

    @Override
    public void setTVLastValue(String text) {
        mTVLastValue.setText(text);
    }

    @Override
    public void setTVNowTime(String text) {
        mTVNowTime.setText(text);
    }

    @Override
    public void setTVNowValue(String text) {
        mTVNowValue.setText(text);
    }

    @Override
    public void setTVAveValue(String text) {
        mTVAveValue.setText(text);
    }

    @Override
    public void setTVMaxValue(String text) {
        mTVMaxValue.setText(text);
    }

    @Override
    public void setTVMinValue(String text) {
        mTVMinValue.setText(text);
    }

    @Override
    public void notifyViewpagerDataChanged(List<HeartrateBean> dataList) {
        // Clear then addAll keeps the list the adapter holds. The adapter is set again because the
        // default PagerAdapter.getItemPosition would leave pages that already exist unchanged
        // after notifyDataSetChanged.
        mListHeartrateDatas.clear();
        mListHeartrateDatas.addAll(dataList);
        mVPHeartrateView.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void setViewPagerCurrentItem(int index) {
        mVPHeartrateView.setCurrentItem(index);
    }

    @Override
    public void showLoadingDialog() {
        // Each call replaces the stored dialog, so dismisLoadingDialog acts only on the most
        // recent one.
        mLoadingDialog = DialogUtils.loadingDialog(this, getString(R.string.motion_loading));
    }

    @Override
    public void dismisLoadingDialog() {
        DialogUtils.dismissShowingDialog(mLoadingDialog);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMsgDialog(int mesResId) {
        DialogUtils.msgDialog(this, getString(mesResId), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming the message closes the dialog and ends the activity.
                dialog.dismiss();
                HeartrateActivity.this.finish();
            }
        });
    }

    /**
     * 控件点击
     * @param v
     */
    public void click(View v){
        // Ids other than back and calendar do nothing.
        switch (v.getId()){
            case R.id.heart_iv_back:
                finish();
                break;
            case R.id.heartrate_iv_calendar:
                mHeartratePresenter.chooseDate();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent returns early; resultCode is not checked, so any non-null result with this
        // request code is passed on.
        if (data == null) {
            Log.e(TAG, "get activity result data error!");
            return;
        }
        switch (requestCode) {
            case TAG_CHOOSE_DATE:
                // The key "selectdate" has to match the extra set by DateViewDialogActivity; a
                // missing extra gives null.
                String date = data.getStringExtra("selectdate");
                mHeartratePresenter.selectdate(date);
                break;
            default:
                break;
        }
    }
}
