/*
 * Backs the sedentary-reminder settings screen: it loads the stored setting into a working bean,
 * lets the view read and replace it, offers time helpers for the view, and on save pushes the
 * setting to the device. initData must run first, because it both fills the bean and takes the
 * clone that onSaveClick compares against to skip unchanged saves. Saving runs on the inherited
 * thread executor and blocks on the device command. Every view call goes back through the
 * inherited UI-thread poster, and the database and sync event are touched only after the device
 * reports success.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.ble.sharkey.cmd.bean.SedentaryRemindCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.SedentaryRemindCmdResp;
import com.garbebex.sharkey.eventbus.syncData.SedentaryUploadEvent;
import com.garbebex.sharkey.mvp.biz.ISedentaryRemindBiz;
import com.garbebex.sharkey.mvp.transferSerUtils.SedentaryBean;
import com.garbebex.sharkey.mvp.view.ISedentaryRemindView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SedentaryRemindPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(SedentaryRemindPresenter.class.getSimpleName());
    private ISedentaryRemindView sedentaryRemindView;
    private ISedentaryRemindBiz sedentaryRemindBiz;
    /**
     * Snapshot taken in initData; onSaveClick treats a bean equal to it as unchanged and sends
     * nothing.
     */
    private SedentaryBean beanOri;
    /**
     * Default setting used when nothing is stored; getDataFromDb receives it and returns the bean
     * the screen works on.
     */
    private SedentaryBean bean = new SedentaryBean(false,30,"0900","1800","31111111");
    private String[] repeatShowFrom = {
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_sunday),
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_saturday),
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_friday),
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_thursday),
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_wednesday),
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_tuesday),
            CommonUtils.getAppContext().getString(R.string.all_abbreviation_monday)
            };

    public SedentaryRemindPresenter(ISedentaryRemindView sedentaryRemindView, ISedentaryRemindBiz sedentaryRemindBiz) {
        this.sedentaryRemindBiz = sedentaryRemindBiz;
        this.sedentaryRemindView = sedentaryRemindView;
    }

    public void initData() {
        bean = sedentaryRemindBiz.getDataFromDb(bean);
        // A clone rather than a second reference, so edits made to bean later do not also change
        // the snapshot and hide the change from onSaveClick.
        beanOri = (SedentaryBean) bean.clone();
        sedentaryRemindView.setViewInfo(bean);
    }

    public SedentaryBean getBean() {
        return bean;
    }

    public void setBean(SedentaryBean bean) {
        this.bean = bean;
    }

    /**
     * Builds a 24-hour HH:mm string by zero-padding each part, e.g. (7, 5) gives "07:05" and (14,
     * 30) gives "14:30".
     */
    public String getHourAndMinute(int hour, int minute) {

        // A 0/0 input is replaced by the current wall-clock hour and minute, so midnight itself is
        // never formatted as "00:00" here.
        if(hour==0 && minute == 0){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        String h,m;

        if(hour<10) {
            h = "0";
            h += hour;
        }else{
            h = hour + "";
        }

        if(minute<10) {
            m = ":0";
            m += minute;
        }else
            m = ":" + minute;

        return h+m;
    }

    /**
     * Expects HH:mm-shaped strings: the hour is the first two characters and the minutes are
     * everything from index 3, each converted to minutes since midnight.
     */
    public boolean isSetRightTime(String starttime,String endtime,int interval){

        int start = 60*Integer.parseInt(starttime.substring(0,2))+Integer.parseInt(starttime.substring(3));
        int end = 60*Integer.parseInt(endtime.substring(0,2))+Integer.parseInt(endtime.substring(3));

        // Strictly greater: "09:00" to "18:00" gives 1080 - 540 = 540 minutes, which is true for a
        // 30-minute interval; a span equal to the interval, or an end before the start, gives
        // false.
        return (end-start) > interval;

    }



    public void onSaveClick() {

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                // Unchanged settings only close the screen, with no device command and no database
                // write.
                if (bean.equals(beanOri)) {
                    LOGGER.info("sit long no change!");
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            sedentaryRemindView.finishAcitivty();
                        }
                    });
                    return ;
                }
                // sendSync blocks this worker thread until the device answers; a null response
                // counts as failure below.
                SedentaryRemindCmdResp resp = new SedentaryRemindCmd(bean.getSedentary_switch(),
                                                                     bean.getSedentary_switch() ,
                                                                     bean.getSedentary_interval(),
                                                                     bean.getSedentary_starttime(),
                                                                     bean.getSedentary_endtime(),
                                                                     bean.getSedentary_repeat()
                        ).sendSync();

                if (resp != null && resp.isSucc()) {
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            sedentaryRemindView.showToast(R.string.sedentary_set_ok);
                            sedentaryRemindView.finishAcitivty();
                        }
                    });

                    // Persisted and announced only after the device accepted the command, so the
                    // stored copy follows what the device holds; on failure the screen stays open
                    // with the edits intact.
                    sedentaryRemindBiz.saveToDb(bean);
                    EventBus.getDefault().post(new SedentaryUploadEvent());
                } else {
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            sedentaryRemindView.showToast(R.string.sedentary_set_fail);
                        }
                    });
                }
            }
        });
    }



}
