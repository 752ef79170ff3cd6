/*
 * First profile setup step. Tapping male or female opens UserInfoActivity with userSex "0" or "1".
 * Skip goes straight to device selection when Bluetooth is enabled. Otherwise it shows a tip whose
 * confirm opens MainActivity and closes this screen. Back is routed through the same skip logic.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garbebex.sharkey.main.activity.device.SelectDeviceActivity;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.utils.BlUtils;
import com.garbebex.sharkeyII.MainActivity;
import com.garbebex.sharkeyII.R;

public class UserSexActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Kept so onDestroy can hand it to DialogUtils; null until the Bluetooth tip is shown.
     */
    private Dialog dialogTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_user_sex_layout);
        initView();
    }

    private void initView() {
        ImageView male = findViewById(R.id.iv_male);
        ImageView female = findViewById(R.id.iv_female);
        RelativeLayout pass = findViewById(R.id.rl_pass);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
        pass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_male://0：男 1：女
                // These codes are what UserInfoActivity forwards as userSex.
                goNextPage("0");
                break;
            case R.id.iv_female:
                goNextPage("1");
                break;
            case R.id.rl_pass:
                onPassClick();
                break;
        }
    }

    /**
     * This screen is not finished, so back from the info screen returns here.
     */
    private void goNextPage(String sex) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("userSex", sex);
        startActivity(intent);
    }

    private void onPassClick() {
        // Bluetooth state is checked at tap time, not when the screen opens.
        if (BlUtils.isBleEnable()) {//蓝牙已打开
            Intent intent = new Intent(this, SelectDeviceActivity.class);
            // Same whereFrom value that UserInfoActivity.toScanDevUi sends.
            intent.putExtra("whereFrom", "whereFromUserInfo");//从用户信息进入绑定设备界面
            startActivity(intent);
            // Finished after starting device selection, so back from there does not return here.
            finish();
        } else {//蓝牙未打开
            dialogTip = DialogUtils.msgDialog(this, R.string.account_register_bluetooth_close, false, DialogUtils.getDialogClick(new IDialogClick() {
                @Override
                public void onClick(DialogInterface dialog) {
                    dialog.dismiss();
                    startActivity(new Intent(UserSexActivity.this, MainActivity.class));
                    // Both MainActivity start and finish happen only when the tip is confirmed,
                    // not when it is shown.
                    finish();
                }
            }));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissShowingDialog(dialogTip);
    }

    @Override
    public void onBackPressed() {
        // Back also acts as skip. The default handling only runs when Bluetooth is on; with it
        // off this screen stays open so the tip can be shown. The same navigation then runs.
        if (BlUtils.isBleEnable()) {
            super.onBackPressed();
        }
        onPassClick();
    }
}
