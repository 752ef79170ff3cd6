/*
 * Lets the user change a six-digit payment password for the card given in the "cardNo" extra,
 * using three PEEditText keyboard fields for the old PIN, the new PIN and its repeat. A broadcast
 * receiver registered in onCreate rechecks the fields on each keyboard change and sets the tip
 * text and the finish button to match. Tapping finish reads the old and new values and runs a
 * PwEdit request on a worker thread, which posts start, end or exception messages to the handler
 * so dialogs are shown and cleared on the UI thread. Result code "0000" closes the screen with a
 * toast; any other result shows a message dialog.
 */
package com.garbebex.zytpacket.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.csii.powerenter.PEEditText;
import com.csii.powerenter.PEEditTextAttrSet;
import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.PwEditResp;
import com.garbebex.zytpacket.network.exchr.PwEdit;
import com.garbebex.zytpacket.ui.utils.AppUtils;
import com.garbebex.zytpacket.ui.utils.DialogUtils;

import java.util.Date;

/**
 * 修改支付密码
 *
 */
public class ModifyPwdActivity extends Activity {
    /**
     * Message codes sent from the worker thread in modifyPin to handler; the switch in
     * handleMessage tells them apart by value.
     */
    private static final String TAG = "ModifyPwdActivity";
    private static final int MODIFYPIN_START = 4001; //开始
    private static final int MODIFYPIN_END = 4002;  //结束
    private static final int MODIFYPIN_EXP = 4003;  //异常

    private TextView tv_tip;
    private Button btn_finish;
    private PEEditText pet_pwd_old;
    private PEEditText pet_pwd_new1;
    private PEEditText pet_pwd_new2;

    /**
     * Registered in onCreate and unregistered in onDestroy; it is where the three length checks
     * and the match check run.
     */
    private MyReceiver receiver;
    /**
     * Only broadcasts with this action reach MyReceiver, so the input checks run only when such a
     * broadcast arrives.
     */
    private String receiveAction = "com.csii.powerenter.action.Send_msg";//广播的action
    private Dialog loadingDialog;            //加载提示框
    private Dialog singleBtnDialog;          //提示框

