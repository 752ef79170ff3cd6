/*
 * Declares the event-reminder management screen a presenter drives: switching between empty and
 * populated layouts, showing an event list and detail, setting the remind switch, and opening the
 * add or delete screens.
 */
package com.garbebex.sharkey.mvp.view.event;

import com.garbebex.sharkey.db.bean.Event;

import java.util.ArrayList;

public interface IManageEventReminderView {
    void setNoEventView();

    void setHaveEventView();

    void setEventDetail(String detail);

    void setEventDetailDefault();

    void setEventListView(ArrayList<Event> eventLists, int intentType);

    void setRemindSwitchButton(boolean isEventSmart);

    void toAddActivity(int intentType);

    void toDeleteActivity();

    void showSingleBtnDialog(int resId);
}
