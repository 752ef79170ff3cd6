/*
 * Declares the deletion screen a presenter drives: back navigation, a one-button dialog, an
 * EventBean list and its visibility, and a check control it can enable, disable and read.
 */
package com.garbebex.sharkey.mvp.view.event;

import com.garbebex.sharkey.mvp.biz.model.bean.EventBean;

import java.util.ArrayList;

public interface IDeleteEventReminderView {
    void back();

    void showSingleBtnDialog(int resId);

    void setListViewAdapter(ArrayList<EventBean> eventLists,
                            int intentEventType);

    void setDelListViewVisible();

    void setDelListViewInvisible();

    void setCheckAvailable();

    void setCheckNotAvailable();

    boolean isCheckChecked();
}
