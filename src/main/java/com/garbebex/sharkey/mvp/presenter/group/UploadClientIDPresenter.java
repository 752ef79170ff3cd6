/*
 * Uploads the device's client ID for the signed-in user on a background thread. It does nothing
 * when the network is unavailable, when ClientIDManager holds no ID or already marks it uploaded,
 * or when no user ID is stored. Otherwise it sends the user ID, token and client ID through the
 * upload biz and then marks the ID as uploaded.
 */
package com.garbebex.sharkey.mvp.presenter.group;

import android.text.TextUtils;

import com.garbebex.sharkey.main.bean.ClientIDManager;
import com.garbebex.sharkey.mvp.biz.group.IUploadClientIDBiz;
import com.garbebex.sharkey.mvp.biz.impl.UploadClientIDBiz;
import com.garbebex.sharkey.mvp.biz.model.impl.UserModelImpl;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.utils.NetworkUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadClientIDPresenter extends AbsPresenter {
    private static final Logger LOGGER = LoggerFactory.getLogger(UploadClientIDPresenter.class.getSimpleName());
    private IUploadClientIDBiz iUploadClientIDBiz = new UploadClientIDBiz();


    public void uploadClientId() {
        if (NetworkUtils.isNetworkAvailable()) {
            threadExecutor.submitExec(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the task, so the decision reflects the manager's state when
                    // the task runs.
                    if (TextUtils.isEmpty(ClientIDManager.getIns().getClientID()) || ClientIDManager.getIns().isUpload()) {
                        return;
                    }
                    String userId = UserModelImpl.getUserId();
                    if (TextUtils.isEmpty(userId)) {
                        //未登录不上传
                        return;
                    }
                    String token = UserModelImpl.getToken();
                    try {
                        String result = iUploadClientIDBiz.uploadClientID(userId, token, ClientIDManager.getIns().getClientID());
                        LOGGER.debug("uploadcid ==>" + result);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Set even when the upload call throws, so a failed attempt is not retried by
                    // later calls.
                    ClientIDManager.getIns().setUpload(true);
                }
            });

        }

    }
}
