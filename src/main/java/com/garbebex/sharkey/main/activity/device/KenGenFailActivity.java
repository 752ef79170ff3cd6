/*
 * Shows the message that generating the communication key failed and closes the activity when the
 * user presses the dialog's button. The activity sets no layout of its own, and
 * requestWindowFeature runs before any content is added, as Android requires; onDestroy closes the
 * dialog if it is still open.
 */
package com.garbebex.sharkey.main.activity.device;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkeyII.R;

/***************************************************
 * 密钥交换失败界面
 ***************************************************/

public class KenGenFailActivity extends BaseActivity {
    private Dialog keyFailDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showFailDial();
    }

    /**
     * 展示错误对话框
     */
    @SuppressWarnings("deprecation")
    private void showFailDial(){
        // The button dismisses the dialog before finishing the activity, so the dialog is not left
        // attached to a closing window.
        keyFailDialog = DialogUtils.msgDialog(this,R.string.device_gen_comm_key_fail,false, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                KenGenFailActivity.this.finish();
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.dismissShowingDialog(keyFailDialog);
    }

}
