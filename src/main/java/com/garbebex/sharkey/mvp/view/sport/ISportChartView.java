/*
 * Declares the sport chart screen: a time label, weekly pedometer averages from PedoWeekAvgVO, the
 * chart itself, a user tip that can be shown or hidden, and scroll control.
 */
package com.garbebex.sharkey.mvp.view.sport;

import com.garbebex.sharkey.mvp.presenter.sport.PedoWeekAvgVO;

public interface ISportChartView {

    void showTime(String time);
    void showInfo(PedoWeekAvgVO pedoWeekAvgVO);
    void addCharInfo();

    void showUserSportInfoTip();

    void hideUserSportInfoTip();

    void showChart();

    void disableScroll();

    void enableScroll();
}
