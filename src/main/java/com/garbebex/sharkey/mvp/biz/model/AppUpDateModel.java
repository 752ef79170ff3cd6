/*
 * Static helpers for the app's own update. Nothing downloads here: requests go out as events on
 * the default EventBus, and the only local work is checking disk for a finished apk and handing it
 * to the installer.
 */
package com.garbebex.sharkey.mvp.biz.model;

import android.content.Context;
import android.os.Environment;

import com.garbebex.sharkey.eventbus.other.AppUpdateEvent;
import com.garbebex.sharkey.eventbus.other.AppUpdateListenerInitEvent;
import com.garbebex.sharkey.main.utils.AppUtils;
import com.garbebex.sharkey.utils.MD5Calc;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * APP更新：下载交给SharkService（AppUpdateEvent），进度由AppUpDateListener回报
 */
public class AppUpDateModel {

    private AppUpDateModel() {
    }

    /** 向SharkService登记监听，它随即回报下载状态 */
    public static void initMainAppUpListener(AppUpDateListener listener) {
        EventBus.getDefault().post(new AppUpdateListenerInitEvent(listener));
    }

    /** 开始下载新版本（已下载完的直接安装） */
    public static void startMainAppUp(AppUpDateInfo upDateInfo) {
        // The second argument is null; the whole info object is attached afterwards with
        // setMainAppUpInfo so the receiver gets every field.
        AppUpdateEvent event = new AppUpdateEvent(upDateInfo.getUrl(), null, upDateInfo.getNewVer());
        event.setMainAppUpInfo(upDateInfo);
        EventBus.getDefault().post(event);
    }

    /** 该版本的安装包是否已下载（与SharkService存放的文件相同） */
    public static boolean upDownSucc(AppUpDateInfo upDateInfo) {
        // Null info or a null url gives false before any path is built; otherwise it is true only
        // if the apk file for that url exists.
        return upDateInfo != null && upDateInfo.getUrl() != null && apkFile(upDateInfo.getUrl()).exists();
    }

    public static void installApp(File binFile, Context context) {
        AppUtils.installAPK(context, binFile);
    }

    private static File apkFile(String downloadUrl) {
        // The name is the MD5 of the download URL, so one URL always maps to one <md5>.apk under
        // watchdata, and a different URL gives a different file.
        return new File(Environment.getExternalStorageDirectory() + "/watchdata/" + MD5Calc.calcMd5(downloadUrl) + ".apk");
    }
}
