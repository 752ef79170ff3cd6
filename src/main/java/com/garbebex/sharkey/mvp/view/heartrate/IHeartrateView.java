/*
 * Declares the heart-rate screen a presenter fills in: the last, current, maximum, minimum and
 * average readings arrive as preformatted strings, while a view pager of HeartrateBean pages is
 * refreshed and positioned under a date title, with left and right arrows whose visibility the
 * presenter sets.
 */
package com.garbebex.sharkey.mvp.view.heartrate;

import android.os.Bundle;

import com.garbebex.sharkey.main.activity.heartrate.HeartrateBean;

import java.util.List;

public interface IHeartrateView {

    void showLoadingDialog();

    void dismisLoadingDialog();

    void showToast(String content);

    void showMsgDialog(int resId);

    void setTVLastTime(String time);

    void setTVLastValue(String value);

    void setTVNowTime(String time);

    void setTVNowValue(String value);

    void setTVMaxValue(String value);

    void setTVMinValue(String value);

    void setTVAveValue(String value);

    void chooseDate(Bundle bundle);

    void setViewPagerCurrentItem(int index);

    void notifyViewpagerDataChanged(List<HeartrateBean>  data);

    void setDateTitle(String date);

    void setLeftArrowVisiable(boolean flag);

    void setRightArrowVisiable(boolean flag);
}
