/*
 * Declares the step pie-chart screen a presenter drives: date selection, a title set from a
 * resource id or a string, left and right arrows, and run, walk and total figures passed as
 * preformatted steps, time and distance strings.
 */
package com.garbebex.sharkey.mvp.view.sport;

import android.os.Bundle;

import com.garbebex.sharkey.mvp.biz.model.impl.pedo.StepBase;

import java.util.List;

public interface ISportPieView {
    void chooseDate(Bundle bundle);
    void setSportTitle(int resId);
    void setSportTitle(String sportTitle);

    void hideLeftArrow();
    void hideRightArrow();

    /**
     * Returns the view's StepBase list to the presenter, while most other methods here only push
     * data into the view.
     */
    List<StepBase> getDataList();

    void addPieInfo(int index);

    void notifyData();

    void showRunInfo(String steps, String time, String distance);
    void showWalkInfo(String steps, String time, String distance);
    void showAllInfo(String steps, String time, String distance);

    void showRightArrow();
    void showLeftArrow();

    void hideRunInfo();
    void hideSportInfo();
    void showTipDialog(int resId);

    void refreshPieInfo();
    void showPieInfo();

    void disableScroll();

    void enableScroll();
}
