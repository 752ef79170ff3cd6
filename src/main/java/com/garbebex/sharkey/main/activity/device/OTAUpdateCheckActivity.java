/*
 * Shows a device's current and available firmware versions and lets the user start an over-the-air
 * update. onCreate reads versions and any already-found update from the launching Intent and has
 * the presenter normalize the current versions. If an update is already known, it is displayed at
 * once and reported through knownMustUpdate; otherwise the presenter runs checkUpdate. The
 * presenter answers through the view callbacks here (showUpInfo, showOptionalUpInfo, showNoUpInfo
 * and the dialog methods). Two firmware tracks run side by side, a main one and a "Bt" one, each
 * with its own version, description and download URL.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.mvp.biz.device.impl.OtaUpdateCheckBiz;
import com.garbebex.sharkey.mvp.presenter.device.OtaUpdateCheckPresenter;
import com.garbebex.sharkey.mvp.view.device.IOtaUpdateCheckView;
import com.garbebex.sharkeyII.R;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查更新
 */
public class OTAUpdateCheckActivity extends BaseActivity implements IOtaUpdateCheckView {

    private static final Logger LOGGER = LoggerFactory.getLogger(OTAUpdateCheckActivity.class
            .getSimpleName());

    /**
     * Intent extra keys a caller uses to hand over an update it has already found, so this screen
     * skips its own check. The _BT keys carry the Bt-track values, and RESP_BIN_SIZE carries the
     * text shown as the download size.
     */
    public static final String RESP_NEW_VERSION = "RESP_NEW_VERSION";
    public static final String RESP_NEW_VERSION_DESC = "RESP_NEW_VERSION_DESC";
    public static final String RESP_DOWNLOAD_URL = "RESP_DOWNLOAD_URL";
    public static final String RESP_NEW_VERSION_BT = "RESP_NEW_VERSION_BT";
    public static final String RESP_NEW_VERSION_DESC_BT = "RESP_NEW_VERSION_DESC_BT";
    public static final String RESP_DOWNLOAD_URL_BT = "RESP_DOWNLOAD_URL_BT";
    public static final String RESP_BIN_SIZE = "RESP_BIN_SIZE";
    
    private TextView cur_version_item;
    private TextView new_version_item;
    private TextView cur_version;
    private TextView new_version;
    private TextView newversion_content;
    private TextView newVersionSizeTv;
    private LinearLayout ll_back;
    private Button btn_ota_update;

    /**
     * Current versions, first read from the "DEV_VER" and "DEV_VER_BT" extras and then replaced by
     * the presenter's reVerIfNeed and reBtVerIfNeed results. setUpInfoToUi and showNoUpInfo read
     * them later.
     */
    private String version;
    private String versionBt;
    private String newVersionBt;
    private String downloadUrlBt;
    private OtaUpdateCheckPresenter otaUpdateCheckPresenter;

