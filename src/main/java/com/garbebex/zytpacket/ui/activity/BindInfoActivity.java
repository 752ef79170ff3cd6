/*
 * Collects a name, an 18-character ID number and a mobile number, submits them with the card
 * number on a worker thread, and opens SetZytPwdActivity with all of them when the reply succeeds.
 * The worker thread never touches views; it posts BINDINFO_START, BINDINFO_END or BINDINFO_EXP to
 * the handler, which runs on the main thread, shows or dismisses dialogs and re-enables the next
 * button. The activity registers itself with ZytAppManager so a later screen can close it.
 */
package com.garbebex.zytpacket.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.garbebex.zytpacket.R;
import com.garbebex.zytpacket.log.LogManager;
import com.garbebex.zytpacket.network.entity.AuthResp;
import com.garbebex.zytpacket.network.exchr.Auth;
import com.garbebex.zytpacket.ui.utils.AppUtils;
import com.garbebex.zytpacket.ui.utils.DialogUtils;
import com.garbebex.zytpacket.ui.utils.ZytAppManager;
import com.garbebex.zytpacket.utils.SystemOsTool;

/**
 * 绑定信息界面
 */
public class BindInfoActivity extends Activity {

    private final static String TAG = "BindInfoActivity";

    /**
     * Message codes the worker posts to the handler: START shows the loading dialog, END carries
     * the AuthResp (possibly null), EXP reports a thrown exception.
     */
    private final static int BINDINFO_START = 1001;
    private final static int BINDINFO_END = 1002;
    private final static int BINDINFO_EXP = 1003;

    private String cardNo;      //中原通卡卡号
    private Button btn_next;   //下一步按钮
    private EditText et_idnum;  //证件号码
    private EditText et_name;   //姓名
    private EditText et_mobile; //手机号
    /**
     * Copied from the text fields when the request is sent and read later by the handler, so the
     * values forwarded to the password screen are the ones submitted, even if a field was edited
     * meanwhile.
     */
    private String idCode;      //证件号码
    private String userName;    //用户姓名
    private String mobile;      //手机号码
    private Dialog loadingDialog;  //加载圈
    private Dialog singleBtnDialog; //弹窗