    /**
     * Card number from the launching intent, passed unchanged to PwEdit; it is null if the extra
     * is absent.
     */
    private String cardNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        Intent fromActivityIntent = getIntent();
        cardNo = fromActivityIntent.getStringExtra("cardNo");
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiveAction);
        // Registered before initView, but onReceive is delivered on the main thread and cannot run
        // until onCreate returns, so the PEEditText fields it reads are set by then.
        registerReceiver(receiver, filter);
        initView();
    }

    private void initView() {
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pet_pwd_old = findViewById(R.id.pet_pwd_old);
        // maxLength 6 matches the getLength() < 6 checks in MyReceiver, so a field counts as
        // complete only when it is full.
        PEEditTextAttrSet attr_old = new PEEditTextAttrSet();
        //设置控件的name
        attr_old.name = "pwdOld";
        //设置键盘的最大长度
        attr_old.maxLength = 6;
        //设置软键盘类型
        attr_old.softkbdType = 1;
        //设置键盘是否随机，为true表示键盘上的键值随机排列，为false表示不随机
        attr_old.kbdRandom = true;
        //设置点击编辑框时是否清除原来的内容
        attr_old.clearWhenOpenKbd = false;

        //初始化PEEditText
        pet_pwd_old.initialize(attr_old);
        // Applies the hint at text size 12; the same call follows each field with that field's own
        // hint string.
        AppUtils.setEditTextHintSize(ModifyPwdActivity.this, pet_pwd_old, 12, R.string.zyt_modifypwd_input_old);

        pet_pwd_new1 = findViewById(R.id.pet_pwd_new1);
        PEEditTextAttrSet attr_new1 = new PEEditTextAttrSet();
        //设置控件的name
        attr_new1.name = "pwdNew1";
        //设置键盘的最大长度
        attr_new1.maxLength = 6;
        //设置软键盘类型
        attr_new1.softkbdType = 1;
        //设置键盘是否随机，为true表示键盘上的键值随机排列，为false表示不随机
        attr_new1.kbdRandom = true;
        //设置点击编辑框时是否清除原来的内容
        attr_new1.clearWhenOpenKbd = false;

        //初始化PEEditText
        pet_pwd_new1.initialize(attr_new1);
        AppUtils.setEditTextHintSize(ModifyPwdActivity.this, pet_pwd_new1, 12, R.string.zyt_setpwd_input_hint);

        pet_pwd_new2 = findViewById(R.id.pet_pwd_new2);
        PEEditTextAttrSet attributeSet = new PEEditTextAttrSet();
        //设置控件的name
        attributeSet.name = "pwdNew2";
        //设置键盘的最大长度
        attributeSet.maxLength = 6;
        //设置软键盘类型
        attributeSet.softkbdType = 1;
        //设置键盘是否随机，为true表示键盘上的键值随机排列，为false表示不随机
        attributeSet.kbdRandom = true;
        //设置点击编辑框时是否清除原来的内容
        attributeSet.clearWhenOpenKbd = false;

        //初始化PEEditText
        pet_pwd_new2.initialize(attributeSet);
        AppUtils.setEditTextHintSize(ModifyPwdActivity.this, pet_pwd_new2, 12, R.string.zyt_setpwd_reinput_hint);

        tv_tip = findViewById(R.id.tv_tip);
        // Besides modifyPin, which turns it off while its request runs, only MyReceiver changes
        // the enabled state of this button, so modifyPin runs only after the last keyboard change
        // passed every check.
        btn_finish = findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyPin();
            }
        });
    }

    /**
     * 修改支付密码
     */
    private void modifyPin() {
        // strTime is the current time in milliseconds as a decimal string, and the parse and
        // reformat on the next line gives back the same digits, e.g. "12345" stays "12345".
        String strTime = new Date().getTime() + "";
        strTime = Long.toString(Long.valueOf(strTime));
        // Both values are read with the same strTime argument; the repeat field is never sent and
        // only takes part in the match check in MyReceiver.
        final String oldPin = pet_pwd_old.getValue(strTime);
        final String newPin = pet_pwd_new1.getValue(strTime);
        // Off until the result arrives, so a second tap cannot send another request.
        btn_finish.setEnabled(false);
        // The PwEdit request runs off the main thread, and every outcome comes back to the main
        // thread as a message to handler.
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Queued before the request starts, so the loading dialog appears while
                    // execute() is running.
                    handler.sendEmptyMessage(MODIFYPIN_START);
                    PwEdit pwEdit = new PwEdit(oldPin, newPin, cardNo);
                    PwEditResp pwEditResp = pwEdit.execute();
                    Message msg = Message.obtain();
                    msg.what = MODIFYPIN_END;
                    msg.obj = pwEditResp;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception from building or running PwEdit lands here; the handler then
                    // shows the generic zyt_msg_exp text and turns the button back on.
                    e.printStackTrace();
                    LogManager.getLogUtil().e(TAG, "modifyPin exp! " + e.getClass().getSimpleName());
                    Message msg = Message.obtain();
                    msg.what = MODIFYPIN_EXP;
                    msg.obj = e.getClass().getSimpleName();
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses the main looper and
     * handleMessage runs where the dialogs and btn_finish may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MODIFYPIN_START:
                    showLoadingDialog(R.string.zyt_msg_loading);
                    break;
                case MODIFYPIN_END:
                    // Both result cases dismiss the loading dialog and turn btn_finish back on,
                    // undoing the disable in modifyPin.
                    dismissAllDialog();
                    btn_finish.setEnabled(true);
                    PwEditResp pwEditResp = (PwEditResp) msg.obj;
                    // A null response or one without a head shows the zyt_msg_return_null dialog;
                    // with a head, only result code "0000" counts as success and any other code
                    // shows the result description.
                    if (pwEditResp != null && pwEditResp.getHead() != null) {
                        if (!"0000".equals(pwEditResp.getHead().getResultCode())) {
                            showSingleBtnDialog(pwEditResp.getHead().getResultDesc());
                        } else {
                            // The toast uses the application context because the activity is
                            // already finishing at this point.
                            finish();
                            Toast.makeText(ModifyPwdActivity.this.getApplicationContext(), R.string.zyt_modifypwd_succ, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        showSingleBtnDialog(R.string.zyt_msg_return_null);
                    }
                    break;
                case MODIFYPIN_EXP:
                    dismissAllDialog();
                    btn_finish.setEnabled(true);
                    String expMsg = getString(R.string.zyt_msg_exp);
                    showSingleBtnDialog(expMsg);
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate, then lets each PEEditText run its own onDestroy
        // before super.onDestroy().
        unregisterReceiver(receiver);
        pet_pwd_old.onDestroy();
        pet_pwd_new1.onDestroy();
        pet_pwd_new2.onDestroy();
        super.onDestroy();
    }

    /**
     * 广播接收器
     *
     */
    public class MyReceiver extends BroadcastReceiver {
        public MyReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a "kbdchanged" value of the PEKbdInfo extra starts the checks; any other value
            // leaves the tip and button as they are.
            Bundle bundle = intent.getExtras();
            String msg = bundle.getString("PEKbdInfo");
            //键盘内容发生变化时校验输入
            if (msg.equals("kbdchanged")) {
                // The checks run in order and the first failure sets the tip and disables the
                // button, e.g. old 6 digits, new 6, repeat 4 stops at the third branch with
                // zyt_setpwd_length_error.
                if (pet_pwd_old.getLength() < 6) {
                    tv_tip.setText(R.string.zyt_modifypwd_old_length_error);
                    btn_finish.setEnabled(false);
                } else if (pet_pwd_new1.getLength() < 6) {
                    tv_tip.setText(R.string.zyt_setpwd_length_error);
                    btn_finish.setEnabled(false);
                } else if (pet_pwd_new2.getLength() < 6) {
                    tv_tip.setText(R.string.zyt_setpwd_length_error);
                    btn_finish.setEnabled(false);
                } else if (!pet_pwd_new1.getHash().equals(pet_pwd_new2.getHash())) {
                    tv_tip.setText(R.string.zyt_setpwd_input_error);
                    btn_finish.setEnabled(false);
                } else {
                    tv_tip.setText("");
                    btn_finish.setEnabled(true);
                }
            }
        }
    }

    /**
     * 显示加载对话框
     *
     * @param msgId 加载提示语资源ID
     */
    public void showLoadingDialog(int msgId) {
        // Keeps the returned dialog so dismissAllDialog can close it; a later call replaces the
        // reference.
        loadingDialog = DialogUtils.loadingDialog(this, msgId);
    }

    /**
     * 显示单个提交按钮的对话框
     */
    public void showSingleBtnDialog(String msg) {
        singleBtnDialog = DialogUtils.msgDialog(this, msg);
    }

    /**
     * 显示单个提交按钮
     *
     * @param msgId 提示语资源ID
     */
    public void showSingleBtnDialog(int msgId) {
        singleBtnDialog = DialogUtils.msgDialog(this, msgId);
    }

    /**
     * 关闭所有对话框
     */
    public void dismissAllDialog() {
        // Called at the start of both result cases so neither the loading dialog nor an earlier
        // message dialog stays on screen.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
    }
}
