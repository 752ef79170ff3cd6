/*
 * Lets the user choose a six-digit PIN in two secure-keyboard fields, then submits it as a
 * SellCard request together with the card and identity values taken from the launching Intent. The
 * keyboard broadcasts every change to MyReceiver, which enables the finish button only when both
 * entries are six long and their hashes match. setPin runs the request on a worker thread. That
 * thread reports start, result or exception to the main-thread handler as messages, which show the
 * loading and message dialogs and, on result code 0000, open ActivateSuccActivity.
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

import com.csii.powerenter.PEEditText;
import com.csii.powerenter.PEEditTextAttrSet;
import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.SellCardResp;
import com.garbebex.zytpacket.network.exchr.SellCard;
import com.garbebex.zytpacket.ui.utils.AppUtils;
import com.garbebex.zytpacket.ui.utils.DialogUtils;
import com.garbebex.zytpacket.ui.utils.ZytAppManager;

import java.util.Date;

/**
 * 设置密码界面: the PIN chosen here activates the card (SellCard) with the identity that
 * BindInfoActivity checked; success opens ActivateSuccActivity.
 */
public class SetZytPwdActivity extends Activity {

    private static final String TAG = "SetZytPwdActivity";

    /**
     * Message codes the worker thread posts to handler; they only need to differ from one another.
     */
    private static final int SETPIN_START = 5001;
    private static final int SETPIN_END = 5002;
    private static final int SETPIN_EXP = 5003;

    private TextView tv_tip;
    private Button btn_finish;
    private PEEditText pet_pwd_new1;
    private PEEditText pet_pwd_new2;
    private MyReceiver receiver;
    /**
     * Action of the broadcasts MyReceiver listens for; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private String receiveAction = "com.csii.powerenter.action.Send_msg";
    private Dialog loadingDialog;
    private Dialog singleBtnDialog;

    private String cardNo;
    private String userId;
    private String userName;
    private String idCode;
    private String mobile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpwd);
        // Registered with ZytAppManager so a later screen of the flow can close this one by class.
        ZytAppManager.getIns().addActivity(this);
        Intent intent = getIntent();
        // An extra missing from the Intent comes back as null and is passed on to SellCard
        // unchanged.
        cardNo = intent.getStringExtra("cardNo");
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        idCode = intent.getStringExtra("idCode");
        mobile = intent.getStringExtra("mobile");

        receiver = new MyReceiver();
        // Must stay paired with the unregisterReceiver call in onDestroy, which releases it when
        // the activity goes away.
        registerReceiver(receiver, new IntentFilter(receiveAction));

        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pet_pwd_new1 = findViewById(R.id.pet_pwd_new1);
        // Both fields take the same settings from pinAttr and differ only in name.
        pet_pwd_new1.initialize(pinAttr("pwdNew1"));
        AppUtils.setEditTextHintSize(this, pet_pwd_new1, 12, R.string.zyt_setpwd_input_hint);
        pet_pwd_new2 = findViewById(R.id.pet_pwd_new2);
        pet_pwd_new2.initialize(pinAttr("pwdNew2"));
        AppUtils.setEditTextHintSize(this, pet_pwd_new2, 12, R.string.zyt_setpwd_reinput_hint);
        tv_tip = findViewById(R.id.tv_tip);
        btn_finish = findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPin();
            }
        });
    }

    /**
     * Builds the secure keyboard settings for one PIN field; maxLength 6 matches the six-length
     * check in MyReceiver.
     */
    private PEEditTextAttrSet pinAttr(String name) {
        PEEditTextAttrSet attr = new PEEditTextAttrSet();
        attr.name = name;
        attr.maxLength = 6;
        attr.softkbdType = 1;
        attr.kbdRandom = true;
        attr.clearWhenOpenKbd = false;
        return attr;
    }

