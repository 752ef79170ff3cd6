/*
 * Runs a periodic low battery check that reminds at most once a day for the current device. One
 * shared instance schedules itself on a scheduled executor. Each run calls isNeedCheckBattery,
 * which rules out devices without charge query support and devices already reminded today, and
 * records the device mac in static state as it goes. When a check is due, a background job opens a
 * short connection, reads the charge level and hands it to the static dealLowBattrty. That method
 * posts an event and saves today's reminder status when the level is at or below the threshold.
 * The system notification is built separately, through handleBatLev.
 */
package com.garbebex.sharkey.mvp.executor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garbebex.sharkey.ble.SharkeyConnHelper;
import com.garbebex.sharkey.ble.sharkey.bean.SharkeyDevice;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmd;
import com.garbebex.sharkey.ble.sharkey.cmd.bean.QueryElecQuantityCmdResp;
import com.garbebex.sharkey.confmanager.bean.BatteryConf;
import com.garbebex.sharkey.eventbus.other.BElectricQueryEvent;
import com.garbebex.sharkey.mvp.biz.model.impl.SharkeyDeviceModel;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.ExecutorUtil;
import com.garbebex.sharkey.utils.executor.JobExecutor;
import com.garbebex.sharkeyII.R;
import com.garbebex.unionpay.adapter.sharkeyapp.BtBizShortConn;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LowBatteryTask implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(LowBatteryTask.class.getSimpleName());
    private static LowBatteryTask lowBatteryPresenter;
    /**
     * Initial delay and period for start(), both in minutes: the first run comes 30 minutes after
     * start, then one every 60.
     */
    private static final long INI_DELAY = 30;
    private static final long PERIOD_TIME = 60;
    private ScheduledExecutorService schExecutor = ExecutorUtil.newSingleThreadScheduledExecutor();
    /**
     * Set as a side effect of isNeedCheckBattery and read by run right after it, so it holds the
     * mac of the device checked last.
     */
    private static String mac;

    /**
     * Charge levels at or below this value trigger the reminder: 1 and 0 do, 2 does not.
     */
    private static final int REMINDED_LEVEL = 1;

    /**
     * Creates the single instance lazily under the class lock, so concurrent first callers share
     * one object.
     */
    public static LowBatteryTask getIns() {
        synchronized (LowBatteryTask.class) {
            if (lowBatteryPresenter == null) {
                lowBatteryPresenter = new LowBatteryTask();
            }
            return lowBatteryPresenter;
        }
    }

    private LowBatteryTask() {
    }

    /**
     * Each call adds another fixed-rate schedule of this same task. Nothing recreates schExecutor,
     * so once shutdown() has run the executor takes no new schedule.
     */
    public void start() {
        schExecutor.scheduleAtFixedRate(this, INI_DELAY, PERIOD_TIME, TimeUnit.MINUTES);
    }

    public void shutdown() {
        schExecutor.shutdown();
    }

    @Override
    public void run() {
        LOGGER.debug("start low battery reminder task");
        // isNeedCheckBattery must run first, because it assigns the static mac that is passed on.
        if (isNeedCheckBattery()) {
            dealLowBattrty(mac);
        }
    }

    /**
     * Returns false when there is no device or the device lacks charge query support. Otherwise it
     * returns true unless the stored date is today and the stored remind status is "1". Example:
     * reminded today gives false; reminded yesterday or never gives true.
     */
    public static  boolean isNeedCheckBattery() {
        SharkeyDevice sharkeyDevice = SharkeyDeviceModel.getSharkeyDevice();
        if (sharkeyDevice == null) {
            LOGGER.debug("start low battery reminder task,no device ,return");
            return false;
        }
        if (!sharkeyDevice.getFuncSupport().isElecQuanCmdSupport()) {
            LOGGER.debug("start low battery reminder task, device type  not  B1,return");
            return false;
        }
        mac =sharkeyDevice.getMac();
        BatteryConf conf = new BatteryConf();
        conf.setMac(mac);
        // setMac comes before genKey and get, and the date and status below are read only after
        // both.
        conf.genKey();
        conf.get();

        if (conf.getDate() == null) {
            return true;
        }

        // isSameDay compares calendar days, so a reminder at 23:59 no longer blocks a check at
        // 00:01.
        if (DateUtils.isSameDay(conf.getDate(), new Date())) {
            return !"1".equals(conf.getRemindStatus());
        } else {
            return true;
        }

    }

    /**
     * The query runs on the job executor rather than the scheduler thread. Any exception reaching
     * the catch is printed and dropped with no reminder saved, so a later scheduled run checks
     * again.
     */
    private void dealLowBattrty(final String mac) {
        JobExecutor.getIns().submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    SharkeyConnHelper.getIns().exeShortConnBiz(new BtBizShortConn(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {

                            QueryElecQuantityCmdResp queryElecQuantityCmdResp = new QueryElecQuantityCmd().sendSync();
                            // A missing response ends the job without saving anything, which
                            // leaves the reminder pending for the next run.
                            if(queryElecQuantityCmdResp == null){
                                LOGGER.warn("dealLowBattrty get ele lev error!");
                                return null;
                            }
                            byte batLev = queryElecQuantityCmdResp.getElecQuantity();
                            dealLowBattrty(mac, batLev);
                            return null;
                        }
                    }, 0, 30000));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Needs no instance. At or below the threshold it posts BElectricQueryEvent and saves status
     * "1" with today's date, which makes isNeedCheckBattery return false for the rest of that day.
     */
    public static void dealLowBattrty(final String mac, final byte batLev) {
        if( REMINDED_LEVEL >= batLev) {
            LOGGER.debug("elec 电量低");
            EventBus.getDefault().post(new BElectricQueryEvent());

            BatteryConf conf = new BatteryConf();
            conf.setRemindStatus("1");
            conf.setMac(mac);
            conf.setBatLev(batLev);
            conf.setDate(new Date());
            conf.genVal();
            conf.save();

        }

    }

    public void handleBatLev( ) {
        LOGGER.info("handle batLev...");

        remindBatLow();

    }


    private void remindBatLow(){
        Context appContext = CommonUtils.getAppContext();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence title = appContext.getText(R.string.low_battery_notify_title);
        CharSequence content = appContext.getText(R.string.low_battery_notify_content);
        Intent intent = new Intent("sharkey.b1.lowbat");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
        Notification.Builder builder = new Notification.Builder(appContext);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setSmallIcon(R.drawable.notify_icon);
        builder.setTicker(appContext.getText(R.string.low_battery_notify_content));
        builder.setWhen(System.currentTimeMillis());
        Notification mNoti = builder.build();
        // Adding the flag makes the notification dismiss when tapped.
        mNoti.flags |= Notification.FLAG_AUTO_CANCEL;
        // A fixed id means each new reminder replaces the previous notification instead of adding
        // another.
        int infotificationId = 1;

        notificationManager.notify(infotificationId, mNoti);
    }



}
