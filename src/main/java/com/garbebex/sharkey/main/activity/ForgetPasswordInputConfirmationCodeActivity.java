/*
 * Runs the confirmation-code step of password recovery, with the UI acting as a passive view for
 * ConfirmationCodePresenter. The presenter fills in the mobile number and resend countdown, and it
 * receives each code edit so it can enable or disable Next. It then navigates to the
 * password-input screen or back to login, passing nationCode, mobile and randomCode as Intent
 * extras. Resend and Back start or stop the presenter's timer. The screen swaps between a
 * countdown view and a resend button. Dialog callbacks are ignored outside the window between
 * onCreate and onDestroy.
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
import com.garbebex.sharkey.mvp.presenter.ConfirmationCodePresenter;
import com.garbebex.sharkey.mvp.biz.impl.ConfirmationCodeBiz;
import com.garbebex.sharkey.mvp.view.ConfirmationCodeView;
import com.garbebex.sharkeyII.R;

import java.util.Locale;

public class ForgetPasswordInputConfirmationCodeActivity extends BaseActivity implements View.OnClickListener, ConfirmationCodeView {
	
	/**
	 * Action codes for showConfirmDialog that choose what its confirm button repeats: 1 asks for a
	 * new code and 2 verifies the entered code again.
	 */
	private static final int DIALOG_ACTION_FIRST = 1;
	private static final int DIALOG_ACTION_SECOND = 2;
	
	private TextView accountMobileView;
	private TextView randomCodePrompt;
	private MyEditText confirmationCodeInput;
	
	private LinearLayout resendNotClickLayout ;
	private Button resendButton ;
	private TextView resendCountText ;
	private Button nextButton ;
	
	private Dialog promptDialog;
	private Dialog infoDialog;
	private Dialog confirmDialog;
	
	private ConfirmationCodePresenter presenter;
	
	/**
	 * Dialog requests are honoured only while this flag is true, so presenter callbacks that
	 * arrive before the views are ready or after onDestroy show nothing.
	 */
	private boolean attached = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_forget_password_input_confirmation_code_layout);
		
		presenter = new ConfirmationCodePresenter(new ConfirmationCodeBiz(), this);
		
		initViews();
		
		// The flag is set only after initViews, so any dialog the presenter requests during
		// initData or start is skipped.
		attached = true;
	}
	
	private void initViews(){
			
		presenter.initData();
		
		LinearLayout mLlBack = (LinearLayout) findViewById(R.id.ll_back) ;
		mLlBack.setOnClickListener(this) ;
		accountMobileView = (TextView) findViewById(R.id.tv_account_mobile);
		randomCodePrompt = (TextView) findViewById(R.id.tv_random_code_prompt);
		// The display language name is given in the default locale, so this compares against the
		// Chinese name and hides the prompt on devices set to other languages.
		if (!Locale.getDefault().getDisplayLanguage().equals("中文")) {
			randomCodePrompt.setVisibility(View.GONE);
		}
		
		confirmationCodeInput = (MyEditText) findViewById(R.id.met_fogret_password_confirmation_code);
		confirmationCodeInput.addTextChangedListener(new CodeTextWatcher());
		
		resendNotClickLayout = (LinearLayout) findViewById(R.id.resend_confirmation_code_not_click) ;
		resendButton = (Button) findViewById(R.id.resend_confirmation_code_click) ;
		resendButton.setOnClickListener(this) ;
		resendCountText = (TextView) findViewById(R.id.resend_confirmation_code_count) ;
		
		nextButton = (Button) findViewById(R.id.btn_next) ;
		nextButton.setOnClickListener(this) ;
		// Next starts out disabled, and only enableNextButton makes it clickable.
		nextButton.setClickable(false) ;
		
		// The screen opens in the countdown state, and showResendButton later switches it to the
		// resend button.
		showResendCountdown();
		
		presenter.start();
		
	}
	
	/*OnClickListener*/
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.ll_back:
			presenter.stopTimer();
			presenter.backToLogin();
			break;
			
		// The timer is restarted before the new code is requested, and the view goes back to the
		// countdown straight away.
		case R.id.resend_confirmation_code_click:
			presenter.startTimer();
			presenter.requestCode();
			showResendCountdown();
			break;
			
		case R.id.btn_next:
			presenter.verifyCode();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		
		// The timer is stopped before leaving so that it cannot keep updating a screen that is
		// going away.
		presenter.stopTimer();
		presenter.backToLogin();
		
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		
		// The flag is cleared before the framework tears down the window, so dialog calls that
		// arrive late are dropped.
		attached = false;
		
		super.onDestroy();
	}
	
	@Override
	public Intent getLaunchIntent() {
		// Lets the presenter read the extras this screen was started with.
		return getIntent();
	}
	
	
	/*ConfirmationCodeView*/
	
	@Override
	public void navigateToLogin(String nationCode, String mobile) {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("nationCode", nationCode);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
		
		finish();
	}

	@Override
	public void navigateToPasswordInput(final String nationCode, final String mobile, final String randomCode) {
		Intent intent = new Intent(this, ForgetPasswordInputPasswordActivity.class);
		intent.putExtra("nationCode", nationCode);
		intent.putExtra("mobile", mobile);
		intent.putExtra("randomCode", randomCode);
		startActivity(intent);
		
		// This screen is finished so that Back from the password screen does not return to code
		// entry.
		finish();
	}

	@Override
	public void enableNextButton() {
		// The background and clickability change together, so the button's look always matches
		// whether it accepts taps.
		nextButton.setBackgroundResource(R.drawable.selector_button_blue_radius);
		nextButton.setClickable(true);
	}

	@Override
	public void disableNextButton() {
		nextButton.setBackgroundResource(R.drawable.btn_blue_bg_not_available_radius);
		nextButton.setClickable(false);
	}
	
	@Override
	public void showResendButton() {
		// INVISIBLE keeps both views' space in the layout, so swapping between countdown and
		// resend does not shift the screen.
		resendNotClickLayout.setVisibility(View.INVISIBLE) ;
		resendButton.setVisibility(View.VISIBLE) ;
	}
	
	@Override
	public void showResendCountdown() {
		resendButton.setVisibility(View.INVISIBLE) ;
		resendNotClickLayout.setVisibility(View.VISIBLE) ;
	}
	
	@Override
	public int getCodeLength() {
		return confirmationCodeInput.length();
	}
	
	@Override
	public String getCode() {
		return confirmationCodeInput.getText().toString();
	}

	@Override
	public void setCode(String code) {
		confirmationCodeInput.setText(code);
		// Moves the cursor to the end of the text that was just set.
		confirmationCodeInput.setSelection(confirmationCodeInput.length());
	}

	@Override
	public void setAccountMobile(String accountMobile) {
		accountMobileView.setText(accountMobile);
	}

	@Override
	public void setResendCount(String count) {
		resendCountText.setText(count);
	}
	
	@Override
	public void showInfoDialog(int resId) {
		if (attached) {
			// Each call replaces the stored reference, so dismissDialogs can close only the most
			// recent info dialog.
			infoDialog = DialogUtils.showInfoDialog(
					this, 
					resId);
		}
	}
	
	@Override
	public void showErrorDialog(int resId) {
		if (attached) {
			promptDialog = DialogUtils.showErrorDialog(
					this, 
					resId);
		}
	}

	@Override
	public void showConfirmDialog(int titleResId, int messageResId, int buttonResId, final int action) {
		if (attached) {
			confirmDialog = DialogUtils.showConfirmDialog(
					this, 
					titleResId,
					messageResId,
					buttonResId,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							
							// The confirm button dismisses the dialog and then repeats the step
							// chosen by the action, and any other action value only closes it.
							switch (action) {
							case DIALOG_ACTION_FIRST:
								presenter.requestCode();
								break;
								
							case DIALOG_ACTION_SECOND:
								presenter.verifyCode();
								break;

							default:
								break;
							}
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
	}

	@Override
	public void dismissDialogs() {
		// Closes the last dialog of each kind, one reference for each of the three fields.
		DialogUtils.dismissShowingDialog(infoDialog);
		DialogUtils.dismissShowingDialog(promptDialog);
		DialogUtils.dismissShowingDialog(confirmDialog);
	}
	
	
	/*CodeTextWatcher*/
	
	class CodeTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// This runs after every edit, including the setText inside setCode, so a code filled
			// in by the presenter also triggers this check.
			presenter.onCodeChanged();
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
