/*
 * Fragment that shows a sleep summary: deep and light sleep times, a tip, and a detail list.
 * createView inflates the layout and builds a SleepInfoPresenter from the host activity, this view
 * and a SleepBizImpl. It then binds the widgets and starts the presenter. The presenter drives the
 * screen through showSleepTime, hideSleepTotal and showDetail, and all three write to the widgets
 * bound in initViews. The widgets must therefore be bound before the presenter starts.
 */
package com.garbebex.sharkey.main.activity.sport;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseFragment;
import com.garbebex.sharkey.mvp.biz.impl.SleepBizImpl;
import com.garbebex.sharkey.mvp.presenter.sport.SleepInfoPresenter;
import com.garbebex.sharkey.mvp.view.sport.SleepInfoView;
import com.garbebex.sharkeyII.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 睡眠信息的fragment
 */
public class SleepInfoFrag extends BaseFragment implements SleepInfoView {

    private MotionActivity motionActivity;
    private SleepInfoPresenter presenter;
    private LinearLayout totalLayout;
    private TextView deepTimeText;// 深睡眠时间
    private TextView lightTimeText;// 浅睡眠时间
    private ListView detailList;
    private TextView tipText;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.motion_sleep_info_fragment, container, false);
        // The cast requires the hosting activity to be a MotionActivity; any other host throws
        // ClassCastException here.
        motionActivity = (MotionActivity) getActivity();
        presenter = new SleepInfoPresenter(motionActivity, this, new SleepBizImpl());
        initViews(view);
        // Runs after initViews, so any callback the presenter makes on start finds the widgets
        // already bound.
        presenter.start();
        return view;
    }

    private void initViews(View view) {
        totalLayout = (LinearLayout) view.findViewById(R.id.ll_info_total);// 深浅睡眠布局
        deepTimeText = (TextView) view.findViewById(R.id.tv_sleep_time_deep);// 深睡眠时间
        lightTimeText = (TextView) view.findViewById(R.id.tv_sleep_time_light);// 浅睡眠时间
        detailList = (ListView) view.findViewById(R.id.lv_sleep_strlist);// 具体的详细内容
        tipText = (TextView) view.findViewById(R.id.tv_info_tip);// 提示数据
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Returning false leaves every key event unconsumed, so the host handles it.
        return false;
    }

    /**
     * 设置具体的值，并展示
     *
     * @param slow
     * @param light
     */
    @Override
    public void showSleepTime(String slow, String light) {
        tipText.setVisibility(View.VISIBLE);
        totalLayout.setVisibility(View.VISIBLE);
        // setPadding takes pixels: 10 px left and right while the summary is visible, reset to 0
        // in hideSleepTotal.
        detailList.setPadding(10, 0, 10, 0);
        deepTimeText.setText(slow);
        lightTimeText.setText(light);
    }

    /**
     * 隐藏提示和深浅睡眠的汇总
     *
     * @param des
     * @param begin
     * @param end
     */
    @Override
    public void hideSleepTotal(String des, String begin, String end) {
        // Hides the tip and the deep/light block and removes the list's side padding, so the
        // detail list spans the full width.
        tipText.setVisibility(View.GONE);
        totalLayout.setVisibility(View.GONE);
        detailList.setPadding(0, 0, 0, 0);
    }

    /**
     * 显示详情
     *
     * @param list
     */
    @Override
    public void showDetail(ArrayList<HashMap<String, String>> list) {
        // Builds a new adapter on each call, replacing the previous one. The two arrays pair by
        // position: each map's "tv_detail_desc" value goes to R.id.tv_detail_desc, and its
        // "tv_detail_time" value goes to R.id.tv_detail_time in every item_sleep_detail row.
        SimpleAdapter s = new SimpleAdapter(motionActivity, list, R.layout.item_sleep_detail, new
                String[]{"tv_detail_desc", "tv_detail_time"}, new int[]{R.id
                .tv_detail_desc, R.id.tv_detail_time});
        detailList.setAdapter(s);
    }
}
