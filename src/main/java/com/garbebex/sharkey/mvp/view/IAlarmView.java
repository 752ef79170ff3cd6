/*
 * Contract for the alarm screen. It supplies alarm parameters as a byte array and keeps a cached
 * copy through setAlarmCacheData, which checkAlarmDataisChanged can compare against. It also shows
 * sync, waiting and disconnect dialogs, the last taking a serial string.
 */
package com.garbebex.sharkey.mvp.view;

public interface IAlarmView {

    /**
     * 显示设置闹钟的dialog
     */
    void alarmSyncDialog();
     /**
     * 显示闹钟提示框
     */
    void alartWaitingDialog();

    /**
     * 隐藏dialog
     */
    void dissmissDialog();

    /**
     * 获取闹钟参数
     * */
     byte[] getAlarmData();

    /**
     * 隐藏日历页面布局
     */
     void updataLayout();

    /***
     * 保存到数据库
     */
     void saveDb();

    /**
     *  保存设置过的数据，留以后判断是否有更改
     */
     void setAlarmCacheData(byte[] dataArm);

    /**
     * 检查是否更改闹钟
     */
     boolean checkAlarmDataisChanged();
     /**
     * 断链后提示框
     */
     void disConnectedExitActivityDialog(String sn);

    /**
     * 关闭自己
     * */
    void finishSelf();
}
