/*
 * Runs the last step of the password reset, where the new password is typed twice. The view only
 * reports field contents and shows what the presenter decides. Each edit to either field calls
 * presenter.onPasswordChanged, which answers through the prompt and enable or disable callbacks.
 * Complete calls presenter.submit, which ends in a dialog or in one of the two navigate methods.
 * All decisions stay in PasswordPresenter, and this class holds no state of its own except view
 * and dialog references.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.garbebex.sharkey.mvp.presenter.PasswordPresenter;
import com.garbebex.sharkey.mvp.biz.impl.PasswordBiz;
import com.garbebex.sharkey.mvp.view.PasswordView;
import com.garbebex.sharkeyII.R;

/**
 * Final reset step: the new password is entered twice, and the presenter checks length and match
 * before submitting. The nationCode, mobile and randomCode extras are carried through either exit.
 */
public class ForgetPasswordInputPasswordActivity extends BaseActivity
        implements View.OnClickListener, PasswordView {

    /**
     * firstPromptView shows either the re-enter hint or the length error, and secondPromptView
     * shows only the mismatch error.
     */
    private TextView firstPromptView;
    private TextView secondPromptView;
    private MyEditText passwordInput;
    private MyEditText repasswordInput;
    private Button completeButton;

    /**
     * Each field keeps the latest dialog of its kind. A second show call replaces the reference,
     * so dismissDialogs closes only the newest of each kind.
     */
    private Dialog errorDialog;
    private Dialog infoDialog;
    private Dialog confirmDialog;

    private PasswordPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.account_forget_password_input_password_layout);
		
		presenter = new PasswordPresenter(new PasswordBiz(), this);
		
		initViews();
	}
	
	private void initViews(){
			
		// Runs before any view field below is assigned. A view callback made during initData would
		// find these fields still null.
		presenter.initData();
		LinearLayout mLlBack = (LinearLayout) findViewById(R.id.back) ;
		mLlBack.setOnClickListener(this) ;
		firstPromptView = (TextView) findViewById(R.id.prompt_info1);
		secondPromptView = (TextView) findViewById(R.id.prompt_info2);
		
		passwordInput = (MyEditText) findViewById(R.id.input_password);
		// Both fields share one presenter hook. Editing either one rechecks length and match
		// together.
		passwordInput.addTextChangedListener(new PasswordTextWatcher());
		
		repasswordInput = (MyEditText) findViewById(R.id.reinput_password);
		repasswordInput.addTextChangedListener(new PasswordTextWatcher());
		
		completeButton = (Button) findViewById(R.id.input_password_complete);
		completeButton.setOnClickListener(this);
		// Complete starts disabled and becomes clickable only through enableCompleteButton.
		completeButton.setClickable(false);
	}
	
	/*OnClickListener*/
	
	@Override
	public void onClick(View v) {
		
		// Ids other than back and complete fall through to default and are ignored.
		switch(v.getId()){
		case R.id.back:
			presenter.goBack();
			break;
			
		case R.id.input_password_complete:
			presenter.submit();
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// Unlike the code screen, super runs before the presenter's goBack here.
		super.onBackPressed();
		
		presenter.goBack();
	}
	
	
	@Override
	public Intent getLaunchIntent() {
		// Returns the Intent that started this activity, so code working through PasswordView can
		// reach it without an Activity reference.
		return getIntent();
	}
	
	
	/*PasswordView*/
	
	@Override
	public int getPasswordLength() {
		// Counts untrimmed text while getPassword trims. For "  abc  " this returns 7, but
		// getPassword returns "abc" (3).
		return passwordInput.length();
	}
	
	@Override
	public String getPassword() {
		// Leading and trailing whitespace is removed, so the presenter compares trimmed values.
		return passwordInput.getText().toString().trim();
	}

	@Override
	public int getRepasswordLength() {
		// Like getPasswordLength, this counts the untrimmed text, including any spaces.
		return repasswordInput.length();
	}
	
	@Override
	public String getRepassword() {
		return repasswordInput.getText().toString().trim();
	}

	@Override
	public void enableCompleteButton() {
		completeButton.setBackgroundResource(R.drawable.selector_button_blue_radius);
		// The click listener is attached once in initViews, so this only changes the background
		// and whether clicks reach it.
		completeButton.setClickable(true);
	}

	@Override
	public void disableCompleteButton() {
		completeButton.setBackgroundResource(R.drawable.btn_blue_bg_not_available_radius);
		completeButton.setClickable(false);
	}

	@Override
	public void showReinputPrompt() {
		// Dark grey replaces the red that showLengthError may have left on the same view, so the
		// hint never appears in error colour.
		firstPromptView.setTextColor(Color.DKGRAY);
		firstPromptView.setText(getString(R.string.account_reinput_new_password_info1));
	}
	
	@Override
	public void showLengthError() {
		firstPromptView.setTextColor(Color.RED);
		firstPromptView.setText(getString(R.string.account_input_password_toast_less6));
	}
	
	@Override
	public void clearMismatchPrompt() {
		// Only the text is cleared. The red colour remains until showMismatchError sets it again.
		secondPromptView.setText("");
	}
	
	@Override
	public void showMismatchError() {
		secondPromptView.setTextColor(Color.RED);
		secondPromptView.setText(getString(R.string.account_input_password_toast_not_equal));
	}
	
	@Override
	public void showInfoDialog(int resId) {
		// The returned dialog is stored so dismissDialogs can close it later.
		infoDialog = DialogUtils.showInfoDialog(
				this, 
				resId);
	}

	@Override
	public void showErrorDialog(int resId) {
		errorDialog = DialogUtils.showErrorDialog(
				this, 
				resId);
	}
	
	@Override
	public void showConfirmDialog(int titleResId, int messageResId, int buttonResId) {
		// The final true argument is passed through to DialogUtils unchanged.
		confirmDialog = DialogUtils.showConfirmDialog(
				this, 
				titleResId,
				messageResId,
				buttonResId,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
						// Confirming the dialog resubmits with the current field values.
						presenter.submit();
					}
				},
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				},
				true);
	}

	@Override
	public void dismissDialogs() {
		// A field can still be null here if its dialog was never shown.
		DialogUtils.dismissShowingDialog(infoDialog);
		DialogUtils.dismissShowingDialog(errorDialog);
		DialogUtils.dismissShowingDialog(confirmDialog);
	}
	
	@Override
	public void navigateToLogin(String nationCode, String mobile, String password) {
		// The new password goes to login as an extra, together with nationCode and mobile.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("nationCode", nationCode);
		intent.putExtra("mobile", mobile);
		intent.putExtra("password", password);
		startActivity(intent);
		// Finishing keeps this screen off the back stack once login opens.
		finish();
	}
	
	@Override
	public void navigateToConfirmationCode(final String nationCode, final String mobile, final String randomCode) {
		// Opens a new confirmation-code screen with the same three extras and finishes this one.
		// Since that screen finishes itself on success, the flow can go back and forth between the
		// two.
		Intent intent = new Intent(this, ForgetPasswordInputConfirmationCodeActivity.class);
		intent.putExtra("nationCode", nationCode);
		intent.putExtra("mobile", mobile);
		intent.putExtra("randomCode", randomCode);
		startActivity(intent);
		finish();
	}
	
	
	/*PasswordTextWatcher*/
	
	class PasswordTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			
			// Fires after every change to either field, including programmatic setText, so the
			// presenter re-evaluates both fields on each keystroke.
			presenter.onPasswordChanged();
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
