/*
 * Shows blood oxygen readings page by page in a ViewPager, with a date title, arrows and summary
 * text fields, and serves as the view for BloodoxygenPresenter. onCreate builds the views and the
 * presenter in initView, then asks the presenter to load data; the presenter drives the screen
 * back through the IBloodoxygenView setters. The page list is one LinkedList shared with the
 * adapter, so new data is written into that list and the adapter is reattached. Picking a date
 * opens DateViewDialogActivity, and its result comes back through onActivityResult to the
 * presenter.
 */
package com.garbebex.sharkey.main.activity.bloodoxygen;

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
import com.garbebex.sharkey.mvp.presenter.bloodoxygen.BloodoxygenPresenter;
import com.garbebex.sharkey.mvp.view.bloodoxygen.IBloodoxygenView;
import com.garbebex.sharkeyII.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 血氧数据展示
 */
public class BloodoxygenActivity extends BaseActivity implements IBloodoxygenView {

    /***activity名字用于log***/
    private final String TAG = "BloodoxygenActivity";

    /***选择日期（打开另外一个activity）***/
    private final int TAG_CHOOSE_DATE = 10001;

    /***标题日期左右箭头***/
    private ImageView mIVDateTitleLeftArrow;
    private ImageView mIVDateTitleRightArrow;

    private TextView mTVDateTitle;

    private ViewPager mVPBloodView;
    private BloodoxygenViewpagerAdapter mViewPagerAdapter;

    /*** 血氧列表 ***/
    private List<BloodoxygenBean> mListBloodDatas = new LinkedList<>();

    private TextView mTVLastTime;
    private TextView mTVLastValue;
    private TextView mTVNowTime;
    private TextView mTVNowValue;
    private TextView mTVAveValue;
    private TextView mTVMaxValue;
    private TextView mTVMinValue;

    /*** 正在加载数据时弹出的dialog ***/
    private Dialog mLoadingDialog;

    private BloodoxygenPresenter mBloodoxygenPresenter;

    /**
     * initView must run before initData, because it creates the presenter and finds every view the
     * presenter's callbacks write to; in the reverse order those fields would still be null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodoxygen);
        initView();
        mBloodoxygenPresenter.initData();
    }

    private void initView() {
        mBloodoxygenPresenter = new BloodoxygenPresenter(this);
        mIVDateTitleLeftArrow = findViewById(R.id.bloodoxy_iv_left);
        mIVDateTitleRightArrow = findViewById(R.id.bloodoxy_iv_right);
        mTVDateTitle = findViewById(R.id.bloodoxy_tv_datetitle);
        mVPBloodView = findViewById(R.id.bloodoxy_viewapager);

        mTVLastTime = findViewById(R.id.bloodoxy_tv_lasttime);
        mTVLastValue = findViewById(R.id.bloodoxy_tv_lastvalue);
        mTVNowTime = findViewById(R.id.bloodoxy_tv_nowtime);
        mTVNowValue = findViewById(R.id.bloodoxy_tv_nowvalue);
        mTVAveValue = findViewById(R.id.bloodoxy_tv_avevalue);
        mTVMaxValue = findViewById(R.id.bloodoxy_tv_maxvalue);
        mTVMinValue = findViewById(R.id.bloodoxy_tv_minvalue);

        // The adapter keeps this same list object, which is why notifyViewpagerDataChanged edits
        // the list in place instead of building a new adapter.
        mViewPagerAdapter = new BloodoxygenViewpagerAdapter(this, mListBloodDatas);
        mVPBloodView.setAdapter(mViewPagerAdapter);

        mVPBloodView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last scroll state seen, -1 until the first state change arrives.
            private int mState = -1;
            private boolean isDrag;

            // True while the user drags on the first page with zero pixel offset, that is, pulls
            // toward a page before the first one, which does not exist.
            private boolean isLoadMore;

            // Example: dragging toward the left edge on page 0 reports position 0 and 0 offset
            // pixels, so isLoadMore becomes true; dragging from page 0 toward page 1 gives a
            // nonzero pixel offset, and the flag resets to false on the next callback.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                isLoadMore = false;
                if (mState == ViewPager.SCROLL_STATE_DRAGGING
                        && positionOffsetPixels == 0 && position == 0)
                    isLoadMore = true;
            }

            // Only selections that follow a user drag reach the presenter; setViewPagerCurrentItem
            // also triggers this callback, but isDrag is false then, so a programmatic move is not
            // reported back to the presenter.
            @Override
            public void onPageSelected(int position) {
                if (isDrag) {
                    isDrag = false;
                    mBloodoxygenPresenter.viewPagerSelect(position);
                }
            }

            // The toast appears when scrolling settles to idle while isLoadMore is still set, i.e.
            // after an attempt to swipe before the first page.
            @Override
            public void onPageScrollStateChanged(int state) {
                mState = state;

                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDrag = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && isLoadMore) {
                    showToast(BloodoxygenActivity.this.getString(R.string.sao2_no_data_earlier));
                }
            }
        });
    }

    /**
     * The request code lets onActivityResult recognise this result; the presenter's extras are
     * passed through unchanged.
     */
    @Override
    public void chooseDate(Bundle extras) {
        Intent intent = new Intent(this, DateViewDialogActivity.class);
        intent.putExtras(extras);
        startActivityForResult(intent, TAG_CHOOSE_DATE);
    }

