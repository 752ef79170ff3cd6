/*
 * Drives the confirmation-code step of password recovery: it shows the account's mobile number,
 * takes the typed code, offers a resend button with a countdown, and opens SetPwdActivity with the
 * number and code. The activity is a passive view for
 * ForgetPasswordInputConfirmationCodePresenter. It forwards clicks, text edits and back presses to
 * the presenter. The presenter calls back through the IForgetPasswordInputConfirmationCodeView
 * methods to toggle buttons, fill text, show dialogs and navigate. The isActivity flag gates
 * dialog creation, and the presenter's timer is stopped on every exit path this class handles.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.ForgetPasswordInputConfirmationCodeBiz;
import com.garbebex.sharkey.mvp.presenter.ForgetPasswordInputConfirmationCodePresenter;
import com.garbebex.sharkey.mvp.view.IForgetPasswordInputConfirmationCodeView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener ,IForgetPasswordInputConfirmationCodeView {

    private static final Logger LOGGER = LoggerFactory.getLogger(FindPwdActivity.class.getSimpleName());
    /**
     * These request codes are what showTwoBtnDialog's confirm button switches on to pick the
     * presenter action to retry, so the presenter must pass 1 or 2 as request.
     */
    private static final int request_confirm_code = 1 ;
    private static final int next = 2 ;
    private Button btn_next;
    private Button btnResend;
    private TextView tv_account_mobile;
    private MyEditText met_fogret_password_confirmation_code;
    private ForgetPasswordInputConfirmationCodePresenter fpiccPresenter;
    private Dialog loadingDialog;
    private Dialog singleBtnDialog;
    private Dialog twoBtnDialog;

    /**
     * This is true only from the end of onCreate until onDestroy, and the three show-dialog
     * methods do nothing while it is false.
     */
    private boolean isActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        // The presenter must exist before init runs, because init calls into it immediately.
        fpiccPresenter = new ForgetPasswordInputConfirmationCodePresenter(new ForgetPasswordInputConfirmationCodeBiz(),this);
        init();
        // This is set after init, so any dialog the presenter asks for during init is silently
        // skipped.
        isActivity = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void init(){
        // This runs before any view field is assigned, so it must not reach the view setters that
        // depend on those fields.
        fpiccPresenter.getData();
        LinearLayout linearLayout = findViewById(R.id.ll_back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is stopped before finishing so the timer stops driving
                // setCountDownText on this screen.
                fpiccPresenter.stopTimer();
                FindPwdActivity.this.finish();
            }
        });

        tv_account_mobile = findViewById(R.id.tv_account_mobile);

        met_fogret_password_confirmation_code = findViewById(R.id.met_fogret_password_confirmation_code);
        met_fogret_password_confirmation_code.addTextChangedListener(new EditChangedListener());

        btnResend = findViewById(R.id.resend_confirmation_code_click);
        btnResend.setOnClickListener(this);

        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);

        //初始化按键背景状态
        setBtnNextNotAvailable();
        // Both buttons start disabled, and only the presenter's callbacks turn them back on.
        setBtnResendNotAvailable();

        // This is called last so the presenter's callbacks find every view bound and in its
        // disabled starting state.
        fpiccPresenter.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.resend_confirmation_code_click:
                // The countdown starts before the request, and the resend button stays disabled
                // until the presenter calls setBtnResendAvailable.
                fpiccPresenter.startTimer();
                fpiccPresenter.requestConfirmationCode();
                setBtnResendNotAvailable();
                break;
            case R.id.btn_next:
                fpiccPresenter.next();
                break;
            case R.id.ll_back:
                fpiccPresenter.stopTimer();
                break;

        }
    }
    @Override
    public void onBackPressed() {
        // The timer is stopped here too, because the system back key bypasses the ll_back
        // listener.
        fpiccPresenter.stopTimer();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // This is cleared before super, so presenter callbacks arriving after destruction create
        // no dialogs.
        isActivity = false;
        super.onDestroy();
    }

    /**
     * Only afterTextChanged does work: every edit makes the presenter re-read the field through
     * getEmtConfirmationCodeLength and getEmtConfirmationCodeText.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            fpiccPresenter.emtListener();
        }
    }

    @Override
    public Intent initData() {
        // The presenter gets the launching intent's extras through this method.
        return getIntent();
    }

    @Override
    public void toForgetPasswordInputPasswordActivity(String nationCode, String mobile, String confirmCode) {
        // The code travels under the key "randomCode", and this activity is not finished, so it
        // stays on the back stack.
        Intent tofiPwdAct = new Intent(FindPwdActivity.this,SetPwdActivity.class);
        tofiPwdAct.putExtra("nationCode",nationCode);
        tofiPwdAct.putExtra("mobile",mobile);
        tofiPwdAct.putExtra("randomCode",confirmCode);
        FindPwdActivity.this.startActivity(tofiPwdAct);
    }

    @Override
    public void setBtnNextAvailable() {
        // Clickability and styling change together, so a gray button never accepts taps.
        btn_next.setClickable(true);
        btn_next.setBackgroundResource(R.drawable.selector_btnlevel2);
        btn_next.setTextColor(getResources().getColorStateList(R.color.selector_btntextlevel2));
    }

    @Override
    public void setBtnNextNotAvailable() {
        btn_next.setClickable(false);
        btn_next.setBackgroundResource(R.drawable.btnlevel2_unusable);
        btn_next.setTextColor(getResources().getColor(R.color.textgray));
    }

    @Override
    public void setBtnResendAvailable() {
        btnResend.setClickable(true);
        // This replaces the countdown label that setCountDownText left on the button.
        btnResend.setText(R.string.account_register_input_confirmation_code_resend);
        btnResend.setBackgroundResource(R.drawable.selector_btnlevel2_small);
        btnResend.setTextColor(getResources()
                .getColorStateList(R.color.selector_btntextlevel2));
    }

    @Override
    public void setBtnResendNotAvailable() {
        btnResend.setClickable(false);
        btnResend.setBackgroundResource(R.drawable.btnlevel2_small_unusable);
        btnResend.setTextColor(getResources().getColor(R.color.textgray));
    }

    @Override
    public int getEmtConfirmationCodeLength() {
        return met_fogret_password_confirmation_code.length();
    }

    @Override
    public String getEmtConfirmationCodeText() {
        return met_fogret_password_confirmation_code.getText().toString();
    }

    /**
     * 回显验证码
     */
    @Override
    public void setEmtConfirmationCodeText(String confirmationCode) {
        met_fogret_password_confirmation_code.setText(confirmationCode);
        // The cursor moves to the end of the echoed code so further typing appends to it.
        met_fogret_password_confirmation_code.setSelection(met_fogret_password_confirmation_code.length());
    }

    /**
     * 设置手机号
     */
    @Override
    public void setAccountMobile(String mobile) {
        tv_account_mobile.setText(mobile);
    }

    @Override
    public void setCountDownText(String str) {
        // For example, a str of "60" shows "60" directly followed by the can-resend string, with
        // no separator added.
        btnResend.setText(str + getString(R.string.account_register_can_resend));

        LOGGER.debug("发送验证码倒计时"+str);
    }


    @Override
    public void showLoadingDialog(int msgResid) {
        if (isActivity){
            // Each dialog is kept in a field so dismissAllDialog can close it, and a newer dialog
            // of the same kind replaces the stored reference.
            loadingDialog = DialogUtils.loadingDialog(FindPwdActivity.this,msgResid);
        }
    }
    @Override
    public void showSingleBtnDialog(int msgResid) {
        if (isActivity){
            singleBtnDialog = DialogUtils.msgDialog(this,msgResid);
        }
    }

    @Override
    public void showTwoBtnDialog(int msgResid, int rightBtnResid,int leftBtnResid, final int request) {
        if (!isActivity){
            return;
        }
        twoBtnDialog = DialogUtils.twoBtnDialog(FindPwdActivity.this,
                msgResid,
                rightBtnResid,
                leftBtnResid,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button dismisses the dialog and then reruns the action named
                        // by request; any value other than 1 or 2 only dismisses.
                        dialog.dismiss();
                        switch (request){
                            case request_confirm_code:
                                fpiccPresenter.requestConfirmationCode();
                                break;
                            case next:
                                fpiccPresenter.next();
                                break;
                        }

                    }
                }, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                true);
    }

    @Override
    public void dismissAllDialog() {
        // All three fields are handed over, including any dialog never shown.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
        DialogUtils.dismissShowingDialog(twoBtnDialog);
    }

}
