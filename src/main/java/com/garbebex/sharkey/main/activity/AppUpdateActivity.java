/*
 * Shows the installed app version and drives checking, downloading and installing a newer one
 * through AppUpdatePresenter. The presenter answers through the IAppUpdateView callbacks here,
 * which switch between the info panel (ll_update_oper) and the progress panel (ll_update_ing). The
 * update button is rebound as the flow moves on: first it starts the download, after a finished
 * download it installs, and after a failure it starts again. Leaving is allowed only while ll_back
 * is visible, and disAbleBack and showUpDownFail toggle that.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateInfo;
import com.garbebex.sharkey.mvp.biz.model.AppUpDateModel;
import com.garbebex.sharkey.mvp.presenter.AppUpdatePresenter;
import com.garbebex.sharkey.mvp.view.IAppUpdateView;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: AppUpdateActivity
 * @Description: app更新
 */
public class AppUpdateActivity extends BaseActivity implements IAppUpdateView {

    /**
     * LOGGER  日志记录器
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AppUpdateActivity.class.getSimpleName());

    /**
     * ll_back  返回按钮
     */
    private LinearLayout ll_back;

    /**
     * ll_update_oper  更新操作布局
     */
    private LinearLayout ll_update_oper;

    /**
     * ll_update_ing  更新进度布局
     */
    private LinearLayout ll_update_ing;

    /**
     * upProgressBar  进度条
     */
    private ProgressBar upProgressBar;

    /**
     * btn_app_update  app更新按钮
     */
    private Button btn_app_update;

    /**
     * appUpPercent app更新百分比控件
     */
    private TextView appUpPercent;

    /**
     * cur_version  当前版本控件
     */
    private TextView cur_version;

    /**
     * new_version  新的版本控件
     */
    private TextView new_version;

    /**
     * newversion_content  新版本内容
     */
    private TextView newversion_content;

    /**
     * newVersionSizeTv  新版本大小
     */
    private TextView newVersionSizeTv;

    /**
     * appUpdatePresenter  应用更新逻辑层
     */
    private AppUpdatePresenter appUpdatePresenter;

    /**
     * checkUpDialog  应用更新弹框
     */
    private Dialog checkUpDialog;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update);
        // The presenter takes this activity as its view and calls back into the show* methods
        // below.
        appUpdatePresenter = new AppUpdatePresenter(AppUpdateActivity.this);
        // 初始化标题栏控件
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUpdateActivity.this.finish();
            }
        });

        btn_app_update = findViewById(R.id.btn_app_update);
        cur_version = findViewById(R.id.cur_version);
        // The current version is shown at once, before any check result arrives.
        cur_version.setText( SharkeyApplication.getVersion());
        new_version = findViewById(R.id.new_version);
        newversion_content = findViewById(R.id.newversion_content);
        newVersionSizeTv = findViewById(R.id.newversion_size);
        ll_update_oper = findViewById(R.id.ll_update_oper);
        ll_update_ing = findViewById(R.id.ll_update_ing);
        appUpPercent = findViewById(R.id.app_up_percent);
        upProgressBar = findViewById(R.id.app_up_progress);

        // 更新按钮
        btn_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdatePresenter.startUp();
            }
        });

        // 初始化监听
        appUpdatePresenter.initUpListener();
    }

    //更新界面，显示有更新提示
    @Override
    public void showUpInfo(AppUpDateInfo versionInfo) {
        ll_update_oper.setVisibility(View.VISIBLE);
        ll_update_ing.setVisibility(View.GONE);
        new_version.setText(versionInfo.getNewVer());
        newversion_content.setText(versionInfo.getUpDesc());
        // The download size is shown only when not on Wi-Fi and the size string is not blank;
        // otherwise the field is cleared.
        if(!NetworkUtils.isWifi() && StringUtils.isNotBlank(versionInfo.getSize())){
            newVersionSizeTv.setText(versionInfo.getSize());
        }else{
            newVersionSizeTv.setText("");
        }
        btn_app_update.setText(R.string.ota_update_btn_update);


    }

    @Override
    public void showUpIng(AppUpDateInfo appUpDateInfo, int percent) {
        // showUpInfo resets the panels to the info state first, so the visibility lines after it
        // must come later to show the progress panel instead.
        showUpInfo(appUpDateInfo);
        ll_update_oper.setVisibility(View.GONE);
        ll_update_ing.setVisibility(View.VISIBLE);
        appUpPercent.setText(String.format(getString(R.string.app_down_ing), String.valueOf(percent)));
        upProgressBar.setProgress(percent);
    }

    @Override
    public void showUpDownOver(AppUpDateInfo appUpDateInfo) {
        showUpInfo(appUpDateInfo);
        // After the download the same button is relabelled and rebound to install, and the
        // progress bar goes back to 0.
        btn_app_update.setText(R.string.app_install);
        btn_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdatePresenter.installApp();
            }
        });
        upProgressBar.setProgress(0);

    }

    @Override
    public void showUpDownFail(AppUpDateInfo appUpDateInfo, int errCode, String description) {
        //TODO 下载失败的错误码没显示
        showUpInfo(appUpDateInfo);
        // A failure makes back visible again and rebinds the button so a tap restarts the
        // download.
        ll_back.setVisibility(View.VISIBLE);
        btn_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdatePresenter.startUp();
            }
        });
    }

    @Override
    public void installApp(File binFile) {
        AppUpDateModel.installApp(binFile,AppUpdateActivity.this);
    }


    @Override
    public void disAbleBack() {
        // INVISIBLE makes ll_back.isShown() false, so onKeyDown then ignores the back key.
        ll_back.setVisibility(View.INVISIBLE);
    }

    //检查更新弹框
    @Override
    public void upingDialog() {
        checkUpDialog = DialogUtils.loadingDialog(this, R.string.check_update);
    }

    //取消检查更新弹框
    @Override
    public void disMissUpingDialog() {
        // checkUpDialog may hold either the checking dialog or the error dialog from
        // showErrorAndExit, whichever was stored last.
        DialogUtils.dismissShowingDialog(checkUpDialog);
    }

    //显示错误提示框并退出
    @Override
    public void showErrorAndExit(int message) {
        checkUpDialog = DialogUtils.msgDialog(this, message, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                finish();
            }
        });
    }

    //没有更新
    @Override
    public void showNoNewVer() {
        ll_update_oper.setVisibility(View.VISIBLE);
        ll_update_ing.setVisibility(View.GONE);
        cur_version.setText(SharkeyApplication.getVersion());
        new_version.setText(SharkeyApplication.getVersion());
        // The button stays labelled "update" but stops reacting, since there is nothing newer to
        // fetch.
        btn_app_update.setClickable(false);
        newversion_content.setText(R.string.ota_update_no_need_up);
        newVersionSizeTv.setText("");
        btn_app_update.setText(R.string.ota_update_btn_update);
    }

    //按键操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 覆盖写基类的onkeyDown方法
        // The back key is always consumed. The activity finishes only while the back button is
        // shown, so back does nothing during a download.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (ll_back.isShown()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //activity销毁
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Closes whichever dialog checkUpDialog still holds, so it is not left showing after the
        // activity is destroyed.
        disMissUpingDialog();
    }


}
