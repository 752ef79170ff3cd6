/*
 * Shows the login-or-register entry screen and passes each button click to an AccountPresenter
 * that it builds in onCreate and releases in onDestroy. The presenter answers through the
 * IAccountView methods by opening LoginActivity or RegisterActivity and closing this screen, or by
 * showing a two-button prompt. Choosing retry in that prompt repeats the same presenter call.
 * Pressing Back first finishes every activity tracked by ActivityStack.
 */
package com.garbebex.sharkey.main.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garbebex.sharkey.main.base.ActivityStack;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.main.utils.IDialogClick;
import com.garbebex.sharkey.mvp.presenter.AccountPresenter;
import com.garbebex.sharkey.mvp.biz.impl.AccountBiz;
import com.garbebex.sharkey.mvp.view.IAccountView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry screen offering login or registration. Clicks go to the presenter, which calls back
 * through IAccountView to navigate or show a retry prompt.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener, IAccountView {

	private static final Logger log = LoggerFactory.getLogger(AccountActivity.class.getSimpleName());
	
	private AccountPresenter presenter;
	/**
	 * Holds only the most recent prompt. Each showPrompt call overwrites it, so closeAllDialog
	 * closes just the last one.
	 */
	private Dialog dialog;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The presenter is released after the activity's own teardown, so it must not be used once
		// this screen is destroyed.
		presenter.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before any content is set, so this call
		// has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_main_layout);
		
		// The presenter is built before the click listeners are bound, so a click can never reach
		// a null presenter.
		presenter = new AccountPresenter(new AccountBiz(), this);
		
		bindClickListeners();
	}

	private void bindClickListeners() {
		((Button) findViewById(R.id.login)).setOnClickListener(this);
		((Button) findViewById(R.id.register)).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.login:
			presenter.loginBtn();
			break;
			
		case R.id.register:
			presenter.registerBtn();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishes every activity held in ActivityStack before the default Back handling closes
		// this one.
		ActivityStack.getInstance().finishAll();
		
		super.onBackPressed();
	}
	
	@Override
	public void toLogin() {
		log.debug("toLogin... ");
		
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing here keeps the entry screen out of the back stack once the user moves on.
		finish();
	}
	
	@Override
	public void toRegister() {
		log.debug("toRegister... ");
		
		startActivity(new Intent(this, RegisterActivity.class));
		finish();
	}
	
	@Override
	public void showDialogLogin() {
		showPrompt(new IDialogClick() {
			
			@Override
			public void onClick(DialogInterface dialog) {
				// The prompt is dismissed before the retry so that any new prompt the presenter
				// shows is not stacked on top of this one.
				dialog.dismiss();
				
				presenter.loginBtn();
			}
		});
	}
	
	@Override
	public void showDialogRegister() {
		showPrompt(new IDialogClick() {
			
			@Override
			public void onClick(DialogInterface dialog) {
				dialog.dismiss();
				
				presenter.registerBtn();
			}
		});
	}
	
	private void showPrompt(IDialogClick callback) {
		// Retry runs the given callback through DialogUtils.getDialogClick, and Cancel only
		// dismisses the prompt.
		dialog = DialogUtils.twoBtnDialog(
				this, 
				R.string.account_prompt_info4, 
				R.string.all_again,
				R.string.all_cancel,
				DialogUtils.getDialogClick(callback),
				DialogUtils.getDialogDismissClick(),
				true);
	}
	
	@Override
	public void closeAllDialog() {
		DialogUtils.dismissShowingDialog(dialog);
	}
}
