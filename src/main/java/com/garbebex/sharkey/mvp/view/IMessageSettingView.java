/*
 * Contract for the message settings screen. It has switches for phone, SMS, remind, trade and
 * balance reminders, show and hide calls for the sedentary and B3 switch rows, setters for alarm
 * content, event detail and balance remind value, plus dialogs and toasts.
 */
package com.garbebex.sharkey.mvp.view;

/**
 * 描述:消息设置界面接口
 */

public interface IMessageSettingView {
    /**
     * Unlike the other switch setters, this one takes an int rather than a boolean.
     */
    void setPhoneSwitchButton(int isOpen);
    void setSMSSwitchButton(boolean isOpen);
    void closeAllDialog();
    void setAlarmContent(String alarmContent);
    void showSettingDialog(int content);
    void setRemindSwitchButton(boolean isOpen);
    void setSedentaryGone();
    void setSedentaryVisible();
    void showToast(int content);
    void showToast(String content);
    void setEventDetail(String eventDetail);
    void setEventDetailDefault();
    void setB3SwitchVisible();
    void setB3SwitchGone();
    void setTradeRemindSwitchButton(boolean isOpen);
    void setBalanceRemindSwitchButton(boolean isOpen);
    void setBalanceRemindValue(String balanceRemindValue);

}
