/*
 * Drives the card-selection screen, which shows up to three stored cards in fixed slots with an
 * add-card slot after them. refreshView reloads the card list for CardConstant.sn and fills the
 * slots through the chain setFirstCard, setSecondCard, setThirdCard. Each step fills its slot,
 * turns the next slot into the add button and calls the next step only when the list is long
 * enough. clickCard stores the tapped card in upAppData, and downloadCardApp and removeCard act on
 * that stored card, so clickCard must run first. TSM work runs on the inherited threadExecutor,
 * and results are posted back through postExeUiThread.
 */
package com.garbebex.sharkey.mvp.presenter.cardmanager;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.garbebex.sharkey.db.bean.UpAppData;
import com.garbebex.sharkey.db.impl.UpAppDbImpl;
import com.garbebex.sharkey.main.activity.cardmanager.ActivateCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.AddCardActivity;
import com.garbebex.sharkey.main.activity.cardmanager.CardConstant;
import com.garbebex.sharkey.main.activity.cardmanager.CardDetailActivity;
import com.garbebex.sharkey.main.utils.ToastUtils;
import com.garbebex.sharkey.mvp.biz.uptsm.AbsTsmProgress;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpDbBiz;
import com.garbebex.sharkey.mvp.biz.uptsm.IUpTsmFunc;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsAppDelete;
import com.garbebex.sharkey.mvp.biz.uptsm.ParamsAppDown;
import com.garbebex.sharkey.mvp.biz.uptsm.RespAppDelete;
import com.garbebex.sharkey.mvp.biz.uptsm.RespAppDown;
import com.garbebex.sharkey.mvp.biz.uptsm.UpDbBizImpl;
import com.garbebex.sharkey.mvp.biz.uptsm.UpTsmFunc;
import com.garbebex.sharkey.mvp.presenter.AbsPresenter;
import com.garbebex.sharkey.mvp.view.cardmanager.IChooseCardView;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkey.utils.NetworkUtils;
import com.garbebex.sharkeyII.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChooseCardPresenter extends AbsPresenter {
	private static final Logger LOGGER = LoggerFactory.getLogger(ChooseCardPresenter.class.getSimpleName());

	private IChooseCardView mIChooseCardView;
	private Context mContext;
	/**
	 * Cached card list for the device; the constructor and each refreshView rebuild it, and
	 * clickCard reads it, so a tap maps to the list as last loaded.
	 */
	private List<UpAppData> myUpList;
	private IUpTsmFunc mIUpTsmFunc;
	private final IUpDbBiz upDbBiz;

	private final int CODE_ADD_CARD = 1001;
	private final int CODE_CARD_DETAIL = 1002;

	/**
	 * Card chosen by the last clickCard that hit an existing slot; it is null until then, and
	 * downloadCardApp and removeCard read it.
	 */
	private UpAppData upAppData;

	public ChooseCardPresenter(IChooseCardView view, Context context) {
		super();
		this.mIChooseCardView = view;
		this.mContext = context;

		upDbBiz = new UpDbBizImpl();
		mIUpTsmFunc = UpTsmFunc.getInstance();
		// With no stored cards, the add-card screen opens straight from the constructor, before
		// any view refresh.
		myUpList = upDbBiz.findAllByDevId(CardConstant.sn);
		if (myUpList == null || myUpList.size() == 0) {
			mContext.startActivity(new Intent(mContext, AddCardActivity.class));
		}

	}

	public void refreshView() {

		LOGGER.debug("unionPay sn = " + CardConstant.sn);
		myUpList = upDbBiz.findAllByDevId(CardConstant.sn);

		// Up to three bank cards are shown
		if (myUpList != null && myUpList.size() > 0) {
			LOGGER.debug("unionPay init cardList" + myUpList.toString());

			setFirstCard();
			// no default card yet: ask the user to set one
			UpAppData upAppDbImpl = upDbBiz.findDefByDevId(CardConstant.sn);
			if (upAppDbImpl == null) {
				mIChooseCardView.showMsgDialog(R.string.card_tip_setdefault_card);
			}
		} else {// No bank card
			LOGGER.debug("unionPay db have no card");
			noBankCard();
		}
	}

	// Initialization is No card
	private void noBankCard() {
		// first enabled
		mIChooseCardView.setFirstImageEnable(true);
		// Second setting disable
		mIChooseCardView.setSecondImageEnable(false);

		mIChooseCardView.setThirdImageEnable(false);

		mIChooseCardView.setFisrtImage(R.drawable.card_add_card);

		mIChooseCardView.setSecondImage(R.drawable.card_add_card_grey);

		mIChooseCardView.setThirdImage(R.drawable.card_add_card_grey);
		
		// The default label is hidden because there is no card to carry it.
		mIChooseCardView.setDefautTextVisible(false);

	}

	// setting the first card
	private void setFirstCard() {

		// The caller guarantees a non-empty list. The first slot is always enabled and the second
		// is enabled as the add button, while the third stays disabled until setSecondCard runs.
		final UpAppData upAppData = myUpList.get(0);

		mIChooseCardView.setFirstImageEnable(true);

		// Card image
		String bankImage;
		// Show four numbers
		String cardNum;

		mIChooseCardView.setSecondImageEnable(true);

		mIChooseCardView.setThirdImageEnable(false);

		if (upAppData.getAppProviderNameForUi().equals("中国工商银行")) {
			// Status "03" or "04" shows the icon with the flag true and no digits. Any other
			// status shows the icon with the flag false plus the masked last digits, e.g. "5678"
			// gives "****5678". The second and third slots use the same split.
			if (upAppData.getStatus().equals("03") || upAppData.getStatus().equals("04")) {
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setFisrtImage(bankImage, true);
			} else {
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setFisrtImage(bankImage, false);
				cardNum = "****" + upAppData.getLastDigits();
				mIChooseCardView.setFirstCardNumShow(cardNum);
			}
		} else {
			if (upAppData.getStatus().equals("03") || upAppData.getStatus().equals("04")) {
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setFisrtImage(bankImage, true);
			} else {
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setFisrtImage(bankImage, false);
				cardNum = "****" + upAppData.getLastDigits();
				mIChooseCardView.setFirstCardNumShow(cardNum);
			}

		}

		mIChooseCardView.setSecondImage(R.drawable.card_add_card);

		mIChooseCardView.setThirdImage(R.drawable.card_add_card_grey);

		// The default label is hidden first and shown again only when a default record exists, has
		// defCard "1" and has an mPanId equal to this first card's. The label therefore belongs to
		// slot one only; a default card in slot two or three shows no label.
		UpAppData upAppDbImpl = new UpAppDbImpl().findDefByDevId(CardConstant.sn);
		mIChooseCardView.setDefautTextVisible(false);//先隐藏
		if (upAppDbImpl != null && "1".equals(upAppDbImpl.getDefCard()) && upAppDbImpl.getMpanId() != null && upAppDbImpl.getMpanId().equals(upAppData.getMpanId())) {
			mIChooseCardView.setDefautTextVisible(true);//显示
		}
		// For example, with two cards the chain stops in setSecondCard, which leaves the third
		// slot enabled with the add-card image.
		if (myUpList.size() > 1) {
			setSecondCard();
		}
	}

	// setting the second card
	private void setSecondCard() {
		// The third slot is enabled here as the add button; setThirdCard later overwrites it with
		// a card when a third one exists.
		mIChooseCardView.setSecondImageEnable(true);
		mIChooseCardView.setThirdImageEnable(true);
		UpAppData upAppData;
		upAppData = myUpList.get(1);
		String bankImage;
		// Show four numbers
		String cardNum;

		if (upAppData.getAppProviderNameForUi().equals("中国工商银行")) {
			if (upAppData.getStatus().equals("03") || upAppData.getStatus().equals("04")) {
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setSecondImage(bankImage, true);
			} else {
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setSecondImage(bankImage, false);
				cardNum = "****" + upAppData.getLastDigits();
				mIChooseCardView.setSecondCardNumShow(cardNum);
			}
		} else {
			if (upAppData.getStatus().equals("03") || upAppData.getStatus().equals("04")) {
				LOGGER.debug("unionPay card 2 status " + upAppData.getStatus());
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setSecondImage(bankImage, true);
			} else {

				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setSecondImage(bankImage, false);
				cardNum = "****" + upAppData.getLastDigits();
				mIChooseCardView.setSecondCardNumShow(cardNum);
			}
		}

		mIChooseCardView.setThirdImage(R.drawable.card_add_card);

		// Cards beyond the third are never shown; setThirdCard ends the chain.
		if (myUpList.size() > 2) {
			setThirdCard();
		}
	}

	// setting the third card
	private void setThirdCard() {
		UpAppData upAppData;

		upAppData = myUpList.get(2);
		String bankImage;
		String cardNum;

		mIChooseCardView.setThirdImageEnable(true);

		if (upAppData.getAppProviderNameForUi().equals("中国工商银行")) {
			if (upAppData.getStatus().equals("03") || upAppData.getStatus().equals("04")) {

				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setThirdImage(bankImage, true);
			} else {

				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setThirdImage(bankImage, false);
				cardNum = "****" + upAppData.getLastDigits();
				mIChooseCardView.setThirdCardNumShow(cardNum);

			}
		} else {
			if (upAppData.getStatus().equals("03") || upAppData.getStatus().equals("04")) {
				LOGGER.debug("unionPay card 3 status " + upAppData.getStatus());
				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setThirdImage(bankImage, true);
			} else {

				bankImage = upAppData.getAppIcon();
				mIChooseCardView.setThirdImage(bankImage, false);
				cardNum = "****" + upAppData.getLastDigits();
				mIChooseCardView.setThirdCardNumShow(cardNum);

			}
		}
	}

	// click the bank card
	public void clickCard(int which) {// The first few cards
		// which is the zero-based slot index. An index inside the list opens that card, and any
		// other slot acts as the add button. For example, with two cards, which 2 gives 3 <= 2,
		// which is false, so the add-card screen opens for a result with CODE_ADD_CARD.
		if (myUpList != null && which + 1 <= myUpList.size()) {// Skip to the card details page(or
											// active card page)
			upAppData = myUpList.get(which);
			String status = upAppData.getStatus();
			// Status "03" or "04" offers removal in a dialog, and "02" opens activation with the
			// card's mPanId. Any other status opens the detail screen, whose presenter reads the
			// id back from the "cardInfo" extra.
			if (status.equals("03") || status.equals("04")) {
				mIChooseCardView.showTwoButtonDialog(R.string.card_has_card_download_fail, R.string.card_remove, R.string.all_confirm);
			} else if (status.equals("02")) {
				Intent actCard = new Intent(mContext, ActivateCardActivity.class);
				actCard.putExtra("mPanId", upAppData.getMpanId());
				mContext.startActivity(actCard);
			} else {

				Intent cardDetailIntent = new Intent(mContext, CardDetailActivity.class);
				cardDetailIntent.putExtra("cardInfo", upAppData.getMpanId());
				mContext.startActivity(cardDetailIntent);
			}
		} else {// click add card and skip to add card
			Intent addCardIntent = new Intent(mContext, AddCardActivity.class);
			mIChooseCardView.startActivityForResultSelf(addCardIntent, CODE_ADD_CARD);
		}
	}

	public void downloadCardApp() {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.all_network_is_not_available);
			return;
		}
		// Each "80" in the resource text is replaced, first with "0" and then, in onProgress, with
		// the reported value, e.g. progress 35 puts "35" where "80" stood.
		mIChooseCardView.showLoadingDialog(CommonUtils.getAppContext().getString(R.string.card_downloading_app).replace("80", "0"));
		threadExecutor.submitExec(new Runnable() {

			@Override
			public void run() {

				ParamsAppDown paramsAppDown = new ParamsAppDown();
				paramsAppDown.mPanId = upAppData.getMpanId();

				RespAppDown respAppDown = mIUpTsmFunc.appDownload(paramsAppDown, new AbsTsmProgress() {
					@Override
					public void onProgress(final int progress) throws RemoteException {
						postExeUiThread.post(new Runnable() {

							@Override
							public void run() {
								mIChooseCardView.updateLoadingDialogText(CommonUtils.getAppContext().getString(R.string.card_downloading_app).replace("80", "" + progress));

							}
						});
					}
				});
				if (respAppDown != null && "SUCC__SUCC".equals(respAppDown.errorCode)) {
					LOGGER.debug("unionPay app download successful");
					// The database is updated only after the TSM reports "SUCC__SUCC", and the
					// card then goes straight to activation with the same mPanId.
					upDbBiz.saveOrUpAfterDownSucc(CardConstant.sn, upAppData.getMpanId());
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							mIChooseCardView.dismissLoadingDialog();
							ToastUtils.showToast(R.string.card_download_success);
							Intent actCard = new Intent(mContext, ActivateCardActivity.class);
							actCard.putExtra("mPanId", upAppData.getMpanId());
							mContext.startActivity(actCard);
						}
					});

				} else {
					// A null response skips the log but still reaches the failure dialog.
					if (respAppDown != null) {
						LOGGER.debug("unionPay app download fail" + respAppDown.errorCode);
					}
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							mIChooseCardView.dismissLoadingDialog();
							mIChooseCardView.showMsgDialog(R.string.card_download_app_failed);
						}
					});
				}
			}
		});
	}

	/**
	 * Unlike removal on the detail screen, this asks for no confirmation after the network check;
	 * it deletes the card held in upAppData right away.
	 */
	public void removeCard() {
		LOGGER.debug("unionPay remove card");
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.showToast(R.string.all_network_is_not_available);
			return;
		}
		mIChooseCardView.showLoadingDialog(CommonUtils.getAppContext().getString(R.string.card_removing) + "0%");
		threadExecutor.submitExec(new Runnable() {

			@Override
			public void run() {
				ParamsAppDelete paramsAppDelete = new ParamsAppDelete();
				paramsAppDelete.mPanID = upAppData.getMpanId();

				RespAppDelete respAppDelete = mIUpTsmFunc.appDelete(paramsAppDelete, new AbsTsmProgress() {
					@Override
					public void onProgress(final int progress) throws RemoteException {
						postExeUiThread.post(new Runnable() {

							@Override
							public void run() {
								mIChooseCardView.updateLoadingDialogText(CommonUtils.getAppContext().getString(R.string.card_removing) + progress + "%");

							}
						});
					}
				});
				mIChooseCardView.dismissLoadingDialog();
				if (respAppDelete != null && "SUCC__SUCC".equals(respAppDelete.errorCode)) {
					LOGGER.debug("unionPay remove card successful");
					// After the local record is updated, refreshView reloads the list, so the
					// slots shift to match the remaining cards or fall back to the no-card layout
					// when none are left.
					upDbBiz.defAfterAppDelete(CardConstant.sn, upAppData.getMpanId());
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {
							ToastUtils.showToast(R.string.card_remove_card_success);
							refreshView();
						}
					});

				} else {
					if (respAppDelete != null) {
						LOGGER.debug("unionPay remove card fail" + respAppDelete.errorCode + "**" + respAppDelete.errorDesc);
					}
					postExeUiThread.post(new Runnable() {

						@Override
						public void run() {

							ToastUtils.showToast(R.string.card_remove_card_fail);

						}
					});
				}

			}
		});
	}

	public void toCloseAndFinish() {

		// Closing the TSM runs on its own Thread rather than on threadExecutor, and the view calls
		// below are made from that thread.
		mIChooseCardView.showLoadingDialog(R.string.card_close_unionpay);
		LOGGER.debug("VG UP - closeing");

		new Thread(new Runnable() {

			@Override
			public void run() {

				// closeTsm returns a boolean. Only true finishes the screen; false just dismisses
				// the dialog and logs an error, leaving the screen open.
				if (UpTsmFunc.getInstance().closeTsm()) {
					LOGGER.debug("VG UP - close success");
					mIChooseCardView.dismissLoadingDialog();
					mIChooseCardView.finishSelf();

				} else {
					mIChooseCardView.dismissLoadingDialog();
					LOGGER.error("VG UP -  close fail");
				}
			}
		}).start();
	}
}
