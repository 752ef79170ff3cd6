/*
 * Declares the screen operations a presenter calls while editing an event's details: reading and
 * writing the content text, enabling or disabling the OK button, showing time, date and repetition
 * pickers, and showing the chosen values in the view.
 */
package com.garbebex.sharkey.mvp.view.event;

import android.content.Intent;

import com.garbebex.sharkey.main.activity.event.AddDetailInformationActivity;

public interface IAddDetailInformationView {
    void back();

    String getContentText();

    int getContentLength();

    void setContentText(String content);

    void setHourMin(String hourMin);

    void setBtnOkAvailable();

    void setBtnOkNotAvailable();

    Intent getIntentData();

    void setRepeatitionText(String text);

    void setRepeatitionText(int repeatition);

    void setYearMonthWeek(int year, int month, int day, String week,
                          String menstruationStr);

    void setShowHourMinDialog(int defaultHour,int defaultMin);

    void setShowYearMonthWeekDialog(String menstruationStr,int defaultYear, int defaultMonth, int defaultDay,int days);

    void showReaptitionDialog(String[] repetitionsArray);

    void showToast(int resId);

    /**
     * Returns the concrete activity type, so callers get the activity itself rather than a general
     * context.
     */
    AddDetailInformationActivity getContext();
}
