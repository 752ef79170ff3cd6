/*
 * Collects a new password twice and hands every check to ForgetPasswordInputPasswordPresenter.
 * Each edit in either field calls the presenter's onTextListener. The view methods this class
 * implements are the hooks the presenter uses to read both fields, switch the complete button
 * between usable and unusable, set or clear the shared red prompt, and show or dismiss dialogs.
 * The complete button, and the confirm button of the two-button dialog, both call
 * inputPasswordComplete. toLoginActivity ends the flow by opening the login screen and finishing
 * this one. The presenter must exist before init runs, because init calls it first.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.view.MyEditText;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.biz.impl.ForgetPasswordInputPasswordBiz;
import com.garbebex.sharkey.mvp.presenter.ForgetPasswordInputPasswordPresenter;
import com.garbebex.sharkey.mvp.view.IForgetPasswordInputPasswordView;
import com.garbebex.sharkeyII.R;

/**
 * 实现功能：设置新密码
 */
public class SetPwdActivity extends BaseActivity implements View.OnClickListener,
        IForgetPasswordInputPasswordView{
    private ForgetPasswordInputPasswordPresenter fpipPresenter;
    private Button mBtnComplete;
    private TextView mPromptInfo2;
    
    private MyEditText mEdtInputPassWord;//第一次输入密码
    private MyEditText mEdtReInputPassWord;//第二次输入密码
    
    /**
     * Each stays null until its matching show method runs, and is replaced on every later show.
     */
    private Dialog loadingDialog;
    private Dialog singleBtnDialog;
    private Dialog twoBtnDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_forget_password_input_password_layout);
        fpipPresenter = new ForgetPasswordInputPasswordPresenter(new ForgetPasswordInputPasswordBiz(), this);
        // The presenter is created before init, which calls fpipPresenter.getData first.
        init();
    }
    
    private void init(){
        // This runs before any view field is assigned. Anything it triggers that touches
        // mBtnComplete, mPromptInfo2 or the edit fields at this point would find them null.
        fpipPresenter.getData();
        findViewById(R.id.ll_back).setOnClickListener(this);
        mPromptInfo2 = findViewById(R.id.prompt_info2);
        
        mEdtInputPassWord = findViewById(R.id.input_password);
        mEdtInputPassWord.addTextChangedListener(new EditChangedListener());
        
        mEdtReInputPassWord = findViewById(R.id.reinput_password);
        // Both fields share one kind of watcher. Every edit in either field asks the presenter to
        // re-check and toggle the complete button.
        mEdtReInputPassWord.addTextChangedListener(new EditChangedListener());
        
        mBtnComplete = findViewById(R.id.input_password_complete);
        mBtnComplete.setOnClickListener(this);
        // Starts disabled until the presenter enables it from the text checks.
        mBtnComplete.setClickable(false);
        // Applies the gray unusable styling along with the unclickable state, so the button looks
        // and acts disabled from the start.
        setBtnCompleteNotAvailable();
        
        CheckBox seePassWord = findViewById(R.id.checkbox);

        seePassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   
        	  
            @Override  
            public void onCheckedChanged(CompoundButton buttonView,  
                    boolean isChecked) {  
                // Visibility is switched for both fields together so they always show the same
                // way.
                if(isChecked){  
                    //设置EditText文本为可见的  
                	mEdtInputPassWord.setTransformationMethod(HideReturnsTransformationMethod.  
                            getInstance());
                	mEdtReInputPassWord.setTransformationMethod(HideReturnsTransformationMethod.  
                            getInstance()); 
                }else{  
                    //设置EditText文本为隐藏  
                	mEdtInputPassWord.setTransformationMethod(PasswordTransformationMethod.  
                            getInstance()); 
                	mEdtReInputPassWord.setTransformationMethod(PasswordTransformationMethod.  
                            getInstance()); 
                }  
            }  
        });  
    }
    
    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.input_password_complete:
                // Clicks arrive here only while setBtnCompleteAvailable has left the button
                // clickable.
                fpipPresenter.inputPasswordComplete();
                break;
            case R.id.ll_back:
                // The back row closes the screen without setting a result.
                finish();
                break;
        }
    }
    
    @Override
    public Intent initData() {
        // Hands the launching intent to the presenter as its input data.
        return getIntent();
    }

    @Override
    public int getPasswordLength() {
        // Counts the raw text, while getPasswordText trims spaces from both ends.
        return mEdtInputPassWord.length();
    }

    @Override
    public String getPasswordText() {
        return mEdtInputPassWord.getText().toString().trim();
    }
    
    @Override
    public int getPassword2Length() {
        // Like getPasswordLength, this counts raw characters, so " abc " gives 5 here while
        // getPassword2Text returns "abc" with length 3.
        return mEdtReInputPassWord.length();
    }

    @Override
    public String getPassword2Text() {
        return mEdtReInputPassWord.getText().toString().trim();
    }

    @Override
    public void setBtnCompleteAvailable() {
        mBtnComplete.setBackgroundResource(R.drawable.selector_btnlevel1);
        mBtnComplete.setTextColor(getResources().getColor(R.color.white));
        // This must stay paired with the styling above so the button looks usable exactly when it
        // accepts clicks.
        mBtnComplete.setClickable(true);
    }

    @Override
    public void setBtnCompleteNotAvailable() {
        mBtnComplete.setBackgroundResource(R.drawable.btnlevel1_unusable);
        mBtnComplete.setTextColor(getResources().getColor(R.color.textgray));
        mBtnComplete.setClickable(false);
    }

    @Override
    public void setPromptInfo1() {
        // Both prompts share the prompt_info2 view, so a later message replaces an earlier one.
        mPromptInfo2.setTextColor(Color.RED);
        mPromptInfo2.setText(getString(R.string.account_input_password_toast_less6));
    }

    /**
     * Left empty. Because both prompts share one view, clearing happens only through
     * setPromptInfo2Nomarl.
     */
    @Override
    public void setPromptInfo1Nomarl() {
    }
    
    @Override
    public void setPromptInfo2Nomarl() {
        // Clears whichever message the shared prompt view holds.
        mPromptInfo2.setText("");
    }
    
    @Override
    public void setPromptInfo2() {
        mPromptInfo2.setTextColor(Color.RED);
        // Uses the same red color and view as setPromptInfo1, so only one of the two messages is
        // visible at a time.
        mPromptInfo2.setText(getString(R.string.account_input_password_toast_not_equal));
    }
    
    @Override
    public void showLoadingDialog(int resourseId) {
        // Each show replaces the stored reference, so dismissAllDialog only reaches the latest
        // dialog of each kind.
        loadingDialog = DialogUtils.loadingDialog(this, resourseId);
    }

    @Override
    public void showSingleBtnDialog(int resourseId) {
        // The reference is stored so dismissAllDialog can close this message dialog later.
        singleBtnDialog = DialogUtils.msgDialog(this, resourseId);
    }

    @Override
    public void showTwoBtnDialog(int titleId, int messageId, int okBtnId) {
    	twoBtnDialog = DialogUtils.twoBtnDialog(this, titleId, messageId, okBtnId, new DialogInterface.OnClickListener(){
    		@Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                // The confirm button runs the same complete action again.
                fpipPresenter.inputPasswordComplete();
            }
    	}, new DialogInterface.OnClickListener (){
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    
                    // Cancel only closes the dialog and does not change the fields or the button.
                    dialogInterface.dismiss();
            }
        }, true);
        
    }

    @Override
    public void dismissAllDialog() {
        // Each of the three stored references is passed in, even when that dialog was never shown
        // and is still null.
        DialogUtils.dismissShowingDialog(loadingDialog);
        DialogUtils.dismissShowingDialog(singleBtnDialog);
        DialogUtils.dismissShowingDialog(twoBtnDialog);
    }

    @Override
    public void toLoginActivity(String accountNumber, String countryCode, String password) {
        Toast.makeText(this,
                R.string.account_password_back,
                Toast.LENGTH_SHORT).show();
        final Intent intent = new Intent(this, LoginActivity.class);
        // The login screen gets three extras under the keys nationCode, mobile and password, so it
        // must read those same key names.
        intent.putExtra("nationCode",accountNumber);
        intent.putExtra("mobile", countryCode);
        intent.putExtra("password", password);
        startActivity(intent);
        // Finishing removes this screen, so going back from login does not return here.
        finish();
    }
    
    
    /**
     * Only afterTextChanged is used; the other two callbacks are required by TextWatcher.
     */
    class EditChangedListener implements TextWatcher{

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after each change to either field, including changes made by code. The
            // presenter then re-reads both fields through the getters.
            fpipPresenter.onTextListener();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            
        }
        
    }

}