    @Override
    public void setDateTitle(String date) {
        mTVDateTitle.setText(date);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden arrow takes no room in the title layout.
     */
    @Override
    public void setLeftArrowVisiable(boolean visiable) {
        if (visiable)
            mIVDateTitleLeftArrow.setVisibility(View.VISIBLE);
        else
            mIVDateTitleLeftArrow.setVisibility(View.GONE);
    }

    @Override
    public void setRightArrowVisiable(boolean visiable) {
        if (visiable)
            mIVDateTitleRightArrow.setVisibility(View.VISIBLE);
        else
            mIVDateTitleRightArrow.setVisibility(View.GONE);
    }

    @Override
    public void setTVLastTime(String time) {
        mTVLastTime.setText(time);
    }

    @Override
    public void setTVLastValue(String value) {
        mTVLastValue.setText(value);
    }

    @Override
    public void setTVNowTime(String time) {
        mTVNowTime.setText(time);
    }

    @Override
    public void setTVNowValue(String value) {
        mTVNowValue.setText(value);
    }

    @Override
    public void setTVAveValue(String value) {
        mTVAveValue.setText(value);
    }

    @Override
    public void setTVMaxValue(String value) {
        mTVMaxValue.setText(value);
    }

    @Override
    public void setTVMinValue(String value) {
        mTVMinValue.setText(value);
    }

    /**
     * Clears and refills the shared list, then sets the same adapter again so the ViewPager
     * discards its existing pages and rebuilds them from the new contents.
     */
    @Override
    public void notifyViewpagerDataChanged(List<BloodoxygenBean> listBloodDatas) {
        mListBloodDatas.clear();
        mListBloodDatas.addAll(listBloodDatas);
        mVPBloodView.setAdapter(mViewPagerAdapter);
    }

    @Override
    public void setViewPagerCurrentItem(int item) {
        mVPBloodView.setCurrentItem(item);
    }

    /**
     * Keeps the dialog returned by DialogUtils so dismisLoadingDialog closes that same one; a
     * second call replaces the stored reference.
     */
    @Override
    public void showLoadingDialog() {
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

    /**
     * Confirming the dialog dismisses it and finishes the activity, so showing this message ends
     * the screen once the user taps the button.
     */
    @Override
    public void showMsgDialog(int msgId) {
        DialogUtils.msgDialog(this, getString(msgId), false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Handles taps on the back and calendar icons by view id; back closes the screen, calendar
     * hands the choice to the presenter.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bloodoxygen_iv_back:
                finish();
                break;
            case R.id.bloodoxygen_iv_calendar:
                mBloodoxygenPresenter.chooseDate();
                break;
            default:
                break;
        }
    }

    /**
     * A null result Intent, as happens when the date screen closes without setting one, is logged
     * and ignored; otherwise the "selectdate" string goes to the presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == data) {
            Log.e(TAG, "get activity result data error!");
            return;
        }

        if (requestCode == TAG_CHOOSE_DATE) {
            String selectDate = data.getStringExtra("selectdate");
            mBloodoxygenPresenter.selectdate(selectDate);
        }
    }
}
