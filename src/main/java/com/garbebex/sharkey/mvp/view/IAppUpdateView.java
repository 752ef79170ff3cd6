/*
 * Contract for the app update screen, driven with an AppUpDateInfo through update details, int
 * download progress, completion, and failure with progress and a path, then installing a File.
 */
package com.garbebex.sharkey.mvp.view;

import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;

import java.io.File;

public interface IAppUpdateView {
    void showUpInfo(AppUpDateInfo info);
    void showUpIng(AppUpDateInfo info,int progress);
    void showErrorAndExit(int type);
    void showUpDownOver(AppUpDateInfo info);
    void showUpDownFail(AppUpDateInfo info,int progress, String path);
    void installApp(File file);
    public void upingDialog();
    public void disMissUpingDialog();
    public void showNoNewVer();
    public void disAbleBack();

}
