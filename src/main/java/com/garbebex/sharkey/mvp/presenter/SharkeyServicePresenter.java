/*
 * Acts as the presenter behind the background service. It relays setup and teardown to the view
 * and the business layer, and keeps up to four numbered alarms scheduled with AlarmManager. When
 * an alarm has fired, it switches that alarm off in the database and announces the change over
 * EventBus. It downloads update APKs to external storage, checks them against an expected MD5 and
 * opens them, and shows a token-expiry screen. Progress for the main-app download is cached in
 * mainAppUpStatus under listenMsgLock, so a listener that registers mid-download is told the
 * current percent at once.
 */
package com.garbebex.sharkey.mvp.presenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.garbebex.sharkey.db.bean.Alarm;
import com.garbebex.sharkey.db.impl.AlarmDbImpl;
import com.garbebex.sharkey.db.interf.IAlarmDb;
import com.garbebex.sharkey.eventbus.other.AlarmTimerBackAlarm;
import com.garbebex.sharkey.eventbus.syncData.SoftParamAlarmEvent;
import com.garbebex.sharkey.main.activity.token.TokenErrorActivity;
import com.garbebex.sharkey.main.base.AppManager;
import com.garbebex.sharkey.main.utils.FastCheck;
import com.garbebex.sharkey.mvp.biz.ISharkeyServiceBiz;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateListener;
import com.garbebex.sharkey.mvp.view.service.ISharkeyService;
import com.garbebex.sharkey.network.download.DownListener;
import com.garbebex.sharkey.network.download.FileDownloader;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.MD5Calc;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkService;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SharkeyServicePresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(SharkeyServicePresenter.class.getSimpleName());

    private ISharkeyServiceBiz sharkeyServiceBiz;
    private ISharkeyService sharkeyService;

    public SharkeyServicePresenter(ISharkeyServiceBiz sharkeyServiceBiz, ISharkeyService sharkeyService){
        this.sharkeyServiceBiz = sharkeyServiceBiz;
        this.sharkeyService = sharkeyService;
    }

    /**
     * Each call delegates in turn: the view sets up its notification and receivers, the business
     * layer starts command transport and connects, and then the call and SMS listeners are
     * installed.
     */
    public void init(){
        sharkeyService.initNotification();
        sharkeyService.registerBoadcastReceiver();
        sharkeyServiceBiz.startCmdTrans();
        sharkeyServiceBiz.connect();
        sharkeyService.initCallListener();
        sharkeyService.initSMSListener();

    }

    /**
     * Only the broadcast receiver is released here; nothing shown stops the command transport or
     * the connection started in init.
     */
    public void serviceDestroy(){
        sharkeyService.unregisterReceiver();
    }

    public void getPeopleName(String callNumber, TelephonyManager tm) {
        sharkeyServiceBiz.getPeopleName(callNumber, tm);
    }

    /**
     * Holds one broadcast action per alarm slot; slot index n (1 to 4) uses entry n-1.
     */
    private static String[] ALARMRTCINTENT = {"ALARMRTCINTENT1","ALARMRTCINTENT2","ALARMRTCINTENT3","ALARMRTCINTENT4"};

    /**
     * Runs off the caller's thread on threadExecutor. Only the first Alarm found for the index is
     * disabled and saved, and only then are the two refresh events posted; if no row matches,
     * nothing is posted.
     */
    public void updataAlarmDatabase(final int index){
        LOGGER.debug("更改第" + index + "个闹钟的数据库");

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                LOGGER.debug("更改闹钟界面显示");
                IAlarmDb alarmDb = new AlarmDbImpl();
                List<Alarm> listAlarm = alarmDb.findAlarmByIndex(index);
                if (listAlarm != null && listAlarm.size() > 0) {
                    Alarm oneAlarm = listAlarm.get(0);
                    //关闭闹钟
                    oneAlarm.setEnabled(0);
                    alarmDb.update(oneAlarm);

                    LOGGER.debug("eventbus发送回闹钟界面用于闹钟改变数据");
                    EventBus.getDefault().post(new AlarmTimerBackAlarm());
                    EventBus.getDefault().post(new SoftParamAlarmEvent());
                }
            }
        });
    }

    /**
     * The four fields are read only to fill pendingIntents with their initial nulls; every later
     * write goes to the array, whose slot index-1 holds the live PendingIntent for alarm index.
     */
    private PendingIntent pendingIntent1;
    private PendingIntent pendingIntent2;
    private PendingIntent pendingIntent3;
    private PendingIntent pendingIntent4;
    PendingIntent[] pendingIntents = {pendingIntent1,pendingIntent2,pendingIntent3,pendingIntent4};

    /**
     * Expects index 1 to 4; any other value throws ArrayIndexOutOfBoundsException. nextTime is
     * wall-clock milliseconds, because the alarm is set as RTC_WAKEUP. For example, index 2
     * cancels any earlier intent in slot 1, then schedules action ALARMRTCINTENT2 with alarmIndex
     * 1 in the bundle.
     */
    public void alarmMananerPro(int index,long nextTime){
        LOGGER.debug("第" + index + "个闹钟开始计时");
        AlarmManager alarmManager =  (AlarmManager)CommonUtils.getAppContext().getSystemService(Context.ALARM_SERVICE);
        // Cancelling first means rescheduling a slot replaces its pending alarm rather than
        // leaving two behind.
        if(pendingIntents[index-1] != null){
            alarmManager.cancel(pendingIntents[index-1]);
            pendingIntents[index-1] = null;
        }

        Intent intent = new Intent(ALARMRTCINTENT[index-1]);
        Bundle bundle = new Bundle();
        bundle.putInt("alarmIndex",index-1);
        intent.putExtra("ALARM", bundle);
        // Every slot uses request code 0 and flags 0. The differing intent actions are what keep
        // the four PendingIntents apart, because intents that differ in action are not treated as
        // the same PendingIntent.
        pendingIntents[index-1] = PendingIntent.getBroadcast(CommonUtils.getAppContext(), 0, intent, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pendingIntents[index-1]);
        LOGGER.debug("第" + index + "个闹钟计时设置完毕");
    }

    /**
     * Maps a download's file-name hash to true while it runs and false once it has finished or
     * failed. All access synchronizes on the map itself.
     */
    private HashMap<String, Boolean> downStatus = new HashMap<>();

    /**
     * Guards appUpDateListener and mainAppUpStatus, which the download thread and
     * setAppUpDateListener both touch.
     */
    private Object listenMsgLock = new Object();


    private AppUpDateListener appUpDateListener;

    /**
     * A non-null mainUpDateInfo means a main-app download is in progress at the stored percent;
     * null means none is running.
     */
    private class MainAppUpStatus{
        private int percent;
        private AppUpDateInfo mainUpDateInfo;

        void set(int percent,AppUpDateInfo mainUpDateInfo){
            this.percent = percent;
            this.mainUpDateInfo = mainUpDateInfo;
        }
    }

    private MainAppUpStatus mainAppUpStatus = new MainAppUpStatus();

    //清除已结束的下载记录
    private void cleanDownStatus(){
        // Drops only the false (finished) entries and keeps running ones. AppUpdate calls this
        // before it starts a new download, so the map does not keep growing.
        synchronized (downStatus){
            Iterator<Map.Entry<String, Boolean>> it = downStatus.entrySet().iterator();
            while(it.hasNext()){
                if(!it.next().getValue()){
                    it.remove();
                }
            }
        }
    }

    private void putDownStatus(String key,boolean value){
        synchronized (downStatus){
            downStatus.put(key, value);
        }
    }

    /**
     * containsKey is checked first so that get never returns null into the boolean unboxing; an
     * unknown key counts as not downloading.
     */
    private boolean downStatusIng(String key){
        synchronized (downStatus){
            if(downStatus.containsKey(key)
                    && downStatus.get(key)){
                return true;
            }
        }

        return false;
    }

    /**
     * A blank expected value skips the check and returns true. Otherwise the file is hashed in
     * 8192-byte chunks and written as two lowercase hex digits per byte (byte 0x0A gives "0a").
     * The result is compared with the trimmed expected value, ignoring case. Any exception, such
     * as a missing file, returns false.
     */
    private static boolean md5Matches(File file, String expectedMd5) {
        if (StringUtils.isBlank(expectedMd5)) {
            return true;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            LOGGER.error("md5 calc exp", e);
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Replays the state on registration: a listener added mid-download gets upIng with the cached
     * percent straight away, otherwise notUpIng. Passing null clears the listener.
     */
    public void setAppUpDateListener(AppUpDateListener appUpDateListener){
        synchronized (listenMsgLock){
            this.appUpDateListener = appUpDateListener;
            if(mainAppUpStatus.mainUpDateInfo != null){
                if(this.appUpDateListener != null){
                    appUpDateListener.upIng(mainAppUpStatus.mainUpDateInfo,mainAppUpStatus.percent);
                }
            }else{
                if(this.appUpDateListener != null){
                    appUpDateListener.notUpIng();
                }
            }
        }
    }

    //Token弹出错误
    public void showTokenFailDialog(final Context context){
        // Runs on the UI thread. The screen is skipped if a TokenErrorActivity already exists or
        // FastCheck.isTooFast(5000) returns true. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context, such as the service, start it.
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                LOGGER.debug("Token失效"+(AppManager.getIns().isActivityExist(TokenErrorActivity.class)));
                //已经显示过了
                if(AppManager.getIns().isActivityExist(TokenErrorActivity.class)){
                    return;
                }
                if(FastCheck.isTooFast(5000)){
                    return;
                }

                Intent intent = new Intent(context, TokenErrorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }


    /**
     * The file name is MD5Calc.calcMd5 of the URL plus needMd5, or of the URL alone when needMd5
     * is blank. The same URL with a different expected MD5 therefore lands in a different file.
     * The method is synchronized, so two calls cannot both see "not downloading" and start the
     * same file twice.
     */
    public synchronized void AppUpdate(final String downloadUrl,
                          final String needMd5,
                          final String appName,
                          final AppUpDateInfo mainAppInfo) {
        String md5 = "";
        if(StringUtils.isNotBlank(needMd5)){
            md5 = MD5Calc.calcMd5(downloadUrl+needMd5);
        }else{
            md5 = MD5Calc.calcMd5(downloadUrl);
        }

        final String finalFileName = md5;
        final File file = new File(Environment.getExternalStorageDirectory() + "/watchdata" + "/"
                + finalFileName + ".apk");

        // The check runs only while no download holds this key, so a partly written file is never
        // hashed and deleted. An existing file that fails the check is removed, so the next branch
        // downloads it again.
        if (file.exists() && !downStatusIng(finalFileName) && !md5Matches(file, needMd5)) {
            file.delete();
        }

        // A complete local file is opened without touching the network; while a download is
        // running, the user only gets a toast.
        if (file.exists() && !downStatusIng(finalFileName)) {
            sharkeyService.openAPK(file);
        } else {
            if(downStatusIng(finalFileName)){
                LOGGER.debug("下载已经开始了");
                postExeUiThread.post(new Runnable() {
                    public void run() {
                        sharkeyService.showToast(CommonUtils.getAppContext().getString(R.string.traffic_begin_update));
                    }
                });
            }else{
                cleanDownStatus();

                if (NetworkUtils.isNetworkAvailable()) {//网络可用
                    // The key is marked as downloading before the task is queued, so a repeat call
                    // made before the thread starts already takes the toast branch.
                    putDownStatus(finalFileName,true);

                    if(mainAppInfo != null){
                        synchronized (listenMsgLock){
                            mainAppUpStatus.set(0,mainAppInfo);
                        }
                    }

                    threadExecutor.submitExec(new Runnable() {

                        public void run() {
                            // Each download gets its own notification id, which onStart,
                            // onLoading, onSuccess and onFailure all reuse.
                            final int notiId = SharkService.genNotiId();
                            FileDownloader downLoader = new FileDownloader(downloadUrl, file, new DownListener() {
                                int temp = 0;
                                int percent = 0;
                                public void onSuccess(File file) {
                                    LOGGER.debug("下载成功");

                                    // A mismatch deletes the file and is routed through onFailure,
                                    // so the status entry, the notification and the listener are
                                    // all reset the same way as for a network error.
                                    if (!md5Matches(file, needMd5)) {
                                        file.delete();
                                        onFailure(new IOException("md5 mismatch"));
                                        return;
                                    }

                                    // Setting false lets a later call for the same URL find the
                                    // file and open it directly.
                                    putDownStatus(finalFileName,false);
                                    sharkeyService.openAPK(file);

                                    postExeUiThread.post(new Runnable() {
                                        public void run() {
                                            sharkeyService.cancelNotification(notiId);
                                        }
                                    });

                                    if (mainAppInfo != null) {
                                        synchronized (listenMsgLock){
                                            mainAppUpStatus.set(0,null);
                                            if (appUpDateListener != null) {
                                                appUpDateListener.upDownOver(mainAppInfo);
                                            }
                                        }
                                    }
                                }

                                public void onStart() {
                                    LOGGER.debug("开始下载");

                                    postExeUiThread.post(new Runnable() {
                                        public void run() {
                                            sharkeyService.showToast(CommonUtils.getAppContext().getString(R.string.traffic_begin_update));
                                            sharkeyService.showNotification(notiId,appName);
                                        }
                                    });
                                }

                                // Integer percent; for example current 512 of count 2048 gives 25.
                                // temp keeps the previous value, so the notification and listener
                                // are updated only when the whole percent changes, at most once
                                // per step from 0 to 100.
                                public void onLoading(long count, long current) {
                                    percent = (int) (current * 100 / count);

                                    if (temp != percent) {
                                        LOGGER.debug("已经下载了" + percent + "%");

                                        postExeUiThread.post(new Runnable() {
                                            public void run() {
                                                sharkeyService.showLoadingNotification(notiId, percent, appName);
                                            }
                                        });

                                        if (mainAppInfo != null) {
                                            synchronized (listenMsgLock){
                                                mainAppUpStatus.set(percent,mainAppInfo);
                                                if (appUpDateListener != null) {
                                                    appUpDateListener.upIng(mainAppInfo, percent);
                                                }
                                            }
                                        }
                                    }
                                    temp = percent;
                                }

                                // Clears the key, cancels the notification and resets the cached
                                // main-app status. percent is the last value reached, which the
                                // listener receives.
                                public void onFailure(Exception e) {

                                    LOGGER.error("down app exp", e);

                                    putDownStatus(finalFileName,false);

                                    postExeUiThread.post(new Runnable() {
                                        public void run() {
                                            sharkeyService.cancelNotification(notiId);
                                        }
                                    });

                                    if (mainAppInfo != null) {
                                        synchronized (listenMsgLock){
                                            mainAppUpStatus.set(0,null);
                                            if(appUpDateListener != null){
                                                appUpDateListener.upDownFail(mainAppInfo,percent, "xxxxxx");
                                            }
                                        }

                                    }
                                }

                            });
                            downLoader.start();
                        }
                    });

                } else {//网络不可用
                    // With no network no status entry is added, so the next call tries again from
                    // scratch.
                    postExeUiThread.post(new Runnable() {

                        public void run() {
                            sharkeyService.showToast(CommonUtils.getAppContext().getString(R.string.no_network_to_open));
                        }
                    });
                }
            }
        }
    }

    /**
     * Delegates unchanged to the business layer.
     */
    public void stopCallRemind() {
        sharkeyServiceBiz.stopCallRemindWhenOffhook();
    }
}
