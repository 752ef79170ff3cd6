/*
 * Declares what a presenter asks of the background service: call and SMS listeners, a broadcast
 * receiver it can register and unregister, notifications including one with progress, and opening
 * the OTA, pairing and key-failure screens or an APK file.
 */
package com.garbebex.sharkey.mvp.view.service;

import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;

import java.io.File;

public interface ISharkeyService {
    void showToast(String content);

    void initCallListener();

    void initSMSListener();

    void initNotification();

    void cancelNotification();

    void cancelNotification(int id);

    void showNotification(int id, String title);

    void showLoadingNotification(int id, int progress, String currentPausename);

    void registerBoadcastReceiver();

    void unregisterReceiver();

    void showOTADialActivity(String newVersion, String updateDetail, String ota_me_url);

    void showPairActivity(String deviceAddress);

    void showGenKeyFailActivity();

    void openAPK(File file);

    void showOTAUpdateActivity(AllUpdateBodyResp.Other other);
}