    private void setPin() {
        // Read on the main thread before the worker starts, so the worker never touches the view.
        // Only the first field is sent, because submit is enabled only when both fields match. The
        // current time in milliseconds is passed to getValue as text.
        final String newPin = pet_pwd_new1.getValue(Long.toString(new Date().getTime()));
        new Thread() {
            public void run() {
                try {
                    // Posted through handler because the loading dialog has to be created on the
                    // main thread.
                    handler.sendEmptyMessage(SETPIN_START);
                    // execute blocks on the network here; its result, which may be null, reaches
                    // the handler as msg.obj.
                    SellCardResp resp = new SellCard(userId, newPin, cardNo, userName, idCode, mobile).execute();
                    handler.sendMessage(handler.obtainMessage(SETPIN_END, resp));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the exception's class name is logged and posted, and the user sees a
                    // generic message.
                    LogManager.getLogUtil().e(TAG, "setPin exp! " + e.getClass().getSimpleName());
                    handler.sendMessage(handler.obtainMessage(SETPIN_EXP, e.getClass().getSimpleName()));
                }
            }
        }.start();
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * handles messages on the main looper, where views and dialogs may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SETPIN_START:
                    loadingDialog = DialogUtils.loadingDialog(SetZytPwdActivity.this, R.string.zyt_msg_loading);
                    break;
                case SETPIN_END:
                    // Closes the loading dialog and any earlier message dialog before the result
                    // is shown.
                    dismissAllDialog();
                    SellCardResp resp = (SellCardResp) msg.obj;
                    if (resp != null && resp.getHead() != null) {
                        // Result code 0000 means success; any other code shows the server's
                        // description text.
                        if ("0000".equals(resp.getHead().getResultCode())) {
                            Intent intent = new Intent(SetZytPwdActivity.this, ActivateSuccActivity.class);
                            // Only the card number is passed on to the success screen.
                            intent.putExtra("cardNo", cardNo);
                            startActivity(intent);
                        } else {
                            singleBtnDialog = DialogUtils.msgDialog(SetZytPwdActivity.this, resp.getHead().getResultDesc());
                        }
                    } else {
                        // A null response, or one without a head, shows the generic empty-response
                        // message.
                        singleBtnDialog = DialogUtils.msgDialog(SetZytPwdActivity.this, R.string.zyt_msg_return_null);
                    }
                    break;
                case SETPIN_EXP:
                    dismissAllDialog();
                    singleBtnDialog = DialogUtils.msgDialog(SetZytPwdActivity.this, R.string.zyt_msg_exp);
                    break;
            }
        }
    };

    /**
     * Dismisses both dialogs so a new message dialog is not stacked on an old one; each field
     * stays null until its first dialog is shown and is passed as is.
     */
    public void dismissAllDialog() {
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate, then calls onDestroy on both PIN fields before
        // the activity itself is destroyed.
        unregisterReceiver(receiver);
        pet_pwd_new1.onDestroy();
        pet_pwd_new2.onDestroy();
        super.onDestroy();
    }

    /**
     * The secure keyboard reports each change; the button is enabled when both PINs are six
     * digits and the same.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only kbdchanged messages are handled; any other PEKbdInfo value is ignored.
            String msg = intent.getExtras().getString("PEKbdInfo");
            if ("kbdchanged".equals(msg)) {
                // The length check comes first: for example, lengths 6 and 4 show the length tip
                // and never reach the hash comparison.
                if (pet_pwd_new1.getLength() < 6 || pet_pwd_new2.getLength() < 6) {
                    tv_tip.setText(R.string.zyt_setpwd_length_error);
                    btn_finish.setEnabled(false);
                } else if (!pet_pwd_new1.getHash().equals(pet_pwd_new2.getHash())) {
                    tv_tip.setText(R.string.zyt_setpwd_input_error);
                    btn_finish.setEnabled(false);
                } else {
                    // Both entries are complete and equal, so the tip is cleared and submit is
                    // enabled.
                    tv_tip.setText("");
                    btn_finish.setEnabled(true);
                }
            }
        }
    }
}
