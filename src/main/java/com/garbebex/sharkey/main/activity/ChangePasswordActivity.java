/*
 * Collects the old, new and confirmation passwords and hands submission to a
 * ChangePasswordPresenter built with this activity as its view. Text watchers on all three fields
 * keep the submit button enabled only while every field holds text, and a tap on it calls the
 * presenter's confirm(). The dialog methods are how results come back: a no-button loading dialog
 * stays up until dissmissNoButtonDialog closes it, and a two-button dialog's right button either
 * retries confirm or clears the stored login and opens LoginActivity.
 */
package com.garbebex.sharkey.main.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbebex.sharkey.confmanager.bean.TokenConf;
import com.garbebex.sharkey.confmanager.bean.UserIdConf;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.CustomDialog;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.dialog.SingleBtnRemindCustomDialog;
import com.garbebex.sharkey.mvp.biz.impl.ChangePasswordBiz;
import com.garbebex.sharkey.mvp.presenter.ChangePasswordPresenter;
import com.garbebex.sharkey.mvp.view.IChangePasswordView;
import com.garbebex.sharkeyII.R;

/**
 * Change-password screen. The presenter reads the three fields through the view interface and
 * drives the prompt text and dialogs shown here.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, IChangePasswordView {

    /**
     * These are request codes passed to showTwoButtonDialog. Only confirm and checkTokenFailed
     * have a branch for the right button there.
     */
    public static final int confirm = 1 ;
    public static final int old_paeeword_error = 2 ;
    private static final int checkTokenFailed = 3;

    /**
     * Submit button. Its enabled state and text color are always changed together, by initView at
     * start and by EditChangedListener on each edit.
     */
    private Button mBtnNext ;
    private EditText mEdtOldPassword ;
    private EditText mEdtNewPassword ;
    private EditText mEdtConfirmPassword ;
    /**
     * Written by setPromptInfo and emptied by EditChangedListener.
     */
    private TextView mPromptInfo ;
    /**
     * Obtained once in init and used only by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager manager;
    /**
     * Assigned only in showNoButtonDialog, so dissmissNoButtonDialog must follow a
     * showNoButtonDialog call.
     */
    private LoadingNoButtonDialog loadingNoButtonDialog;
    /**
     * Created in init, so it exists before any click can reach onClick or the dialog buttons.
     */
    private ChangePasswordPresenter iChangePasswordPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks it up.
        setContentView(R.layout.activity_changepwd);
        // init runs before initView, so the presenter and input manager already exist when the
        // listeners are attached.
        init();
        initView();
    }

    private void init(){
        manager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity fills both of the first two constructor arguments, and a new
        // ChangePasswordBiz is created for each activity instance.
        iChangePasswordPresenter = new ChangePasswordPresenter(this, this, new ChangePasswordBiz());
    }
    private void initView() {
        LinearLayout backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);

        mEdtOldPassword = findViewById(R.id.old_password);
        // Each field gets its own EditChangedListener instance. Every instance checks all three
        // fields directly, so they all act the same.
        mEdtOldPassword.addTextChangedListener(new EditChangedListener());

        mEdtNewPassword = findViewById(R.id.new_password);
        mEdtNewPassword.addTextChangedListener(new EditChangedListener());

        mEdtConfirmPassword = findViewById(R.id.confirm_password);
        mEdtConfirmPassword.addTextChangedListener(new EditChangedListener());

        mPromptInfo = findViewById(R.id.prompt_info);

        mBtnNext = findViewById(R.id.btn_change_password_complete);
        mBtnNext.setOnClickListener(this);
        // Starts disabled with gray text, the same state EditChangedListener sets while any field
        // is empty.
        mBtnNext.setEnabled(false);
        mBtnNext.setTextColor(getResources().getColor(R.color.textgray));
        // The checkbox is held only as a local, and its listener is the only code that reacts to
        // it.
        CheckBox mCheckBox = findViewById(R.id.checkbox);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One checkbox shows or masks all three fields together. Checked means plain text
                // and unchecked means masked.
                if (isChecked) {
                    mEdtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mEdtConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEdtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mEdtConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change_password_complete:
                // Reachable only while all three fields hold text, because mBtnNext is disabled
                // otherwise.
                iChangePasswordPresenter.confirm();
                break;
            case R.id.ll_back:
                // Same exit path as onBackPressed, both going through backMyActivity.
                this.backMyActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is reached only for touches no child view consumed, so tapping blank space hides
        // the keyboard. The window-token check skips the call when nothing focused is attached.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Returns the default result, so this override only adds the keyboard hiding.
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // backMyActivity calls finish() before the default back handling runs.
        backMyActivity();
        super.onBackPressed();
    }

    @Override
    public String getOldPasswordText() {
        // Returns the text as typed, without trimming, so leading or trailing spaces are part of
        // the value.
        return mEdtOldPassword.getText().toString();
    }

    @Override
    public int getNewPasswordLength() {
        // Counts characters of the current text, so an entry of "abc123" gives 6.
        return mEdtNewPassword.length();
    }

    @Override
    public int getConfirmPasswordLength() {
        return mEdtConfirmPassword.length();
    }

    @Override
    public void setPromptInfo( String string) {
        mPromptInfo.setText(string);
    }

    @Override
    public String getNewPasswordText() {
        // Untrimmed like getOldPasswordText, so comparing it with getConfirmPasswordText is exact,
        // spaces included.
        return mEdtNewPassword.getText().toString();
    }

    @Override
    public String getConfirmPasswordText() {
        return mEdtConfirmPassword.getText().toString();
    }

    @Override
    public void showNoButtonDialog(int msrResId) {
        // The dialog cannot be cancelled by touch or back, so it stays until
        // dissmissNoButtonDialog runs. The field keeps only the most recently shown dialog.
        LoadingNoButtonDialog.Builder loadDialg = new LoadingNoButtonDialog.Builder(this);
        loadDialg.setMessage(msrResId);
        loadingNoButtonDialog = loadDialg.create();
        loadingNoButtonDialog.show();
        loadingNoButtonDialog.setCanceledOnTouchOutside(false);
        loadingNoButtonDialog.setCancelable(false);
    }

    @Override
    public void dissmissNoButtonDialog() {
        loadingNoButtonDialog.dismiss();
    }

    @Override
    public void showTwoButtonDialog(int msgResid ,int rightBtnResid,int leftBtnResid,final int request ) {
        // A new builder and dialog are made on every call, so repeated calls stack separate
        // dialogs.
        CustomDialog.Builder dialog = new CustomDialog.Builder(ChangePasswordActivity.this);
        dialog.setMessage(msgResid);

        dialog.setRightButton(rightBtnResid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request code decides what the right button does, while the left button only
                // dismisses.
                switch (request) {
                    case confirm:
                        dialog.dismiss();
                        // Dismiss first, then run confirm again as a retry.
                        iChangePasswordPresenter.confirm();
                        break;
                    case checkTokenFailed:
                        dialog.dismiss();
                        // Saving empty user id and token values clears the stored login before
                        // LoginActivity opens. finish() keeps this screen off the back stack.
                        UserIdConf userIdConf = new UserIdConf();
                        userIdConf.setValue("");
                        userIdConf.save();
                        TokenConf tokenConf = new TokenConf();
                        tokenConf.setValue("");
                        tokenConf.save();
                        ChangePasswordActivity.this.startActivity(new Intent(ChangePasswordActivity.this,LoginActivity.class));
                        ChangePasswordActivity.this.finish();
                        break;
                }

            }
        });
        // The left button dismisses for every request code, including codes that have no
        // right-button case.
        dialog.setLeftButton(leftBtnResid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // No reference is kept, so this class cannot close the dialog later. Only the dialog's own
        // handling, such as its buttons, closes it.
        dialog.create().show();
    }

    @Override
    public void showSingleButtonDialog(int msgResId,int btnTextResId) {
        SingleBtnRemindCustomDialog.Builder dialog = new SingleBtnRemindCustomDialog.Builder(ChangePasswordActivity.this);
        dialog.setMessage(msgResId);
        dialog.setButton(btnTextResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Like the two-button dialog, it is built fresh and not stored, and its one button only
        // dismisses.
        dialog.create().show();
    }

    @Override
    public void backMyActivity() {
        // Called from the back-layout click and from onBackPressed.
        this.finish();
    }

    /**
     * Inner, not static, so it can read the enclosing activity's three fields and button.
     */
    class EditChangedListener implements TextWatcher {

        /**
         * Only afterTextChanged does work. This callback and onTextChanged are left empty.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit in any of the three fields clears the previous prompt message.
            mPromptInfo.setText("");
            // length() counts characters, so spaces alone satisfy this check.
            if ((mEdtOldPassword.length() > 0)
                && (mEdtNewPassword.length() > 0)
                && (mEdtConfirmPassword.length() > 0)) {
                // Example: old "a", new "b" and confirm "c" give lengths 1, 1 and 1, so the button
                // turns enabled with white text. Deleting "c" leaves confirm at length 0, and the
                // else branch disables it again.
                mBtnNext.setEnabled(true);
                mBtnNext.setTextColor(getResources().getColor(R.color.white));
            } else {
                mBtnNext.setEnabled(false);
                mBtnNext.setTextColor(getResources().getColor(R.color.textgray));
            }
        }
    }
}
