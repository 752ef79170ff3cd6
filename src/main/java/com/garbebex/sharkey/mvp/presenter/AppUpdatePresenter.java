/*
 * Checks the server for a newer app version and passes download progress from AppUpDateModel to
 * the update screen. initUpListener registers this object as the model's listener. Through it,
 * notUpIng starts a version check, and upIng, upDownOver and upDownFail report a download. Each
 * stores the latest AppUpDateInfo in upDateInfo, which startUp and installApp hand back to the
 * model, so those need a finished check or callback first. Network work runs on threadExecutor,
 * and every view call is posted through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter;

import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateListener;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateModel;
import com.garbebex.sharkey.mvp.view.IAppUpdateView;
import com.garbebex.sharkey.network.bean.update.AllUpdateBodyResp;
import com.garbebex.sharkey.network.bean.update.AllUpdateReq;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppUpdatePresenter extends AbsPresenter implements AppUpDateListener{
    private static final Logger LOGGER = LoggerFactory.getLogger(AppUpdatePresenter.class.getSimpleName());
    private IAppUpdateView appUpdateView;
    /**
     * Written by the check thread and by the listener callbacks, and read by startUp, installApp
     * and the UI-thread result handler; it is null until one of the writers runs.
     */
    private AppUpDateInfo upDateInfo;    
     
    public AppUpdatePresenter(IAppUpdateView appUpdateView) {
        this.appUpdateView = appUpdateView;
    }

    public void initUpListener() {
        AppUpDateModel.initMainAppUpListener(this);
    }
    
    /**
     * 开始APP更新
     * 
     */
    public void startUp() {
        AppUpDateModel.startMainAppUp(upDateInfo);
    }
    
    /**
     * 开始APP更新
     * 
     */
    public void installApp() {

        // Same call as startUp; both start from the last stored update info.
        AppUpDateModel.startMainAppUp(upDateInfo);
    }

    /**
     * 检查APP更新的结果
     * 
     */
    @Override
    public void notUpIng() {
        
        // The progress dialog is posted before the background check and closed from the finally
        // block on both success and failure.
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {
                appUpdateView.upingDialog();
            }
        });

        threadExecutor.submitExec(new Runnable() {
            @Override
            public void run() {
                try {
                    String currVer = SharkeyApplication.getVersion();
                    // The query passes "00", the running version, a language code ("00" when the
                    // language is Chinese, "01" otherwise) and an empty string.
                    String lang = CommonUtils.isChnLang() ? "00"  : "01";
                    AllUpdateBodyResp.Other up = AllUpdateReq.allUpdateReq("00", currVer,lang,"");                
                    String upSize = String.format(CommonUtils.getAppContext().getString(R.string.ota_update_update_bin_size), up.getSoftSize());
                    upDateInfo = new AppUpDateInfo();
                    upDateInfo.setCurrVer(currVer);
                    upDateInfo.setNewVer(up.getNewVersion());
                    upDateInfo.setSize(upSize);
                    upDateInfo.setUpDesc(up.getNewVersionDesc());
                    upDateInfo.setUrl(up.getDownloadUrl());
                    upDateInfo.setNeedUpdate(up.getNeedUpdate());
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // needUpdate picks the screen. "1" shows that there is no new version.
                            // "0" and "2" show the finished download when AppUpDateModel reports
                            // one already done for this info, and the update details otherwise.
                            // "2" also disables back first. Any other value is only logged.
                            if (StringUtils.equals(upDateInfo.getNeedUpdate(), "1")) {
                                appUpdateView.showNoNewVer();
                            } else if (StringUtils.equals(upDateInfo.getNeedUpdate(),"0")) {
                                if(AppUpDateModel.upDownSucc(upDateInfo))
                                {
                                    appUpdateView.showUpDownOver(upDateInfo);
                                } else {
                                    appUpdateView.showUpInfo(upDateInfo);
                                }
                            } else if (StringUtils.equals(upDateInfo.getNeedUpdate(),"2")) {
                                appUpdateView.disAbleBack();
                                if(AppUpDateModel.upDownSucc(upDateInfo))
                                {
                                    appUpdateView.showUpDownOver(upDateInfo);
                                } else {
                                    appUpdateView.showUpInfo(upDateInfo);
                                }
                            } else {
                                LOGGER.error("unknow up status:{}", upDateInfo.getNeedUpdate());
                            }
                        }
                    });
                    
                } catch (Throwable e) {
                    // Catching Throwable also covers a null reply or a failing format call, so any
                    // check failure ends in the error-and-exit screen.
                    LOGGER.error("APP CHECK NEW VER EXP!", e);
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            appUpdateView.showErrorAndExit(R.string.app_update_check_fail);
                        }
                    });
                } finally {
                    // Posted after the result or error post, so the dialog closes once the outcome
                    // has been queued.
                    postExeUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            appUpdateView.disMissUpingDialog();
                        }
                    });
                }
                
            }
        });
        
    }

    /**
     * 正在下载APP
     * 
     */
    @Override
    public void upIng(final AppUpDateInfo upDateInfo,final int percent) {
        // Storing the model's info lets a later startUp or installApp act on this download.
        this.upDateInfo = upDateInfo;
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {         
                appUpdateView.showUpIng(upDateInfo,percent);
            }
        });
        
    }
    
    /**
     * app下载成功
     * 
     */
    @Override
    public void upDownOver(final AppUpDateInfo upDateInfo) {
        // Stored as in upIng before the finished download is shown.
        this.upDateInfo = upDateInfo; 
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {         
                appUpdateView.showUpDownOver(upDateInfo);
            }
        });
    }
    

    /**
     * app下载失败
     * 
     */
    @Override
    public void upDownFail(final AppUpDateInfo upDateInfo,final int recode,final String errorMsg) {
        // Also stored, so a retry through startUp reuses the failed download's info; the return
        // code and message reach the view unchanged.
        this.upDateInfo = upDateInfo; 
        postExeUiThread.post(new Runnable() {
            @Override
            public void run() {         
                appUpdateView.showUpDownFail(upDateInfo,recode,errorMsg);
            }
        });
    }
    
}
