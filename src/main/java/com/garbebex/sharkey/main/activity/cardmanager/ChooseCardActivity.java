/*
 * Shows up to three card slots, each with an image, a dimming overlay and a count label, and hands
 * every decision to ChooseCardPresenter, which drives the screen back through the IChooseCardView
 * setters. onCreate binds the views before creating the presenter. Each onResume hides the count
 * labels and asks the presenter to refresh, so a label shows only if the presenter sets it again.
 * Slot taps become indices 0 to 2, and both back paths go through the presenter's close call.
 * Dialog buttons route to removeCard or downloadCardApp.
 */
package com.garbebex.sharkey.main.activity.cardmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbebex.sharkey.main.base.BaseActivity;
import com.garbebex.sharkey.main.custom.dialog.LoadingNoButtonDialog;
import com.garbebex.sharkey.main.custom.view.glide.GlideRoundedCornersTransformation;
import com.garbebex.sharkey.main.utils.DialogUtils;
import com.garbebex.sharkey.mvp.presenter.cardmanager.ChooseCardPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IChooseCardView;
import com.garbebex.sharkeyII.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 选择卡片
 */
public class ChooseCardActivity extends BaseActivity implements IChooseCardView  {
	/**
	 * 日志记录器
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ChooseCardActivity.class.getSimpleName());
	/**
	 * 第1张图片
	 */
	private ImageView mIVFirstCard;
	/**
	 * 第2张图片
	 */
	private ImageView mIVSecondCard;
	/**
	 * 第3张图片
	 */
	private ImageView mIVThirdCard;
	/**
	 * 默认提示信息
	 */
	private TextView mTVTextDefault;
	/**
	 * 控制类
	 */
	private ChooseCardPresenter mChooseCardPresenter;
	/**
	 * 遮黑层
	 */
	private View viewBlack1;
	/**
	 * Overlays for the second and third slots, switched by the isGrey flag of setSecondImage and
	 * setThirdImage just as viewBlack1 is by setFisrtImage.
	 */
	private View viewBlack2;
	private View viewBlack3;
	/**
	 * 显示卡数量
	 */
	private TextView tvCardNumFirst;
	private TextView tvCardNumSecond;
	private TextView tvCardNumThird;
	/**
	 * 加载框
	 */
	private LoadingNoButtonDialog loadingDialog;
	/**
	 * 请求码
	 */
	private final int CODE_ADD_CARD = 1001;
	private final int CODE_CARD_DETAIL = 1002;
	/**
	 * onCreate
	 * @param savedInstanceState 参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_card);
		initView();
		// Created after initView, so every view field is bound before the presenter can call a
		// setter. onResume and click both use this field.
		mChooseCardPresenter = new ChooseCardPresenter(this, this);
	}

	@Override
	protected void onResume() {
        // Hides all count labels before the refresh, so a slot whose count the presenter no longer
        // sets does not keep the number from the last visit. The setXCardNumShow calls make them
        // visible again.
        tvCardNumFirst.setVisibility(View.INVISIBLE);
        tvCardNumSecond.setVisibility(View.INVISIBLE);
        tvCardNumThird.setVisibility(View.INVISIBLE);

        mChooseCardPresenter.refreshView();
        super.onResume();
    }

	/**
	 * 初始化视图
	 */
	private void initView(){
		mIVFirstCard = findViewById(R.id.card_choose_iv_iamge_first);
		mIVSecondCard = findViewById(R.id.card_choose_iv_iamge_second);
		mIVThirdCard = findViewById(R.id.card_choose_iv_iamge_third);
		mTVTextDefault = findViewById(R.id.card_choose_tv_default);
		tvCardNumFirst = findViewById(R.id.tv_card_num_first);
        tvCardNumSecond = findViewById(R.id.tv_card_num_second);
        tvCardNumThird = findViewById(R.id.tv_card_num_third);
		viewBlack1 =  findViewById(R.id.fg_black1);
		viewBlack2 =  findViewById(R.id.fg_black2);
		viewBlack3 =  findViewById(R.id.fg_black3);
	}
	/**
	 * 点击事件 对应xml的onClik
	 * @param v view
	 */
	public void click(View v) {
		// Slot images map to presenter indices 0, 1 and 2 in on-screen order. Any other view id is
		// ignored.
		switch (v.getId()) {
			case R.id.card_choose_iv_back://返回
				toFinish();
				break;
			case R.id.card_choose_iv_iamge_first://第一张图片
				mChooseCardPresenter.clickCard(0);
				break;
			case R.id.card_choose_iv_iamge_second://第二张图片
				mChooseCardPresenter.clickCard(1);
				break;
			case R.id.card_choose_iv_iamge_third://第三张图片
				mChooseCardPresenter.clickCard(2);
				break;
			default:
				break;
		}
	}

	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed() {
		toFinish();
	}
	/**
	 * The back arrow and the system back key both arrive here. The activity does not finish
	 * itself: the presenter decides, and it may call finishSelf.
	 */
	private void toFinish(){
		mChooseCardPresenter.toCloseAndFinish();
	}
	@Override
	public void setFisrtImage(int resId) {
		// The resource-id variant only swaps the image and leaves viewBlack1 in whatever state an
		// earlier string call set.
		mIVFirstCard.setImageResource(resId);
	}
	@Override
	public void setFisrtImage(String imageSrc,boolean isGrey) {
		// Glide loads the image asynchronously, so the overlay below is set straight away, whether
		// or not loading has finished.
		Glide.with(this)
				.load(imageSrc)
				.bitmapTransform(new GlideRoundedCornersTransformation(this, 50, 0))
				.into(mIVFirstCard);
		// A greyed card gets a visible overlay at alpha 0.3, a 30% opaque layer over the image.
		// Otherwise the overlay is INVISIBLE, so it still takes up its layout space.
		if(isGrey) {
			viewBlack1.setVisibility(View.VISIBLE);
			viewBlack1.setAlpha(0.3f);
		} else {
			viewBlack1.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setSecondImage(int resId) {
		mIVSecondCard.setImageResource(resId);
	}
	@Override
	public void setSecondImage(String imageSrc,boolean isGrey) {
		Glide.with(this)
				.load(imageSrc)
				.bitmapTransform(new GlideRoundedCornersTransformation(this, 50, 0))
				.into(mIVSecondCard);
		if(isGrey) {
			viewBlack2.setVisibility(View.VISIBLE);
			viewBlack2.setAlpha(0.3f);
		} else {
			viewBlack2.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void setThirdImage(int resId) {
		mIVThirdCard.setImageResource(resId);
	}
	@Override
	public void setThirdImage(String imageSrc,boolean isGrey) {
		Glide.with(this)
				.load(imageSrc)
				.bitmapTransform(new GlideRoundedCornersTransformation(this, 50, 0))
				.into(mIVThirdCard);
		if(isGrey) {
			viewBlack3.setVisibility(View.VISIBLE);
			viewBlack3.setAlpha(0.3f);
 		} else {
			viewBlack3.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void setFirstImageEnable(boolean enable) {
		// Lets the presenter turn a slot's image on or off. A disabled view does not perform
		// clicks, so taps on that slot do not reach click().
		mIVFirstCard.setEnabled(enable);
	}

	@Override
	public void setSecondImageEnable(boolean enable) {
		mIVSecondCard.setEnabled(enable);
	}
	@Override
	public void setThirdImageEnable(boolean enable) {
		mIVThirdCard.setEnabled(enable);
	}
	/**
	 * Hiding uses GONE rather than INVISIBLE, so the hint text gives up its layout space.
	 */
	@Override
	public void setDefautTextVisible(boolean visibility) {
		if(visibility) {
			mTVTextDefault.setVisibility(View.VISIBLE);
		}else {
			mTVTextDefault.setVisibility(View.GONE);
		}
	}
	@Override
	public void startActivityForResultSelf(Intent intent, int code) {
		// Lets the presenter launch screens with its own request codes. Their results come back to
		// onActivityResult.
		startActivityForResult(intent, code);
	}
	@Override
	public void finishSelf() {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no Intent data are dropped before the request code is looked at. The
		// switch has only a default branch.
		if(data == null){
			return;
		}
		switch (requestCode) {
            default:
                break;
		}
	}

	@Override
	public void showLoadingDialog(int msgId) {
		// The int variant casts the DialogUtils result to LoadingNoButtonDialog and shows it. The
		// field always holds the most recent loading dialog.
		loadingDialog = (LoadingNoButtonDialog)DialogUtils.loadingDialog(ChooseCardActivity.this, ChooseCardActivity.this.getString(msgId));
		loadingDialog.show();
	}

	@Override
	public void showLoadingDialog(String msg) {
		// Replaces the stored dialog with one built from a plain message string.
		loadingDialog = DialogUtils.loadingDialogNotBtn(ChooseCardActivity.this, msg);
	}

	@Override
	public void dismissLoadingDialog() {
		// Acts on the dialog stored by the last showLoadingDialog call, so one of those calls must
		// have run first. The same holds for updateLoadingDialogText.
		loadingDialog.dismiss();
	}

	@Override
	public void updateLoadingDialogText(String text) {
		loadingDialog.upMsg(text);
	}

	@Override
	public void showMsgDialog(int textId) {
		DialogUtils.msgDialog(ChooseCardActivity.this, getString(textId), true, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});
	}

	@Override
	public void showTwoButtonDialog(int textId, int leftBtnId, int rightBtnid) {
		// The left button leads to removeCard and the right button to downloadCardApp. Each
		// handler dismisses the dialog before calling the presenter.
		DialogUtils.twoBtnDialog(this, getString(textId), getString(leftBtnId), getString(rightBtnid), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mChooseCardPresenter.removeCard();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mChooseCardPresenter.downloadCardApp();
			}
		}, false);
	}

	@Override
	public void setFirstCardNumShow(String num) {
		// Making the label visible here undoes the hiding done in onResume.
		tvCardNumFirst.setVisibility(View.VISIBLE);
		tvCardNumFirst.setText(num);
	}

	@Override
	public void setSecondCardNumShow(String num) {
		tvCardNumSecond.setVisibility(View.VISIBLE);
		tvCardNumSecond.setText(num);
	}

	@Override
	public void setThirdCardNumShow(String num) {
		tvCardNumThird.setVisibility(View.VISIBLE);
		tvCardNumThird.setText(num);
	}
}
