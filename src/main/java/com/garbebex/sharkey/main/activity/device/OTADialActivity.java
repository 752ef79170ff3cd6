/*
 * Shows an OTA failure message for one device and, when the user confirms with a network
 * available, opens OTAUpdateCheckActivity and closes itself. The device MAC and the two version
 * strings come in through the extras named by the BUNDLE_ constants and are passed on unchanged
 * under different keys. Without a network, confirming shows a second message and leaves this
 * activity open so the user can press again.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

/***************************************************
 * OTA对话框页面
 ***************************************************/

public class OTADialActivity extends BaseActivity {

    /**
     * Extra keys callers must use to start this activity; a missing extra leaves its field null,
     * and that null is passed on to the next screen.
     */
    public static final String BUNDLE_DEV_MAC = "deviceMac";
    public static final String BUNDLE_VER = "deviceVer";
    public static final String BUNDLE_VER_BT = "deviceVerBt";

    private Dialog otaFailDialog;
    private Dialog netErrorDialog;

    private String mac;
    private String ver;
    private String verBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent i = getIntent();
        mac = i.getStringExtra(BUNDLE_DEV_MAC);
        ver = i.getStringExtra(BUNDLE_VER);
        verBt = i.getStringExtra(BUNDLE_VER_BT);
        showFailDial();
    }

    /**
     * 展示OTA失败对话框
     */
    private void showFailDial(){
        otaFailDialog = DialogUtils.msgDialog(this,R.string.ota_update_found_ota_fail,false,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The network is checked on every press, so a retry after the
                                // connection returns goes on to the update check.
                                if(!NetworkUtils.isNetworkAvailable()){
                                    showNetError();
                                } else {
                                    // The next screen is started before this one finishes, so the
                                    // user moves straight from the message to the update check.
                                    showOtaCheckUi(ver,mac,verBt);
                                    dialog.dismiss();
                                    OTADialActivity.this.finish();
                                }
                            }
                        });

    }

    /**
     *  显示网络异常界面
     */
    private void showNetError(){
        // Only closes itself; the failure dialog and this activity stay so the user can try again.
        netErrorDialog = DialogUtils.msgDialog(this,R.string.no_network_to_open,false,
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissShowingDialog(otaFailDialog);
        DialogUtils.dismissShowingDialog(netErrorDialog);
    }

    /** 展示ota更新界面
    * 
    * @param ver  当前设备版本
    * @param mac  当前设备mac
    * @param verBt  当前设备蓝牙版本
    * 
    */
   private void showOtaCheckUi(String ver,String mac, String verBt){
       // The receiving screen reads DEV_MAC, DEV_VER and DEV_VER_BT, not the BUNDLE_ keys this
       // activity accepts.
       Intent intent = new Intent(OTADialActivity.this,
               OTAUpdateCheckActivity.class);
       intent.putExtra("DEV_MAC", mac);
       intent.putExtra("DEV_VER", ver);
       intent.putExtra("DEV_VER_BT", verBt);
       startActivity(intent);
   }
}
