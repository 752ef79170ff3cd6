/*
 * Blood oxygen screen contract: loading dialog, toasts and message dialogs, the last, current,
 * average, maximum and minimum value texts, a date chooser, and a ViewPager of BloodoxygenBean
 * pages with a date title and arrows.
 */
package com.garbebex.sharkey.mvp.view.bloodoxygen;

import android.os.Bundle;

import com.garbebex.sharkey.main.activity.bloodoxygen.BloodoxygenBean;

import java.util.List;

/**
 * What the blood oxygen screen shows for its presenter.
 */
public interface IBloodoxygenView {

    void showLoadingDialog();

    void dismisLoadingDialog();

    void showToast(String msg);

    void showMsgDialog(int msgId);

    /**
     * Every value arrives as a ready-made string, so any formatting happens before these calls.
     */
    void setTVLastTime(String time);

    void setTVLastValue(String value);

    void setTVNowTime(String time);

    void setTVNowValue(String value);

    void setTVAveValue(String value);

    void setTVMaxValue(String value);

    void setTVMinValue(String value);

    void chooseDate(Bundle extras);

    void setViewPagerCurrentItem(int item);

    void notifyViewpagerDataChanged(List<BloodoxygenBean> listBloodDatas);

    void setDateTitle(String date);

    void setLeftArrowVisiable(boolean visiable);

    void setRightArrowVisiable(boolean visiable);
}