    /**
     * Built on the main thread with no looper argument, so it binds to the main looper and
     * handleMessage runs there, which is what allows the dialog and button changes below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BINDINFO_START:
                    showLoadingDialog(R.string.zyt_msg_loading);
                    break;
                case BINDINFO_END:
                    // The button is re-enabled whatever the outcome, so the user can retry after a
                    // failed or empty reply.
                    dismissAllDialog();
                    btn_next.setEnabled(true);
                    AuthResp authResp = (AuthResp)msg.obj;
                    //返回结果
                    if (authResp != null && authResp.getHead() != null) {
                        if ("0000".equals(authResp.getHead().getResultCode())) {
                            //跳到设置密码界面
                            String userId = authResp.getBody().getUserId();
                            Intent intent = new Intent(BindInfoActivity.this, SetZytPwdActivity.class);
                            intent.putExtra("cardNo", cardNo);
                            intent.putExtra("userId", userId);
                            intent.putExtra("userName", userName);
                            intent.putExtra("idCode", idCode);
                            intent.putExtra("mobile", mobile);
                            LogManager.getLogUtil().e(TAG, "idCode set");
                            startActivity(intent);
                        } else {
                            LogManager.getLogUtil().e(TAG, authResp.getHead().getResultDesc());
                            showSingleBtnDialog(authResp.getHead().getResultDesc());
                        }
                    } else {
                        showSingleBtnDialog(R.string.zyt_msg_return_null);
                    }
                    break;
                case BINDINFO_EXP:
                    // Reached for any exception thrown while sending or executing the request; the
                    // user sees a fixed message rather than the exception details.
                    dismissAllDialog();
                    btn_next.setEnabled(true);
                    String expMsg = BindInfoActivity.this.getString(R.string.zyt_msg_exp);
                    showSingleBtnDialog(expMsg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindinfo);
        // Registered so that ActivateSuccActivity can close this screen through ZytAppManager once
        // activation is done.
        ZytAppManager.getIns().addActivity(this);
        cardNo = getIntent().getStringExtra("cardNo");

        //返回按钮事件
        ((LinearLayout) findViewById(R.id.ll_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //证件类型Spinner控件
        String[] idTypes = new String[]{getString(R.string.zyt_bindinfo_idCard)};
        Spinner spinner = findViewById(R.id.spinner_idType);
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this, R.layout.zyt_item_spinner_bindinfo, idTypes);
        arr_adapter.setDropDownViewResource(R.layout.zyt_item_spinner_drop); //下拉框样式
        spinner.setAdapter(arr_adapter);

        //证件号码EditText控件
        et_idnum = findViewById(R.id.et_idnum);
        // Each field gets its own EditListener, but every listener checks all three fields, so a
        // change in any one re-evaluates the whole form.
        et_idnum.addTextChangedListener(new EditListener());
        AppUtils.setEditTextHintSize(this, et_idnum, 12, R.string.zyt_bindinfo_idCode_hint);

        //姓名EditText控件
        et_name = findViewById(R.id.et_name);
        et_name.addTextChangedListener(new EditListener());
        AppUtils.setEditTextHintSize(this, et_name, 12, R.string.zyt_bindinfo_name_hint);

        //手机号码EditText控件
        et_mobile = findViewById(R.id.et_mobile);
        et_mobile.addTextChangedListener(new EditListener());
        AppUtils.setEditTextHintSize(this, et_mobile, 12, R.string.zyt_bindinfo_mobile_hint);

        //下一步按钮事件
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindInfo();
            }
        });
    }

    /**
     * 绑定信息，在后台线程中提交身份信息
     */
    private void bindInfo() {

        // The device number and the three field values are read here on the main thread, because
        // the worker thread below must not read from views.
        final String deviceNum = SystemOsTool.getIMEI(this);
        userName = et_name.getText().toString();
        idCode =  et_idnum.getText().toString();
        mobile = et_mobile.getText().toString();
        // Off until the result arrives, so a second tap cannot send another request.
        btn_next.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // START is queued before the blocking execute() call, so the loading dialog
                    // appears while the worker waits for the reply or an exception.
                    handler.sendEmptyMessage(BINDINFO_START);
                    AuthResp resp = new Auth(deviceNum, userName, idCode, mobile, cardNo).execute();
                    // Message.obtain takes a message from the shared pool instead of allocating a
                    // new one each time.
                    Message msg = Message.obtain();
                    msg.what = BINDINFO_END;
                    msg.obj = resp;
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogManager.getLogUtil().e(TAG, "bindInfo exp! "+e.getClass().toString());
                    Message msg = Message.obtain();
                    msg.what = BINDINFO_EXP;
                    msg.obj = e.getClass().toString();
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 弹出加载等待圈
     * @param msgId
     */
    public void showLoadingDialog(int msgId) {
        // Replaces the stored reference, so only the most recently shown loading dialog is tracked
        // for dismissAllDialog.
        loadingDialog = DialogUtils.loadingDialog(this, msgId);
    }

    /**
     * 显示仅有一个确认按钮的弹框
     * @param msg
     */
    public void showSingleBtnDialog(String msg) {
        singleBtnDialog = DialogUtils.msgDialog(this, msg);
    }

    /**
     * 显示仅有一个确认按钮的弹框
     * @param msgResId
     */
    public void showSingleBtnDialog(int msgResId) {
        singleBtnDialog = DialogUtils.msgDialog(this, msgResId);
    }

    /**
     * 关闭所有弹框
     */
    public void dismissAllDialog() {
        // Closes both tracked dialogs, so a reply never leaves the loading dialog or an older
        // message dialog behind the new one.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
    }

    /**
     * Form check run after every edit of any field.
     */
    class EditListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, a 17-character ID number keeps the button disabled even when the name
            // and mobile are filled; an 18-character one with both others non-empty enables it.
            if (et_idnum.length()==18 && et_name.length()>0 && et_mobile.length()>0) {
                btn_next.setEnabled(true);
            } else {
                btn_next.setEnabled(false);
            }
        }
    }
}
