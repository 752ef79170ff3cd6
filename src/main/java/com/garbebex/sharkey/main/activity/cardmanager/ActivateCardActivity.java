/*
 * Activates a card with a typed message code. onCreate looks up the widgets, then creates the
 * presenter and hands it the launching intent. From then on, taps are forwarded to the presenter
 * through click. The presenter calls back through the view interface methods to enable or relabel
 * the get-code button, read the typed code, show toasts and dialogs, and close the screen.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.cardmanager.ActivateCardPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IActivateCardView;
import com.garbebex.sharkeyII.R;

public class ActivateCardActivity extends BaseActivity implements IActivateCardView {
	private ActivateCardPresenter mActivateCardPresenter;
	private EditText mEtMsgCode;
	private Button mBtnGetMsg;
	private Dialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate);
		initView();
		// The widgets are looked up before the presenter is built and given the intent, so any
		// view callback made during initData already finds mBtnGetMsg and mEtMsgCode set.
		mActivateCardPresenter = new ActivateCardPresenter(this, this);
		mActivateCardPresenter.initData(getIntent());
	}

	private void initView() {
		mEtMsgCode = findViewById(R.id.card_activate_et_msg_code);
		mBtnGetMsg = findViewById(R.id.card_activate_btn_get_msg_code);
	}

	/**
	 * Dispatches taps by view id. Back closes the screen, the two buttons delegate to the
	 * presenter, and any other id is ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.card_activate_iv_back:
			finish();
			break;
		case R.id.card_activate_btn_get_msg_code:
			mActivateCardPresenter.getMsgCode();
			break;
		case R.id.card_activate_btn_activate_now:
			mActivateCardPresenter.activateCard();
			break;
		default:
								break;
		}
	}

	@Override
	public void setGetMsgBtnEnable(boolean enable) {
		mBtnGetMsg.setEnabled(enable);		
	}

	@Override
	public void setMsgBtnText(String text) {
		mBtnGetMsg.setText(text);
	}

	@Override
	public String getMsgCode() {
		return mEtMsgCode.getText().toString();
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLoadingDialog(int msgId) {
		// The returned dialog is kept so that dismisLoadingDialog can close it later.
		// dismisLoadingDialog expects this method to have run first.
		mLoadingDialog = DialogUtils.loadingDialog(this, this.getString(msgId));
	}

	@Override
	public void dismisLoadingDialog() {
		mLoadingDialog.dismiss();
	}

	@Override
	public void showTipDialog(String msg) {
		DialogUtils.msgDialog(this, msg);
	}

	@Override
	public void showChangeDefaultDialog() {
		// Labels are resource ids. The first listener dismisses the dialog and closes this screen.
		// The second dismisses it and asks the presenter to change the default card. The trailing
		// false is passed on to DialogUtils unchanged.
		DialogUtils.twoBtnDialog(this, R.string.card_set_default, R.string.card_cancel, R.string.card_change, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}, new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mActivateCardPresenter.changeDefCard();
			}
		}, false);
	}

	@Override
	public void finishSelf() {
		finish();		
	}

}
