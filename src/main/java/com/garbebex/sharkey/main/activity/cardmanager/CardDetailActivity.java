/*
 * Detail screen for one bank card. It shows the card image, number, bank name, token and a
 * default-card mark, and offers to set the card as default or remove it. onCreate builds the
 * presenter. onResume hands it the launching intent each time the screen comes to the front, so
 * the fields are filled again from that intent on every return. Taps go to the presenter. Removal
 * is confirmed through showTwoBtnDialog, and only its confirm button reaches removeCardReal.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.cardmanager.CardDetailPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.ICardDetailView;
import com.garbebex.sharkeyII.R;

public class CardDetailActivity extends BaseActivity implements ICardDetailView {
	/**
	 * MVP支持（P）
	 */
	private CardDetailPresenter mCardDetailPresenter; 
	//卡面图片
	private ImageView mIvBankcardImage;
	//默认卡标志
	private TextView mTvDefaultCard;
	//卡号文本
	private TextView mTvCardNum;
	//银行卡信息文本
	private TextView mTvBankName;
	//Token文本
	private TextView mTvToken;
	//设置默认卡按钮
	private Button mBtnSetDefault;
	//加载中对话框（不可取消）
	private LoadingNoButtonDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_detail);
		initView();
		mCardDetailPresenter = new CardDetailPresenter(this, this);		
	}

	@Override
	protected void onResume() {
		// Runs on every resume, before super.onResume, and depends on the presenter created in
		// onCreate. The same intent is read each time.
		mCardDetailPresenter.initData(getIntent());
		super.onResume();
	}
	
	private void initView() {
		mIvBankcardImage = findViewById(R.id.card_detail_iv_bank_image);
		mTvDefaultCard = findViewById(R.id.card_detail_tv_default_card);
		mTvCardNum = findViewById(R.id.card_detail_tv_cardnum);
		mTvBankName = findViewById(R.id.card_detail_tv_bankname);
		mTvToken = findViewById(R.id.card_detail_tv_token);
		mBtnSetDefault = findViewById(R.id.card_detail_btn_set_default);
	}

	/**
	 * Dispatches taps by view id to close the screen or to the presenter. Any other id is ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
			case R.id.card_detail_iv_back:
				finish();
				break;
			case R.id.card_detail_btn_set_default:
				mCardDetailPresenter.setDefaultCard();
				break;
			case R.id.card_detail_btn_remove_card:
				mCardDetailPresenter.removeCard();
				break;
			default:
								break;
		}
	}

	@Override
	public void setBankImage(String imageUrl){
		// Glide loads the URL off the main thread and binds the request to this activity's
		// lifecycle, then sets the result into the image view.
		Glide.with(this).load(imageUrl).into(mIvBankcardImage);
	}

	@Override
	public void setDefaultCardVisible(boolean visible) {
		if (visible) {
			mTvDefaultCard.setVisibility(View.VISIBLE);
		} else {
			mTvDefaultCard.setVisibility(View.GONE);
		}
	}

	@Override
	public void setCardNum(String cardNum) {
		mTvCardNum.setText(cardNum);
	}

	@Override
	public void setToken(String token) {
		mTvToken.setText(token);
	}

	@Override
	public void setBtnDefultcardText(String text) {
		mBtnSetDefault.setText(text);
	}

	@Override
	public void setBtnDefaultcardEnable(boolean enable) {
		mBtnSetDefault.setEnabled(enable);
	}
	
	@Override
	public void setBankName(String bankName) {
		mTvBankName.setText(bankName);
	}

	@Override
	public void showLoadingDialog(String msg) {
		// Stored so that updateLoadingDialogText and dimisLoadingDialog reach the same dialog;
		// both expect this method to have run first.
		mLoadingDialog = DialogUtils.loadingDialogNotBtn(this, msg);		
	}

	@Override
	public void updateLoadingDialogText(String msg) {
		mLoadingDialog.upMsg(msg);
	}

	@Override
	public void dimisLoadingDialog() {
		mLoadingDialog.dismiss();
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void startActivitySelf(Intent intent) {
		startActivity(intent);		
	}

	@Override
	public void finishSelf() {
		finish();
	}

	@Override
	public void showTwoBtnDialog(int msgId, int CancelId, int DefinitId) {
		// Labels are looked up from the given resource ids. The first listener only dismisses,
		// which leaves the card untouched. The false flag is passed to DialogUtils unchanged.
		DialogUtils.twoBtnDialog(CardDetailActivity.this, this.getString(msgId), this.getString(CancelId), this.getString(DefinitId), new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {					
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//点击确定后调用removeCardReal
				mCardDetailPresenter.removeCardReal();
			}
		}, false);
		
	}
}