    /**
     * Dialogs are kept in fields so onDestroy can dismiss whichever is still showing; each field
     * holds only the most recently created dialog.
     */
    private Dialog dialog;
    private Dialog dialogLoading;
    private String deviceAddress;
    private Dialog dialogNetCheck;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it later
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ota_update);
        LOGGER.debug("VG UPDATE onCreate");
        final Intent intentThis = getIntent();
        version = intentThis.getStringExtra("DEV_VER");
        deviceAddress = intentThis.getStringExtra("DEV_MAC");
        String newVersion = intentThis.getStringExtra(RESP_NEW_VERSION);
        String newVersionDesc = intentThis.getStringExtra(RESP_NEW_VERSION_DESC);
        final String downloadUrl = intentThis.getStringExtra(RESP_DOWNLOAD_URL);
        versionBt = intentThis.getStringExtra("DEV_VER_BT");
        newVersionBt = intentThis.getStringExtra(RESP_NEW_VERSION_BT);
        String newVersionDescBt = intentThis.getStringExtra(RESP_NEW_VERSION_DESC_BT);
        downloadUrlBt = intentThis.getStringExtra(RESP_DOWNLOAD_URL_BT);
        String binSize = intentThis.getStringExtra(RESP_BIN_SIZE);
        
        // The device address goes to the presenter before either version call and before any check
        // runs.
        otaUpdateCheckPresenter = new OtaUpdateCheckPresenter(new OtaUpdateCheckBiz(),this);
        otaUpdateCheckPresenter.setDeviceAddress(deviceAddress);
        version = otaUpdateCheckPresenter.reVerIfNeed(version);
        versionBt = otaUpdateCheckPresenter.reBtVerIfNeed(versionBt);
        LOGGER.debug("VG UPDATE version = " + version + " versionBt = " + versionBt);
        // initView must run before the branch below, because showUpInfo writes straight into the
        // views it looks up.
        initView();
        // isNotBlank treats null, empty and whitespace-only as absent. Example: RESP_NEW_VERSION
        // missing and RESP_NEW_VERSION_BT "1.2" takes this branch, so no network check is made.
        if (StringUtils.isNotBlank(newVersion) || StringUtils.isNotBlank(newVersionBt)) {
            LOGGER.debug("VG UPDATE 强制更新已经检测到，直接显示，不再发起检测");
            showUpInfo(newVersion, newVersionDesc, newVersionBt, newVersionDescBt, binSize);
            otaUpdateCheckPresenter.knownMustUpdate(downloadUrl, downloadUrlBt, newVersionBt);
        } else {
            otaUpdateCheckPresenter.checkUpdate(version,deviceAddress,versionBt);
        }
    }

    private void initView() {
        ll_back = findViewById(R.id.ll_back);
        btn_ota_update = findViewById(R.id.btn_ota_update);
        cur_version_item = findViewById(R.id.cur_version_item);
        new_version_item = findViewById(R.id.new_version_item);
        cur_version = findViewById(R.id.cur_version);
        new_version = findViewById(R.id.new_version);
        newversion_content = findViewById(R.id.newversion_content);
        newVersionSizeTv = findViewById(R.id.newversion_size);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OTAUpdateCheckActivity.this.finish();
            }
        });
        
        // The button only asks the presenter to check the network. Its enabled state is set
        // elsewhere: true by setUpInfoToUi, false by showNoUpInfo.
        btn_ota_update.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                otaUpdateCheckPresenter.checkNetForOta();
            }
        });
    }
    
    

    /**
     * The back key is always consumed. It only closes the screen while ll_back is visible, and
     * showUpInfo hides ll_back, so after a forced update is shown the hardware back key does
     * nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ll_back.isShown()) {
                OTAUpdateCheckActivity.this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void showUpInfo(String newVersion, String newVersionDesc, String newVersionBt,
            String newVersionDescBt, String binSize) {
        // INVISIBLE, not GONE, keeps the back control's layout space while blocking the exit it
        // offers.
        ll_back.setVisibility(View.INVISIBLE);
        setUpInfoToUi(newVersion, newVersionDesc, newVersionBt, newVersionDescBt, binSize);
    }

    /**
     * The Bt block runs first, then the main block; both write the same four views. Example:
     * newVersion "2.0" and newVersionBt "1.5" leave new_version showing "2.0" with the main
     * description and labels. If binSize is blank, the size text keeps its old value. The button
     * is enabled even when both versions are blank.
     */
    private void setUpInfoToUi(String newVersion, String newVersionDesc, String newVersionBt,
            String newVersionDescBt, String binSize) {

        if (StringUtils.isNotBlank(newVersionBt)) {
            cur_version_item.setText(R.string.ota_update_curr_ver_bt);
            cur_version.setText(versionBt);
            new_version_item.setText(R.string.ota_update_new_ver_bt);
            new_version.setText(newVersionBt);
            newversion_content.setText(newVersionDescBt);
        }

        if (StringUtils.isNotBlank(newVersion)) {
            cur_version_item.setText(R.string.ota_update_curr_ver);
            cur_version.setText(version);
            new_version_item.setText(R.string.ota_update_new_ver);
            new_version.setText(newVersion);
            newversion_content.setText(newVersionDesc);
        }

        if (StringUtils.isNotBlank(binSize)) {
            newVersionSizeTv.setText(String.format(
                    getString(R.string.ota_update_update_bin_size), binSize));
        }
        btn_ota_update.setEnabled(true);
    }

    @Override
    public void showNoUpInfo() {
        // With no update, both version fields show the current main version, and the button is
        // disabled so checkNetForOta cannot be reached.
        cur_version_item.setText(R.string.ota_update_curr_ver);
        cur_version.setText(version);
        new_version_item.setText(R.string.ota_update_new_ver);
        new_version.setText(version);
        btn_ota_update.setEnabled(false);
        newversion_content.setText(R.string.ota_update_no_need_up);
    }

    /**
     * Fills the same fields as showUpInfo but leaves the back control visible, so the user can
     * leave without updating.
     */
    @Override
    public void showOptionalUpInfo(String newVersion, String newVersionDesc, String newVersionBt,
            String newVersionDescBt, String binSize) {
        setUpInfoToUi(newVersion, newVersionDesc, newVersionBt, newVersionDescBt, binSize);
    }

	@Override
	public void showErrorInfo(int infoId) {
		// Stored in the shared dialog field that onDestroy dismisses.
		dialog = DialogUtils.msgDialog(this, infoId);
	}

    @Override
    public void showLoadingDialog(int loadingInfo) {
        dialogLoading = DialogUtils.loadingDialog(this, loadingInfo);
    }

	@Override
	public void showErrorInfoExit(int msgId) {
		// The OK button dismisses the dialog and then closes this screen.
		dialog = DialogUtils.msgDialog(this, msgId, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OTAUpdateCheckActivity.this.finish();
            }
        });
	}


    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed here so none outlives this activity's window.
        super.onDestroy();
        DialogUtils.dismissShowingDialog(dialog);
        dismissDialogLoading();
        DialogUtils.dismissShowingDialog(dialogNetCheck);
    }

    @Override
    public void dismissDialogLoading() {
        DialogUtils.dismissShowingDialog(dialogLoading);
    }

    /**
     * Launches the process screen with the presenter's device type, URLs and Bt version. The main
     * version is taken from the new_version text, which is whatever setUpInfoToUi last wrote: the
     * main version when present, otherwise the Bt version.
     */
    @Override
    public void showOtaUpUi() {
        LOGGER.info("showOtaUpUi...");
        Intent intent = new Intent(this, OTAUpdateProcessActivity.class);
        intent.putExtra(OTAUpdateProcessActivity.BUNDLE_DEV_MAC, deviceAddress);
        intent.putExtra(OTAUpdateProcessActivity.BUNDLE_DEV_TYPE, otaUpdateCheckPresenter.getDevType());
        intent.putExtra(OTAUpdateProcessActivity.BUNDLE_DOWN_URL, otaUpdateCheckPresenter.getUrlDownString());
        intent.putExtra(OTAUpdateProcessActivity.BUNDLE_VER_NEW, new_version.getText());
        intent.putExtra(OTAUpdateProcessActivity.BUNDLE_DOWN_URL_BT, otaUpdateCheckPresenter.getUrlDownStringBt());
        intent.putExtra(OTAUpdateProcessActivity.BUNDLE_VER_NEW_BT, otaUpdateCheckPresenter.getNewVerBt());
        startActivity(intent);
        
    }

    @Override
    public void showNotWifiDialog() {
        // The message is the tip text followed by the current size text. Cancel only dismisses the
        // dialog; confirm dismisses it and then calls presenter.startOta.
        dialogNetCheck = DialogUtils.twoBtnDialog(this, getText(R.string.ota_update_update_bin_tip)
                + newVersionSizeTv.getText().toString(), R.string.all_cancel,
                R.string.ota_update_btn_update, DialogUtils.getDialogDismissClick(),
                DialogUtils.getDialogClick(new IDialogClick() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        dialog.dismiss();
                        otaUpdateCheckPresenter.startOta();
                    }
                }), true);
    }
}
