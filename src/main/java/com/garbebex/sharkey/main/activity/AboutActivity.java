/*
 * Shows the installed version and hands update checks to AboutPresenter, which answers through
 * IAboutView. showNoUpdateDialog puts the given text in a message dialog, and showAppUpdateDialog
 * opens AppUpdateActivity. The back row finishes the screen.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.AboutBiz;
import com.garbebex.sharkey.mvp.presenter.AboutPresenter;
import com.garbebex.sharkey.mvp.view.IAboutView;
import com.garbebex.sharkeyII.R;

/**
 * 关于：显示当前版本，检查APP更新
 */
public class AboutActivity extends BaseActivity implements IAboutView, View.OnClickListener {

    private AboutPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The presenter is built before the click listeners are attached, so a tap on check-update
        // always finds it set.
        presenter = new AboutPresenter(this, this, new AboutBiz());
        // The version is read here directly, not through the presenter; a failed package lookup
        // leaves the text as the layout sets it.
        try {
            ((TextView) findViewById(R.id.tv_about_version)).setText(getCurrentVersion());
        } catch (PackageManager.NameNotFoundException e) {
            // the version line stays empty
        }
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.rl_check_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_check_update:
                presenter.checkUpdate();
                break;
            default:
                break;
        }
    }

    @Override
    public String getCurrentVersion() throws PackageManager.NameNotFoundException {
        // Flags 0 asks only for basic package info. versionName can be null, and setText shows
        // null as empty text.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    @Override
    public void showNoUpdateDialog(String version) {
        // The string given is shown as the dialog message with no formatting.
        DialogUtils.msgDialog(this, version);
    }

    @Override
    public void showAppUpdateDialog() {
        startActivity(new Intent(this, AppUpdateActivity.class));
    }
}
