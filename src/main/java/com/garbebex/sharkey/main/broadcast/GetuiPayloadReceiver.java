/*
 * Handles push broadcasts. When the extras carry action 10002, it stores the received client ID in
 * ClientIDManager and then asks UploadClientIDPresenter to upload it. Other action codes are
 * ignored.
 */
package com.garbebex.sharkey.main.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garbebex.sharkey.main.bean.ClientIDManager;
import com.garbebex.sharkey.mvp.presenter.group.UploadClientIDPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description:获取个推的推送广播
 *
 */

public class GetuiPayloadReceiver extends BroadcastReceiver {
    private final static String PUSH_TYPE_NOTICE = "001";//消息提醒
    private final static String PUSH_TYPE_RANK = "002";//排行榜
    private final static String PUSH_TYPE_LIKE = "003";//点赞

    private static final Logger LOGGER = LoggerFactory.getLogger(GetuiPayloadReceiver.class.getSimpleName());

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // 10002: 获取ClientID(CID)，保存后上传
        if (bundle.getInt("action") == 10002) {
            String cid = bundle.getString("clientid");
            LOGGER.debug("getui == > cid = "+cid);
            // The ID is saved first, so it is already in ClientIDManager when the upload is
            // requested.
            ClientIDManager.getIns().setClientID(cid);
            new UploadClientIDPresenter().uploadClientId();
        }
    }
}
