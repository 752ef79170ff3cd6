/*
 * Screen that offers to install an app and reports the progress of that install. onCreate builds
 * the view, registers with EventBus and asks the presenter to refresh the install state. Each
 * UnionPayAppInstallEvent triggers the same refresh. The presenter answers through the view
 * methods: it shows or hides the install button, sets the tip, locks back navigation with a
 * spinner, shows loading dialogs, and shows a message dialog whose dismissal calls exitUP. The
 * EventBus registration is undone in onDestroy.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbebex.sharkey.eventbus.unionpay.UnionPayAppInstallEvent;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.cardmanager.BankCardApplyPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IBankCardApplyView;
import com.garbebex.sharkeyII.R;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankCardApplyActivity extends BaseActivity implements IBankCardApplyView {
	private BankCardApplyPresenter mBankCardApplyPresenter;
	private TextView mTvImstallTip;

	private static final Logger LOGGER = LoggerFactory.getLogger(BankCardApplyActivity.class.getSimpleName());
	private final int MSG_REQUEST_CODE = 1001;
	private LoadingNoButtonDialog  loadingDialog;
	private RelativeLayout rlBack;
	private boolean canBack = true;
	private ProgressBar progressBar;
	private Button mBtnInstall;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_apply);
		initView();
		canBack = true;
		EventBus.getDefault().register(this);
		// The presenter's refresh is called here once and again on each install event. The
		// activity's own onResume does not call it.
		mBankCardApplyPresenter.onResume();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * EventBus finds this method by its onEventMainThread name and runs it on the UI thread, so
	 * the presenter can update views from here.
	 */
	public void onEventMainThread(final UnionPayAppInstallEvent unionPayAppInstallEvent) {
		LOGGER.debug("receives the event unionPayAppInstall");
		mBankCardApplyPresenter.onResume();
	}

	private void initView() {
		// The presenter is created before any widget lookup, so it exists by the time onCreate
		// calls it.
		mBankCardApplyPresenter = new BankCardApplyPresenter(this, this);
		mTvImstallTip = findViewById(R.id.card_apply_tv_install_tip);
		mBtnInstall = findViewById(R.id.card_apply_btn_install);
		rlBack= findViewById(R.id.rl_installup_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		progressBar = findViewById(R.id.pb_init_bank);
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.card_apply_btn_install:
			mBankCardApplyPresenter.startInstall();
			break;
		default:
								break;
		}
	}

	@Override
	public void setInstallBtnVisible(boolean visible) {
		if (visible) {
			mBtnInstall.setVisibility(View.VISIBLE);
		} else {
			mBtnInstall.setVisibility(View.GONE);
		}
	}

	@Override
	public void setInstallText(String tip) {
		mTvImstallTip.setText(tip);
	}

	@Override
	public void showMsgDialog(int msgId) {
		// However the dialog closes, the dismiss listener runs and tells the presenter to exitUP.
		DialogUtils.msgDialog(this, getString(msgId)).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				dialogInterface.dismiss();
				mBankCardApplyPresenter.exitUP();
			}
		});
	}

	@Override
	public void setBackBtnEnable(boolean enable) {
		// Only false is acted on. Once disabled, the back area and the back key stay blocked and
		// the spinner stays visible for the rest of this activity's life.
		if(!enable){
			canBack = false;
			rlBack.setEnabled(enable);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finishSelf(){
		finish();
	}

	@Override
	public void showLoadingDialog(int msgId) {
		// The cast relies on DialogUtils.loadingDialog returning a LoadingNoButtonDialog. The
		// dialog is kept so that dismissLoadingDialog can close it.
		loadingDialog = (LoadingNoButtonDialog) DialogUtils.loadingDialog(this, getString(msgId));
		loadingDialog.show();
	}

	@Override
	public void dismissLoadingDialog() {
		loadingDialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		// The back key does nothing after setBackBtnEnable(false) has run.
		if(canBack){
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
